/*
 * Mounts each home tab fragment, obtained from its ARouter path, in an empty FragmentActivity and
 * checks what it renders and does against TestServer. Every test goes through openTab, then passes
 * TestServer.idleUntil conditions on row counts from items or on view text. Single rows are read
 * through row, which lays a RecyclerView out by hand so findViewByPosition can return them. Some
 * tests call TestServer.get with the session token from PreferencesManager, either to change
 * server state before the tab opens or to read it back afterwards. The source-list tests first run
 * ModuleLifecycleConfig.initModuleLow and wait for lejworkEnable; the board tests skip that.
 */
package com.jaldavan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorteto.task.activity.TaskDetailActivity;
import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.jaldavan.home.vip.HomeFroceVipDialogFragment;
import com.jaldavan.home.vip.HomeOpenVipDialogFragment;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.prirovel.xswsdk.activity.XswActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The two home tabs as MainActivity opens them (their routes), against the server stand-in: the
 * rewards tab (wallet, sign-in card, task list, treasure boxes, its reward ad, claiming a task) and the task-earn
 * tab (the board with its paged task lists, or the task sources behind the VIP dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before every test, so PreferencesManager holds the session token that the tests
        // pass to TestServer.get.
        TestServer.logIn(app, "tab");
    }

    /**
     * Adds the fragment the route returns to the host's content view with commitNow, so it is
     * attached synchronously. The main looper is then idled so work posted during creation runs
     * before the root view is returned. Each call builds a new host, which lets the VIP test open
     * the tab again and again.
     */
    private static View openTab(String path) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build(path).navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getView();
    }

    /**
     * Counts 0 both when the RecyclerView is not in the tree yet and when it has no adapter. An
     * idleUntil condition therefore stays false, rather than throwing, while the tab is still
     * inflating or swapping its content.
     */
    private static int items(View root, int recyclerId) {
        RecyclerView rv = root.findViewById(recyclerId);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void rewardsTabShowsWalletSignCardTasksAndABoxOpensWithItsRewardAd() {
        PreferencesManager.getInstance().setRewardAdEnable(true);   // the config's lejvideoAD
        View root = openTab("/home/MainTask");
        TestServer.idleUntil(() -> items(root, R.id.task_recyclerview) == 6);
        TextView sign = root.findViewById(R.id.task_tv_sign_title);
        // Only the prefix is matched; the figure after the slash is not fixed by this test.
        TestServer.idleUntil(() -> sign.getText().toString().startsWith("已签到0/"));
        assertEquals("0", ((TextView) root.findViewById(R.id.task_tv_income_coin)).getText().toString());

        TextView box1 = root.findViewById(R.id.tbox1_number);
        box1.performClick();   // the first box is ready for its ad: the ad task's reward ad loads, open_box makes it claimable
        Dialog loading = ShadowDialog.getLatestDialog();   // "广告加载中"
        assertTrue(loading.isShowing());
        TestServer.idleUntil(() -> !loading.isShowing() && "领取".contentEquals(box1.getText()));   // the ad came and closed it
        // Compared against the tab's own string resource rather than a literal: the latest toast
        // must not be the no-ad tip.
        assertNotEquals(root.getContext().getString(R.string.reward_no_ad_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedTaskIsClaimedOnceFromTheRewardsTab() {
        // Read after the login, so it is the session the tab itself uses; the direct server calls
        // below act for the same user.
        String token = PreferencesManager.getInstance().getSso_tk();
        TestServer.get("/v1/task/do?tid=6", token);   // the strategy task (once a day) is done
        View root = openTab("/home/MainTask");
        TestServer.idleUntil(() -> items(root, R.id.task_recyclerview) == 6);
        // Row 4 of the six is the task marked done above. row() lays the list out first, so that
        // row has a view.
        TextView claim = row(root, R.id.task_recyclerview, 4).findViewById(R.id.task_item_btn_go);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        TestServer.idleUntil(() -> "已完成".contentEquals(((TextView) row(root, R.id.task_recyclerview, 4).findViewById(R.id.task_item_btn_go)).getText()));
        // A second reward request for the same tid is sent straight to the server. Its answer must
        // hold the claimed text, which shows the tab's click already claimed it.
        assertTrue(TestServer.get("/v1/task/reward?tid=6", token).contains("奖励已领取"));
    }

    @Test
    public void taskEarnTabShowsTheBoardAndATaskOpensItsDetail() {
        View root = openTab("/home/MakeMoney");   // neither Moku nor XW is switched on: the own task board
        TestServer.idleUntil(() -> {
            ViewPager pager = root.findViewById(R.id.makemoney_viewpager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
        });
        // Two waits in order: first the pager must hold its three pages, then the current page's
        // list must hold two rows.
        TestServer.idleUntil(() -> items(root, R.id.makemoney_page_recyclerview) == 2);
        row(root, R.id.makemoney_page_recyclerview, 0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so 501 shows the row put its own
        // task id on the Intent.
        assertEquals(501, started.getIntExtra("task_id", 0));
    }

    @Test
    public void boardTabsFilterByTaskTypeAndTheSortDialogSortsByPrice() {
        View root = openTab("/home/MakeMoney");
        TestServer.idleUntil(() -> items(root, R.id.makemoney_page_recyclerview) == 2);   // 下载: two of the four tasks
        TextView first = row(root, R.id.makemoney_page_recyclerview, 0).findViewById(R.id.makemoney_item_title);
        assertEquals("下载体验应用", first.getText().toString());
        root.findViewById(R.id.makemoney_page_sort).performClick();
        // Idling lets the sort dialog show, so getLatestDialog returns it and not an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.makemoney_page_sort_3).performClick();   // 价格最高
        // The wait is on row 0's title becoming the other task, because the re-sorted list does
        // not replace the old one within the click itself.
        TestServer.idleUntil(() -> "试玩游戏".contentEquals(((TextView) row(root, R.id.makemoney_page_recyclerview, 0)
                .findViewById(R.id.makemoney_item_title)).getText()));
        assertEquals("价格最高", ((TextView) root.findViewById(R.id.makemoney_page_sort_tv)).getText().toString());
    }

    @Test
    public void theVipDialogIsForcedOnceTheDaysOpensOfASourceAreUsed() {
        ModuleLifecycleConfig.getInstance().initModuleLow((BaseApplication) RuntimeEnvironment.getApplication());   // the start's /v1/app/config
        TestServer.idleUntil(() -> PreferencesManager.getInstance().lejworkEnable());   // its switches: Moku on, the list of task sources
        String token = PreferencesManager.getInstance().getSso_tk();
        for (int opened = 0; opened < 3; opened++) {   // three opens a day past the open-VIP dialog
            View root = openTab("/home/MakeMoney");
            TestServer.idleUntil(() -> items(root, R.id.home_tsource_rv) == 2);
            row(root, R.id.home_tsource_rv, 0).performClick();   // our own tasks
            shadowOf(Looper.getMainLooper()).idle();
            // Closing the open-VIP dialog is the step each round ends with. The server's baseinfo
            // is then polled until its lework count has dropped, so the next round starts from the
            // new count.
            HomeOpenVipDialogFragment.getInstance().getView().findViewById(R.id.home_mtask_close).performClick();
            // Expected count left after each round: 2 - opened gives 2, 1 and 0 for opened = 0, 1
            // and 2.
            String left = "\"lework\":" + (2 - opened);
            TestServer.idleUntil(() -> TestServer.get("/v1/wz/zxzq/baseinfo", token).contains(left));
        }
        View root = openTab("/home/MakeMoney");
        TestServer.idleUntil(() -> items(root, R.id.home_tsource_rv) == 2);
        row(root, R.id.home_tsource_rv, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the count at 0, the same click brings the forced dialog instead, and its counter
        // must read (3/3) after the three rounds above.
        HomeFroceVipDialogFragment forced = HomeFroceVipDialogFragment.getInstance();
        assertTrue(forced.isAdded());
        assertEquals("(3/3)", ((TextView) forced.getView().findViewById(R.id.home_fvip_count)).getText().toString());
    }

    @Test
    public void flashGameSourceOpensTheTaskWallPastTheVipDialog() {
        ModuleLifecycleConfig.getInstance().initModuleLow((BaseApplication) RuntimeEnvironment.getApplication());   // the start's /v1/app/config
        TestServer.idleUntil(() -> PreferencesManager.getInstance().lejworkEnable());
        View root = openTab("/home/MakeMoney");   // Moku is on: the list of task sources, no xianwan served
        TestServer.idleUntil(() -> items(root, R.id.home_tsource_rv) == 2);   // own tasks, and the flash game (shanyou)
        row(root, R.id.home_tsource_rv, 1).performClick();   // the flash game; not a VIP: the open-VIP dialog
        shadowOf(Looper.getMainLooper()).idle();
        HomeOpenVipDialogFragment dialog = HomeOpenVipDialogFragment.getInstance();
        assertTrue(dialog.isAdded());
        dialog.getView().findViewById(R.id.home_mtask_close).performClick();   // closing it opens the game
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the Intent the dialog's close started, so the wall gets its extras; the title
        // check confirms the wall screen itself came up.
        XswActivity wall = Robolectric.buildActivity(XswActivity.class, started).setup().get();
        assertEquals("乐见游戏", ((TextView) wall.findViewById(com.prirovel.xswsdk.R.id.top_bar_title_tv)).getText().toString());
    }

    /**
     * Lays the RecyclerView out 1080 px wide and up to 4000 px tall before asking for a row, so
     * positions further down, such as row 4 of the task list, have views. findViewByPosition still
     * returns null for any position outside that height.
     */
    private static View row(View root, int recyclerId, int position) {
        RecyclerView rv = root.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(position);
    }
}
