/*
 * Opens AlbumPlayActivity the way the feed, an episode tap, a share and an offline resume reach
 * it, with the test server started once per class. The class also holds the static helpers open,
 * shown, lay and find that AlbumDashboardTest imports. open builds the activity from a hot-feed
 * intent and waits for an exact number of adapter rows. shown lays a view out with lay and then
 * gathers its TextView texts depth-first through texts. Layout matters because a RecyclerView or
 * list creates its item views only when laid out.
 */
package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The album detail page and its half-screen cards, as the feed and the play records open it; favourites. */
/** The album detail page as the feed and the play records open it: the player on top, the half-screen cards below. */
// The activity registry is per Application and the *Static classes register into it once per class
// loader: one launching test a class (surefire runs each class in its own JVM).
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumDetailPageTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * This is a pre-order walk: a view's own text comes before its children's, in child order.
     * Visibility is never checked, so hidden TextViews are collected too.
     */
    private static void texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    @Test
    public void feedItemOpensTheDetailPageWithItsEpisodeAndRelatedCards() {
        // as FeedAdapter / MyPlayRecordListAdapter open an episode of an album
        BaseApplication app = BaseApplication.getInstance();
        // Message 1 carries the config for channel 2, album 80001 and video 80102; 33 and false
        // are passed as they stand. Robolectric records the activity start instead of running it,
        // and the next line reads that recorded intent back.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1,
                new AlbumPlayActivityConfig(app).create4HotFeed(2, 80001, 80102, 33, false)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), started.getComponent().getClassName());

        // setup drives the activity through its start-up lifecycle until it is resumed and
        // visible.
        AlbumPlayActivity page = Robolectric.buildActivity(AlbumPlayActivity.class, started).setup().get();
        AlbumHalfFragment half = page.getHalfFragment();
        // The 7 rows are the ones the comment in the episode test lists.
        TestServer.idleUntil(() -> half.getAdapter().getCount() == 7);

        assertEquals(80001, half.getAlbumInfo().pid);
        assertEquals(6, half.getAlbumCardList().videoList.videoList.size());
        View list = half.getListView();
        // An exact 1080 by 1920 layout makes the list create its rows before their texts are read.
        // Unlike lay, the height here is fixed, not at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("猫咪的惊吓")); // a related video from the feed
    }

    /** The first view of that type in the view's tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // The root itself counts as a match, children are searched in order, and the first hit
        // wins; null means no view of that type anywhere.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }


    @Test
    public void tappingAnotherEpisodePlaysItInThePageAndKeepsTheCards() {
        AlbumHalfFragment half = open(2, 80001, 80101, 7);
        View list = half.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The first RecyclerView in the laid-out tree is taken as the episode card.
        RecyclerView episodes = find(list, RecyclerView.class); // the episode card comes first on the page
        // Adapter position 2 is the third episode, labelled "3". findViewHolderForAdapterPosition
        // finds only holders that are laid out, which is why the list was measured above.
        assertEquals("3", find(episodes.findViewHolderForAdapterPosition(2).itemView, TextView.class).getText().toString()); // each its own number
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The test expects the tapped third episode to become the playing video, 80103.
        TestServer.idleUntil(() -> half.getCurrPlayingVideo() != null && half.getCurrPlayingVideo().vid == 80103);

        // Nothing is left on the start queue, because open built the activity directly rather than
        // starting it.
        assertEquals(null, shadowOf(BaseApplication.getInstance()).getNextStartedActivity()); // same page
        assertEquals(7, half.getAdapter().getCount()); // introduction, dashboard, episodes, related, collection, operations, comments
        assertEquals(6, half.getAlbumCardList().videoList.videoList.size());
    }

    @Test
    public void theSharesOfTheBottomBarAndThePlayersTopBarOpenTheShareWindowWithTheVideosLink() {
        AlbumHalfFragment half = open(2, 80001, 80102, 7);
        Application app = RuntimeEnvironment.getApplication();
        // Both buttons run the same checks, and each click must open its own popup, read back as
        // the latest one.
        for (View button : new View[]{half.getView().findViewById(R.id.share_bottom_btn),
                half.getActivity().findViewById(R.id.media_controller_share)}) {
            button.performClick();
            PopupWindow window = shadowOf(app).getLatestPopupWindow();
            assertTrue(window.isShowing());
            GridView platforms = window.getContentView().findViewById(R.id.share_platform_list);
            int copy = platforms.getAdapter().getCount() - 1; // the last platform copies the link
            assertEquals(7, (int) (Integer) platforms.getAdapter().getItem(copy));
            // The click goes to the icon inside the item view built by getView, not to the grid's
            // item click. It must close the window and put the video's link on the clipboard.
            platforms.getAdapter().getView(copy, null, platforms).findViewById(R.id.share_platform_icon).performClick();
            assertFalse(window.isShowing());
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("vplay_80102"));
            // The clipboard is cleared after each round, so the second button cannot pass on the
            // first button's copy.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    @Test
    public void aVideoOpenedOfflinePlaysFromWhereItStoppedOnceTheUserRetries() {
        // The record says album 80001, video 80104, 4 seconds played. It is sent with message 1200
        // before the page is built.
        PlayRecord record = new PlayRecord();
        record.albumId = 80001;
        record.videoId = 80104;
        record.playedDuration = 4; // s
        PlayRecordList records = new PlayRecordList();
        records.add(record);
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1200, records));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is marked disconnected through its shadow, so the page's first load
        // cannot succeed and the retry button shows.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        Intent intent = new AlbumPlayActivityConfig(BaseApplication.getInstance()).create4HotFeed(2, 80001, 80104, 33, false).getIntent();
        AlbumPlayActivity page = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup().get();
        View retry = page.findViewById(R.id.request_error_btn);
        assertTrue(retry != null && retry.isShown()); // no network: the player offers a retry
        // The network is reconnected before the retry is tapped.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        retry.performClick();

        AlbumPlayer player = AlbumPlayer.getInstance(page);
        TestServer.idleUntil(() -> {
            // Each poll advances the main looper's clock by 50 ms, so the player's delayed
            // main-thread work keeps running while the wait goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return player.mAlbumPlayFragment.isPlaying();
        });
        // The position is in milliseconds, so the recorded 4 s means at least 4000. That shows
        // playback resumed from the record, and the failure message prints the position reached.
        assertTrue(String.valueOf(player.mAlbumPlayFragment.getCurrentPosition()), player.mAlbumPlayFragment.getCurrentPosition() >= 4000);
    }

    // ---------------------------------------------------------------- page set-up the other detail-page tests share

    /** The detail page of a video, once its half screen shows rows (cards and their list rows). */
    static AlbumHalfFragment open(int cid, long pid, long vid, int rows) {
        // The intent is built directly, without the message bus or the start queue.
        Intent intent = new AlbumPlayActivityConfig(BaseApplication.getInstance()).create4HotFeed(cid, pid, vid, 33, false).getIntent();
        AlbumHalfFragment half = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup().get().getHalfFragment();
        // rows is an exact count of every adapter row, cards and list rows together. A count the
        // page never reaches leaves the wait unmet.
        TestServer.idleUntil(() -> half.getAdapter().getCount() == rows);
        return half;
    }

    /** The texts a view shows once laid out. */
    static List<String> shown(View v) {
        lay(v);
        List<String> into = new ArrayList<>();
        texts(v, into);
        return into;
    }

    /** Lays the view out 1080 wide. */
    static void lay(View v) {
        // The width is exactly 1080 and the height at most 1920, so the view takes its content's
        // height. The layout height is at least 1, so a view that measures 0 still gets a frame.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(1, v.getMeasuredHeight()));
    }
}
