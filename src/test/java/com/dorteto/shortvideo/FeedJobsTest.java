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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorteto.shortvideo.upper.activity.DarkActivity;
import com.dorteto.shortvideo.upper.activity.UpperActivity;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.tools.view.LoadingButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.db.PreferencesManager;
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The short-video tab as MainActivity opens it (its route), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /** The tab's host: the feed player needs a LetvBaseActivity, as MainActivity is. */
    public static class Host extends LetvBaseActivity {
        @Override public String getActivityName() { return "Host"; }
        @Override public Activity getActivity() { return this; }
        @Override public String[] getAllFragmentTags() { return new String[0]; }
    }

    private static Host host;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject login = TestServer.logIn(app, "feed");
        PreferencesManager.getInstance().setUserId(login.get("uid").getAsString());
    }

    /** Opens the tab by its route in a host and waits for the first channel's feed. */
    private static RecyclerView openFeed(String path) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build(path).navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true); // MainActivity's tab pager shows its current page so
        ViewPager pager = tab.getView().findViewById(R.id.feed_view_pager);
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return shownPage(pager);
    }

    /** The feed list of the pager's current channel, once it has rows. */
    private static RecyclerView shownPage(ViewPager pager) {
        RecyclerView[] list = new RecyclerView[1];
        TestServer.idleUntil(() -> {
            Fragment page = ((com.dorteto.shortvideo.video.adapter.FeedPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            list[0] = page.getView() == null ? null : page.getView().findViewById(R.id.feed_recyclerview);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return layout(list[0]);
    }

    /** As TestServer.idleUntil, the main looper's clock moving on 50 ms a turn: the player stand-in prepares after a delay. */
    private static void playUntil(java.util.function.BooleanSupplier condition) {
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void feedTabShowsTheServersVideos() {
        RecyclerView feed = openFeed("/shortvideo/ShortVideoPage");
        TextView title = feed.getChildAt(0).findViewById(R.id.hot_feed_item_title);
        assertEquals("猫咪的惊吓", title.getText().toString());
        assertTrue(feed.isShown()); // the loading layer is gone
    }

    @Test
    public void aFeedVideoPlaysPausesAndResumes() {
        RecyclerView feed = openFeed("/shortvideo/ShortVideoPage");
        View row = feed.getChildAt(0);
        row.findViewById(R.id.hot_feed_item_play_icon).performClick();
        AlbumPlayer[] player = new AlbumPlayer[1];
        playUntil(() -> {
            layout(feed); // the row rebinds with the player
            player[0] = AlbumPlayer.getInstanceSafe(host);
            return player[0] != null && player[0].mAlbumPlayFragment != null && player[0].mAlbumPlayFragment.isPlaying();
        });
        View play = row.findViewById(R.id.media_controller_play);
        play.performClick();
        playUntil(() -> !player[0].mAlbumPlayFragment.isPlaying());
        play.performClick();
        playUntil(() -> player[0].mAlbumPlayFragment.isPlaying());
    }

    @Test
    public void aFeedVideoPlayedToItsEndShowsReplay() {
        RecyclerView feed = openFeed("/shortvideo/ShortVideoPage");
        View row = feed.getChildAt(0);
        row.findViewById(R.id.hot_feed_item_play_icon).performClick();
        playUntil(() -> {
            layout(feed);
            AlbumPlayer p = AlbumPlayer.getInstanceSafe(host);
            return p != null && p.mAlbumPlayFragment != null && p.mAlbumPlayFragment.isPlaying();
        });
        View replay = row.findViewById(R.id.hot_feed_item_replay_layout);
        assertTrue(replay.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10)); // the stand-in's video is 10 s long
        playUntil(() -> layout(feed) != null && replay.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.hot_feed_item_play_icon).getVisibility());
    }

    @Test
    public void aFullCoinRingPaysTheCoinBallRewardIntoTheCoinDetail() {
        com.jaldavan.common.config.ModuleLifecycleConfig.getInstance().initModuleAhead(
                (com.jaldavan.base.base.BaseApplication) RuntimeEnvironment.getApplication());   // as after the privacy consent: the wallet pages' LoadSir
        PreferencesManager.getInstance().setlejwelfareEnable(true);   // as MainModuleInit stores the config's switch and ring length
        PreferencesManager.getInstance().setTableCoinBallTime(30);
        openFeed("/shortvideo/ShortVideoPage");   // the tab binds the coin ring
        for (int i = 0; i < 30; i++) LetvCoinTimerUtils.getInstance().addProgress();   // the player's ticks fill the ring once
        TestServer.idleUntil(() -> TestServer.get("/v1/wallet/detail", PreferencesManager.getInstance().getSso_tk()).contains("\"coins\":\"20\""));

        ARouter.getInstance().build("/user/CoinDetail").navigation();
        com.jaldavan.user.glodcoin.GlodCoinDetailActivity detail =
                Robolectric.buildActivity(com.jaldavan.user.glodcoin.GlodCoinDetailActivity.class, nextStarted()).setup().get();
        RecyclerView rows = detail.findViewById(com.jaldavan.user.R.id.coindetail_recycleview);
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("20", ((TextView) detail.findViewById(com.jaldavan.user.R.id.coindetail_count_textview)).getText().toString());
        assertEquals("+20", ((TextView) layout(rows).getChildAt(0).findViewById(com.jaldavan.user.R.id.item_coindetail_desc)).getText().toString());
    }

    @Test
    public void theFollowChannelOffersUploadersAndOneKeyFollowFillsItWithTheirVideos() {
        openFeed("/shortvideo/ShortVideoPage");
        ViewPager pager = host.findViewById(R.id.feed_view_pager);
        pager.setCurrentItem(0);   // 关注, left of the recommendations the tab opens on
        RecyclerView follow = shownPage(pager);
        View page = ((com.dorteto.shortvideo.video.adapter.FeedPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View oneKey = page.findViewById(R.id.onekey_follow_container);
        assertEquals(View.VISIBLE, oneKey.getVisibility());   // nobody followed yet: uploaders to follow, all ticked

        page.findViewById(R.id.onekey_follow).performClick();
        TestServer.idleUntil(() -> oneKey.getVisibility() == View.GONE && layout(follow).getChildCount() > 0
                && follow.getChildAt(0).findViewById(R.id.hot_feed_item_title) != null);
        assertEquals("猫咪的惊吓", ((TextView) follow.getChildAt(0).findViewById(R.id.hot_feed_item_title)).getText().toString());
        assertTrue(TestServer.get("/follow/states?uid=9001,9002,9003", PreferencesManager.getInstance().getSso_tk()).contains("\"9003\":1"));
    }

    private static Intent nextStarted() {
        Intent[] found = new Intent[1];
        TestServer.idleUntil(() -> (found[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Follows the first video's uploader from the feed, then opens the uploader page from the row. */
    private static UpperActivity followAndOpenUploader() {
        RecyclerView feed = openFeed("/shortvideo/ShortVideoPage");
        View row = feed.getChildAt(0);
        row.findViewById(R.id.hot_feed_upper_follow_container).performClick();
        LoadingButton follow = row.findViewById(R.id.hot_feed_upper_follow);
        TestServer.idleUntil(() -> layout(feed) != null && "已关注".equals(follow.getText()));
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
        String count = new Gson().fromJson(TestServer.get("/upper/fansnum?uid=9001", null), JsonObject.class)
                .getAsJsonObject("body").getAsJsonObject("data").get("fansnumber").getAsString();
        TestServer.idleUntil(() -> "已关注".equals(follow.getText()) && count.contentEquals(fans.getText()));
        assertEquals("搞笑小王", ((TextView) page.findViewById(R.id.upper_info_name)).getText().toString());
    }

    @Test
    public void theUploadersPageListsItsAlbumsAndOneOpensTheAlbum() {
        UpperActivity page = followAndOpenUploader();
        ViewPager tabs = page.findViewById(R.id.upper_video_viewpager);
        TestServer.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);   // 视频, 专辑
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.upper_video_recyclerview);
        TestServer.idleUntil(() -> albums.getAdapter().getItemCount() == 1 && layout(albums).getChildCount() == 1);
        assertEquals("夏夜音乐会", ((TextView) albums.getChildAt(0).findViewById(R.id.upper_video_title)).getText().toString());
        albums.getChildAt(0).performClick();
        assertEquals(com.letv.android.client.album.AlbumPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aVideoOnTheUploadersPageOpensTheImmersivePlayerOverItsVideos() {
        UpperActivity page = followAndOpenUploader();
        RecyclerView videos = page.findViewById(R.id.upper_video_recyclerview);
        TestServer.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0 && layout(videos).getChildCount() > 0);
        int count = videos.getAdapter().getItemCount();
        videos.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(DarkActivity.class.getName(), started.getComponent().getClassName());
        DarkActivity dark = Robolectric.buildActivity(DarkActivity.class, started).setup().get();
        RecyclerView list = dark.findViewById(R.id.dark_recyclerview);
        assertEquals(count, list.getAdapter().getItemCount());
        playUntil(() -> {
            layout(list); // the first row binds the player
            AlbumPlayer player = AlbumPlayer.getInstanceSafe(dark);
            return player != null && player.mAlbumPlayFragment != null && player.mAlbumPlayFragment.isPlaying();
        });
    }
}
