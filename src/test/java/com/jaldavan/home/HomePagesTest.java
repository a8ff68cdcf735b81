/*
 * Drives the home module's standalone pages in Robolectric. Each test reaches a page by its
 * ARouter path or by an explicit Intent, then passes TestServer.idleUntil a condition on the
 * page's RecyclerView row count. Once that condition holds, it asserts on views, toasts and the
 * next started activity. TestServer is started once for the class and a login runs before every
 * test. openRoute turns a route into a running activity, and items reads a list's row count for
 * those wait conditions.
 */
package com.jaldavan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.home.makemoney.HomeMakeMoneyActivity;
import com.jaldavan.home.makemoney.HomeMemberActivity;
import com.jaldavan.home.makemoney.HomeMoneyFriendsActivity;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/**
 * The home part's pages reached through their routes, against the server stand-in: the VIP page
 * (packages listed, buying refused), the money strategy page and the friends circle it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The network set-up module init does after the privacy consent, and a WeChat login on the server. */
    @Before
    public void loggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.logIn(app, "home");
    }

    /**
     * Navigates without a Context, so the activity is started from the application. The started
     * Intent is read back from the application's shadow, where null makes assertNotNull report the
     * path. That Intent is handed to Robolectric.buildActivity so the page sees the route's
     * extras, and setup() takes the page through create, start and resume before it is returned.
     */
    private static <T extends Activity> T openRoute(String path, Class<T> expected) {
        ARouter.getInstance().build(path).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(path + " started nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(expected, started).setup();
        return c.get();
    }

    /**
     * Row count of the RecyclerView with the given id, or 0 while it has no adapter; the id must
     * be present under root. It runs inside idleUntil conditions, so it only reads.
     */
    private static int items(View root, int recyclerId) {
        RecyclerView rv = root.findViewById(recyclerId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void vipPageListsThePackagesAndBuyingOnlyToasts() {
        HomeMemberActivity page = openRoute("/home/HomeMemberActivity", HomeMemberActivity.class);
        View root = page.getWindow().getDecorView();
        // Only the buy list is waited on. The intro list is asserted right after without a wait,
        // so it must already be filled by the time the buy list has its two rows.
        TestServer.idleUntil(() -> items(root, R.id.member_buy_recyclerview) == 2);
        assertEquals(2, items(root, R.id.member_intro_recyclerview));

        root.findViewById(R.id.member_tv_buy).performClick();
        assertEquals("会员暂不可购买，敬请期待", ShadowToast.getTextOfLatestToast());
        // openRoute already took the route's own Intent off the queue, so null here shows the buy
        // click started no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void strategyPageShowsGuidesAndOpensTheFriendsCircle() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // For a fragment route ARouter returns a new instance instead of starting anything; the
        // cast lets it be shown in the bare FragmentActivity host.
        DialogFragment strategy = (DialogFragment) ARouter.getInstance().build("/home/MoneyStrategy").navigation();
        strategy.show(host.getSupportFragmentManager(), "money_strategy");
        // show() only commits a transaction; idling the main looper runs it so getView() below
        // returns the inflated view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = strategy.getView();
        TestServer.idleUntil(() -> items(root, R.id.strategy_makemoney_recyclerview) == 2);

        RecyclerView guides = root.findViewById(R.id.strategy_makemoney_recyclerview);
        // Measured 1080 px wide with an exact spec and laid out by hand, so the adapter's rows
        // become child views that getChildAt(0) can return.
        guides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        guides.layout(0, 0, 1080, guides.getMeasuredHeight());
        guides.getChildAt(0).performClick();   // skip_type 1: the friends circle
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeMoneyFriendsActivity.class.getName(), started.getComponent().getClassName());

        // Built from the Intent the guide click started, so the friends page receives whatever
        // extras the click put on it.
        HomeMoneyFriendsActivity friends = Robolectric.buildActivity(HomeMoneyFriendsActivity.class, started).setup().get();
        View friendsRoot = friends.getWindow().getDecorView();
        TestServer.idleUntil(() -> {
            RecyclerView page = friendsRoot.findViewById(R.id.friends_page_recyclerview);
            return page != null && page.getAdapter() != null && page.getAdapter().getItemCount() > 0;
        });
        assertTrue(items(friendsRoot, R.id.friends_page_recyclerview) > 0);

        friendsRoot.findViewById(R.id.friends_tv_course).performClick();   // the course video
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next started Intent after the course click drives the player; only the VideoView's
        // URI suffix is checked, not playback.
        HomeVideoActivity player = Robolectric.buildActivity(HomeVideoActivity.class, video).setup().get();
        assertTrue(shadowOf((android.widget.VideoView) player.findViewById(R.id.person_video_vv)).getVideoURIString().endsWith(".mp4"));
    }

    @Test
    public void videoPageWithoutAnAddressClosesItself() {
        // An Intent with no extras is the empty-address case: by the time setup() returns, the
        // page must already be finishing and have shown its toast.
        HomeVideoActivity player = Robolectric.buildActivity(HomeVideoActivity.class, new Intent()).setup().get();
        assertTrue(player.isFinishing());
        assertEquals("视频url为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskListOfASortTypeShowsTheServersOreTasksOfThatType() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeMakeMoneyActivity.class).putExtra("task_sort_type", "3");
        HomeMakeMoneyActivity list = Robolectric.buildActivity(HomeMakeMoneyActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        TestServer.idleUntil(() -> items(root, R.id.home_makemoney_activity_recyclerview) == 1);   // the high-price tile: one of four
        RecyclerView rv = root.findViewById(R.id.home_makemoney_activity_recyclerview);
        // Same manual measure and layout as for the strategy guides, so row 0 and its title view
        // exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        android.widget.TextView title = rv.getChildAt(0).findViewById(R.id.makemoney_item_title);
        assertEquals("试玩游戏", title.getText().toString());
    }
}
