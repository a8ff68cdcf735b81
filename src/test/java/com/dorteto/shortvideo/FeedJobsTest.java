/*
 * Drives the app from launch: the splash screen, the privacy consent, MainActivity, then the
 * short-video tab's channel pager, all talking to TestServer, which starts once for the class
 * while each test logs in afresh. openFeed fills the static main and feedTab fields that playFirst
 * and the tests read later, so each test calls openFeed (directly or through
 * followAndOpenUploader) before anything else. Waits go through TestServer.idleUntil, and
 * playUntil also moves the main looper's clock on each turn so that timed playback, the coin ring
 * and server-side rewards can progress. The tests cover a feed row, inline play with pause, resume
 * and replay, one-key follow, the uploader page and its albums, a thumbs-up, and the immersive
 * player paying coins.
 */
package com.dorteto.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.dorteto.shortvideo.upper.activity.DarkActivity;
import com.dorteto.shortvideo.upper.activity.UpperActivity;
import com.dorteto.shortvideo.video.adapter.FeedPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldavan.main.ui.MainActivity;
import com.jaldavan.main.ui.SplashActivity;
import com.jaldavan.user.glodcoin.GlodCoinDetailActivity;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.tools.view.LoadingButton;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The short-video tab of the main screen, reached as the app starts (splash, consent, MainActivity), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Reassigned on every openFeed call, including the second call in the thumbs-up test.
     */
    private static MainActivity main;
    private static View feedTab;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // Logs in as "feed" through TestServer and stores the returned uid as the current user.
        JsonObject login = TestServer.logIn(RuntimeEnvironment.getApplication(), "feed");
        PreferencesManager.getInstance().setUserId(login.get("uid").getAsString());
    }

    /** Splash, consent (the module inits fetch the config), the main screen; waits for the feed tab's first channel. */
    private static RecyclerView openFeed() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher intent, so SplashActivity starts the way it does from the home screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Taps the right-hand button of the latest dialog, which has to be the privacy dialog for
        // the app to go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_rightbutton).performClick();
        // Polls until the welfare flag in preferences is on, which the test takes as the sign that
        // the post-consent config fetch has finished.
        TestServer.idleUntil(() -> PreferencesManager.getInstance().lejwelfareEnable());
        // Moves the clock three seconds, so that by the next line the splash has started its next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Builds MainActivity from the intent the splash started.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Page 0 of the main pager's adapter is the short-video tab, and its view holds the
        // channel pager.
        feedTab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.cv_content_view)).getAdapter()).getItem(0).getView();
        ViewPager pager = feedTab.findViewById(R.id.feed_view_pager);
        // The channel pager gets its adapter only after the channel list arrives, so both the null
        // adapter and an empty one are waited out.
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return shownPage(pager);
    }

    /** The feed list of the pager's current channel, once it has rows. */
    private static RecyclerView shownPage(ViewPager pager) {
        // The one-element array lets the polling lambda hand out the list it found.
        RecyclerView[] list = new RecyclerView[1];
        TestServer.idleUntil(() -> {
            Fragment page = ((FeedPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            // A page's view is null until its fragment has been created, so the lookup is retried
            // on each poll.
            list[0] = page.getView() == null ? null : page.getView().findViewById(R.id.feed_recyclerview);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return layout(list[0]);
    }

    /** As TestServer.idleUntil, the main looper's clock moving on 250 ms a turn (the player stand-in's clock). */
    private static void playUntil(BooleanSupplier condition) {
        TestServer.idleUntil(() -> {
            // Each turn advances the clock 250 ms before testing, so a wait of N turns covers
            // about N×250 ms of playback time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Exact specs of 1080×1920, so rows measure at screen size and getChildAt(0) is the first
        // row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Taps the first row's play icon and waits until its video plays inline. */
    private static AlbumPlayer playFirst(RecyclerView feed) {
        // Tapping the play icon on the first row starts that row's video inline.
        feed.getChildAt(0).findViewById(R.id.hot_feed_item_play_icon).performClick();
        AlbumPlayer[] player = new AlbumPlayer[1];
        playUntil(() -> {
            layout(feed); // the row rebinds with the player
            // The player instance can be null, and its fragment unset, until playback is set up,
            // so both are checked before isPlaying.
            player[0] = AlbumPlayer.getInstanceSafe(main);
            return player[0] != null && player[0].mAlbumPlayFragment != null && player[0].mAlbumPlayFragment.isPlaying();
        });
        return player[0];
    }

    @Test
    public void aRowShowsItsCoverTitleAndPlayIcon() {
        View row = openFeed().getChildAt(0);
        TextView title = row.findViewById(R.id.hot_feed_item_title);
        assertEquals("猫咪的惊吓", title.getText().toString());
        assertTrue(title.isShown());
        assertTrue(row.findViewById(R.id.hot_feed_item_image).isShown());
        assertTrue(row.findViewById(R.id.hot_feed_item_play_icon).isShown());
    }

    /** The coin ring moves a tick a second of play (its seek bar's progress); at its end the profit is asked. */
    private static void ringAdvances(CircleProgressBar ring) {
        // Five seconds of clock should add at least 4 ticks. floorMod covers a ring that wraps at
        // its max: with max 30, going from 28 to 3 gives floorMod(-25, 30) = 5.
        int before = ring.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Math.floorMod(ring.getProgress() - before, ring.getMax()) >= 4);
    }

    @Test
    public void aVideoPlaysInlineAdvancesTheCoinRingPausesAndResumes() {
        RecyclerView feed = openFeed();
        View row = feed.getChildAt(0);
        AlbumPlayer player = playFirst(feed);
        // The inline video layout shows on the same row once it plays.
        assertTrue(row.findViewById(R.id.hot_feed_item_video_layout).isShown());
        ringAdvances(feedTab.findViewById(R.id.letv_coin_timer_progress));
        View play = row.findViewById(R.id.media_controller_play);
        // The controller's play button toggles playback: this tap pauses it and the next one
        // resumes it.
        play.performClick();
        playUntil(() -> !player.mAlbumPlayFragment.isPlaying());
        play.performClick();
        playUntil(() -> player.mAlbumPlayFragment.isPlaying());
    }

    @Test
    public void aVideoPlayedToItsEndShowsReplay() {
        RecyclerView feed = openFeed();
        View row = feed.getChildAt(0);
        playFirst(feed);
        View replay = row.findViewById(R.id.hot_feed_item_replay_layout);
        // Replay stays hidden while the video is still playing.
        assertTrue(replay.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the stand-in's video is 10 s long
        // layout returns its argument, so the first clause never fails and only lays the list out
        // again on each poll before the visibility check.
        playUntil(() -> layout(feed) != null && replay.isShown());
        // Once the replay layer shows, the row's play icon is GONE, not merely hidden.
        assertEquals(View.GONE, row.findViewById(R.id.hot_feed_item_play_icon).getVisibility());
    }

    @Test
    public void theFollowChannelOffersUploadersAndOneKeyFollowFillsItWithTheirVideos() {
        openFeed();
        ViewPager pager = feedTab.findViewById(R.id.feed_view_pager);
        pager.setCurrentItem(0);   // 关注, left of the recommendations the tab opens on
        RecyclerView follow = shownPage(pager);
        View page = ((FeedPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View oneKey = page.findViewById(R.id.onekey_follow_container);
        assertEquals(View.VISIBLE, oneKey.getVisibility());   // nobody followed yet: uploaders to follow, all ticked

        // One-key follow follows the ticked uploaders. The wait then requires the container to
        // hide and the follow list to fill with feed rows.
        page.findViewById(R.id.onekey_follow).performClick();
        TestServer.idleUntil(() -> oneKey.getVisibility() == View.GONE && layout(follow).getChildCount() > 0
                && follow.getChildAt(0).findViewById(R.id.hot_feed_item_title) != null);
        assertEquals("猫咪的惊吓", ((TextView) follow.getChildAt(0).findViewById(R.id.hot_feed_item_title)).getText().toString());
        // Asks the server directly for the follow states of 9001 to 9003 and expects 9003 among
        // the followed.
        assertTrue(TestServer.get("/follow/states?uid=9001,9002,9003", PreferencesManager.getInstance().getSso_tk()).contains("\"9003\":1"));
    }

    private static Intent nextStarted() {
        Intent[] found = new Intent[1];
        // The assignment inside the condition keeps the first start the application records, so
        // each call consumes exactly one start.
        TestServer.idleUntil(() -> (found[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Follows the first video's uploader from the feed, then opens the uploader page from the row. */
    private static UpperActivity followAndOpenUploader() {
        RecyclerView feed = openFeed();
        View row = feed.getChildAt(0);
        // Tapping the follow container of the first row should turn its LoadingButton to 已关注 once
        // the server answers.
        row.findViewById(R.id.hot_feed_upper_follow_container).performClick();
        LoadingButton follow = row.findViewById(R.id.hot_feed_upper_follow);
        TestServer.idleUntil(() -> layout(feed) != null && "已关注".equals(follow.getText()));
        // Tapping the uploader's name should start UpperActivity, which is checked before it is
        // built.
        row.findViewById(R.id.hot_feed_upper_name).performClick();
        Intent started = nextStarted();
        assertEquals(UpperActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UpperActivity.class, started).setup().get();
    }

    @Test
    public void aFollowFromTheFeedShowsOnTheUploadersPage() {
        UpperActivity page = followAndOpenUploader();
        LoadingButton follow = page.findViewById(R.id.bt_follow);
        TextView fans = page.findViewById(R.id.tv_fans_count);
        // The expected fans count comes from the server's fansnum response, body.data.fansnumber,
        // so the page is compared with whatever the server now holds.
        String count = new Gson().fromJson(TestServer.get("/upper/fansnum?uid=9001", null), JsonObject.class)
                .getAsJsonObject("body").getAsJsonObject("data").get("fansnumber").getAsString();
        TestServer.idleUntil(() -> "已关注".equals(follow.getText()) && count.contentEquals(fans.getText()));
        assertEquals("搞笑小王", ((TextView) page.findViewById(R.id.upper_info_name)).getText().toString());
    }

    @Test
    public void aThumbsUpFromTheFeedIsKeptOnTheServer() {
        RecyclerView feed = openFeed();
        TextView count = feed.getChildAt(0).findViewById(R.id.hot_feed_thumb_up_count);
        String before = count.getText().toString();
        feed.getChildAt(0).findViewById(R.id.hot_feed_thumb_up_container).performClick();
        // Waits for the count text to change from its value before the tap, laying the list out on
        // each poll.
        TestServer.idleUntil(() -> layout(feed) != null && !before.contentEquals(count.getText()));
        // A second openFeed reloads the feed from the server, so equal counts show the change was
        // stored, not just drawn.
        TextView again = openFeed().getChildAt(0).findViewById(R.id.hot_feed_thumb_up_count); // the feed as the server lists it now
        assertEquals(count.getText().toString(), again.getText().toString());
    }

    @Test
    public void theUploadersPageListsItsAlbumsAndOneOpensTheAlbum() {
        UpperActivity page = followAndOpenUploader();
        ViewPager tabs = page.findViewById(R.id.upper_video_viewpager);
        TestServer.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);   // 视频, 专辑
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem on the pager gives the fragment for tab 1 (专辑), whose view holds the
        // albums list.
        RecyclerView albums = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.upper_video_recyclerview);
        // Exactly one album is expected, both in the adapter and as a laid-out child.
        TestServer.idleUntil(() -> albums.getAdapter().getItemCount() == 1 && layout(albums).getChildCount() == 1);
        assertEquals("夏夜音乐会", ((TextView) albums.getChildAt(0).findViewById(R.id.upper_video_title)).getText().toString());
        assertEquals("8600次播放", ((TextView) albums.getChildAt(0).findViewById(R.id.upper_video_play_count)).getText().toString());
        // AlbumPlayActivityStatic registers the album page on the process's first Application; this test's is a new one
        com.letv.core.BaseApplication.getInstance().registerActivity(AlbumPlayActivityConfig.class, AlbumPlayActivity.class);
        albums.getChildAt(0).performClick();
        assertEquals(AlbumPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aVideoOnTheUploadersPageOpensTheImmersivePlayerOverItsVideos() {
        UpperActivity page = followAndOpenUploader();
        RecyclerView videos = page.findViewById(R.id.upper_video_recyclerview);
        TestServer.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0 && layout(videos).getChildCount() > 0);
        // The count is kept so the immersive list can be checked against the same videos.
        int count = videos.getAdapter().getItemCount();
        videos.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(DarkActivity.class.getName(), started.getComponent().getClassName());
        DarkActivity dark = Robolectric.buildActivity(DarkActivity.class, started).setup().get();
        RecyclerView list = dark.findViewById(R.id.dark_recyclerview);
        assertEquals(count, list.getAdapter().getItemCount());
        // Polls until DarkActivity's own player is playing; a list layout on each turn lets the
        // first row bind it.
        playUntil(() -> {
            layout(list); // the first row binds the player
            AlbumPlayer player = AlbumPlayer.getInstanceSafe(dark);
            return player != null && player.mAlbumPlayFragment != null && player.mAlbumPlayFragment.isPlaying();
        });
        ringAdvances(dark.findViewById(R.id.letv_coin_timer_progress));
        // the full ring pays the coin ball's reward, a row of the wallet's coin detail
        playUntil(() -> TestServer.get("/v1/wallet/detail", PreferencesManager.getInstance().getSso_tk()).contains("\"coins\":\"20\""));
        // Opens the coin detail page by its route path, and the next line builds it from the
        // recorded start.
        ARouter.getInstance().build("/user/CoinDetail").navigation();
        GlodCoinDetailActivity detail = Robolectric.buildActivity(GlodCoinDetailActivity.class, nextStarted()).setup().get();
        RecyclerView rows = detail.findViewById(com.jaldavan.user.R.id.coindetail_recycleview);
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The single detail row reads "+20", matching the reward the server recorded.
        assertEquals("+20", ((TextView) layout(rows).getChildAt(0).findViewById(com.jaldavan.user.R.id.item_coindetail_desc)).getText().toString());
    }
}
