/*
 * Robolectric tests open the album play page's half screen through AlbumDetailPageTest's open,
 * find and lay, and check cards beyond episodes and related. The collection card is read at
 * adapter position 4. Tapping one of its rank titles expands the half screen into a pager on that
 * list, and tapping an album there starts AlbumPlayActivity for that album. The star card's
 * position is found by searching the controllers, then its list of stars is read.
 */
package com.letv.android.client.album;

import static com.letv.android.client.album.AlbumDetailPageTest.find;
import static com.letv.android.client.album.AlbumDetailPageTest.lay;
import static com.letv.android.client.album.AlbumDetailPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfCollectionController;
import com.letv.android.client.album.half.controller.AlbumHalfStarController;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The half-screen cards the server's page-card layout names beyond episodes and related: the collection card (榜单), the star card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumCardsTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void collectionCardShowsTheRankListsAndAnAlbumTapOpensIt() {
        // Opens the half screen with the same arguments AlbumCmsCardTest uses.
        AlbumHalfFragment half = open(2, 80001, 80101, 7);

        // the page-card layout places the collection card at 3, after the introduction with the dashboard, episodes and related
        assertTrue(half.getAdapter().getControllers().get(4) instanceof AlbumHalfCollectionController);
        // getView with a null convertView builds the card afresh from its controller, outside the
        // list's own layout.
        View card = half.getAdapter().getView(4, null, half.getListView());
        lay(card);
        RecyclerView titles = find(card, RecyclerView.class);
        lay(titles);
        // The first rank title is the first TextView in row 0.
        assertEquals("热播榜", ((TextView) find(titles.findViewHolderForAdapterPosition(0).itemView, TextView.class)).getText().toString());

        // a tap on the second rank list opens the card's pager on it
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(half.isExpand());
        // After the tap, the pager belongs to the expanded fragment, not to the card.
        ViewPager pager = find(half.getExpandFragment().getView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());

        // the first page lists its albums; a tap opens the album's detail page
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // Child 0 of the pager holds the first page's album list once the looper has idled.
        RecyclerView albums = find(pager.getChildAt(0), RecyclerView.class);
        assertNotNull(albums);
        lay(albums);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), next.getComponent().getClassName());
        // The aid passed to AlbumPlayActivity matches the album id given to open.
        assertEquals(80001L, next.getLongExtra("aid", 0));
    }

    @Test
    public void starCardShowsTheShowsStarsWhereThePageCardLayoutPlacesIt() {
        // A different album (80002) from the first test.
        Intent intent = new AlbumPlayActivityConfig(BaseApplication.getInstance()).create4HotFeed(9, 80002, 80201, 33, false).getIntent();
        AlbumHalfFragment half = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup().get().getHalfFragment();
        // The controllers follow the server's page-card layout, so the test waits until a star
        // controller has been added.
        TestServer.idleUntil(() -> half.getAdapter().getControllers().stream().anyMatch(c -> c instanceof AlbumHalfStarController));

        int at = half.getAdapter().getControllers().indexOf(half.getAdapter().getControllers().stream()
                .filter(c -> c instanceof AlbumHalfStarController).findFirst().get());
        View card = half.getAdapter().getView(at, null, half.getListView());
        lay(card);
        RecyclerView stars = find(card, RecyclerView.class);
        lay(stars);
        assertEquals(2, stars.getAdapter().getItemCount()); // one entry a star
        assertEquals("林歌手", ((TextView) find(stars.findViewHolderForAdapterPosition(0).itemView, TextView.class)).getText().toString());
        // The first TextView in the card is its header.
        assertEquals("明星", ((TextView) find(card, TextView.class)).getText().toString());
    }
}
