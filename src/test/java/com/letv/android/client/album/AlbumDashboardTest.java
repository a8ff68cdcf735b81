/*
 * Drives the album detail page's half screen against the test server, reusing the open, shown and
 * find helpers from AlbumDetailPageTest. Each test opens a page for a channel, album and video id,
 * and waits until the adapter holds an exact row count. It then reads the texts of laid-out rows,
 * or taps a view and waits for the change the server's answer brings. Expansion, praise and paging
 * all happen after the tap or scroll, so every check comes only after a wait on its condition.
 */
package com.letv.android.client.album;

import static com.letv.android.client.album.AlbumDetailPageTest.find;
import static com.letv.android.client.album.AlbumDetailPageTest.open;
import static com.letv.android.client.album.AlbumDetailPageTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfIntroController;
import com.letv.android.client.album.half.controller.AlbumHalfUpgcController;
import com.letv.android.client.album.half.controller.shortvideo.AlbumHalfShortVideoHeadController;
import com.letv.core.BaseApplication;
import com.letv.core.bean.VideoBean;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The detail page's head and bars: introduction, dashboard, bottom bar, and the uploader and short-video cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumDashboardTest {

    @BeforeClass
    public static void server() {
        // The server starts before any test, because open waits for rows that only the server's
        // answers fill in.
        TestServer.start();
    }

    @Test
    public void theIntroductionAndTheDashboardHeadThePageAndTheIntroductionExpands() {
        // The page is channel 2, album 80001 and video 80101, and open returns once the adapter
        // holds exactly 7 rows. The first two controllers are then checked in order: the
        // introduction, then the dashboard bar itself.
        AlbumHalfFragment half = open(2, 80001, 80101, 7);
        assertTrue(half.getAdapter().getControllers().get(0) instanceof AlbumHalfIntroController);
        assertEquals(half.getDashboardBar(), half.getAdapter().getControllers().get(1));
        assertTrue(half.getDashboardBar().getContainView().getVisibility() == View.VISIBLE);
        // A null convertView makes the adapter build a fresh row. shown lays that row out 1080
        // wide before collecting its texts, and containsAll ignores their order; the failure
        // message prints everything found.
        View intro = half.getAdapter().getView(0, null, half.getListView());
        assertTrue(shown(intro).toString(), shown(intro).containsAll(List.of("长安街的早晨", "6集全")));

        ((ViewGroup) intro).getChildAt(0).performClick(); // a tap on the introduction
        // The expansion follows the click later, so the expand fragment's view is read only once
        // isExpand turns true.
        TestServer.idleUntil(half::isExpand);
        List<String> open = shown(half.getExpandFragment().getView());
        assertTrue(open.toString(), open.containsAll(List.of("王一 李二", "剧情简介", "清晨的长安街上，一家早点铺里的几代人。")));
    }

    @Test
    public void theBottomBarsPraiseIsKeptByTheServer() throws Exception {
        // The login's ssotk token is kept so the server can be asked directly, as the same user,
        // whether the praise was stored.
        String token = TestServer.logIn(BaseApplication.getInstance(), "dash").get("ssotk").getAsString();
        AlbumHalfFragment half = open(2, 80001, 80102, 7); // an album's episode
        // The introduction controller's bean appears once the video's data has loaded, and only
        // then is praise tapped.
        TestServer.idleUntil(() -> ((AlbumHalfIntroController) half.getAdapter().getControllers().get(0)).getBean() != null);
        View praise = half.getView().findViewById(R.id.praise_bottom_btn);
        praise.performClick();
        TestServer.idleUntil(praise::isSelected); // the server's answer (rx 256) marks the bar's praise
        // Querying the favourite endpoint for video 80102 with the same token checks the server's
        // record, not just the button's selected state.
        assertTrue(TestServer.get("/favorite/is?vid=80102", token).contains("\"code\":200"));
    }

    @Test
    public void anUploadersVideoShowsTheUploaderAndShortVideoCardsItsLayoutNames() {
        // the channel-20 layout adds the quick bar, the uploader card and the short videos (in the comments' place)
        AlbumHalfFragment half = open(20, 0, 70001, 13); // 9 cards (no episodes, no comments) and 4 short videos
        // Texts come only from the uploader and short-video head cards and from VideoBean rows;
        // every other row is skipped.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < half.getAdapter().getCount(); i++) {
            Object row = half.getAdapter().getItem(i);
            if (row instanceof AlbumHalfUpgcController || row instanceof AlbumHalfShortVideoHeadController) {
                View card = half.getAdapter().getView(i, null, half.getListView());
                shown.addAll(shown(card));
                // A card may hold a RecyclerView whose items only exist once that list is laid out
                // itself, so its texts are gathered separately; find returns null when there is
                // none.
                RecyclerView list = find(card, RecyclerView.class);
                if (list != null) shown.addAll(shown(list));
            } else if (row instanceof VideoBean) {
                shown.addAll(shown(half.getAdapter().getView(i, null, half.getListView())));
            }
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("搞笑小王", "更多小视频", "办公室搞笑瞬间")));

        // With the 13 rows open waited for, the wait after the scroll event ends at exactly 16.
        int rows = half.getAdapter().getCount(); // stopping at the list's end brings the next page of short videos
        shown(half.getListView());
        // The listener the fragment installed is called directly with SCROLL_STATE_IDLE, standing
        // in for a fling that has come to rest on the laid-out list.
        Shadows.shadowOf(half.getListView()).getOnScrollListener().onScrollStateChanged(half.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.idleUntil(() -> half.getAdapter().getCount() == rows + 3); // the feed's last three
    }
}
