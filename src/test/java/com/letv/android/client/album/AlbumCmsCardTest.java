/*
 * A Robolectric test opens the album half screen through AlbumDetailPageTest.open and builds the
 * operations card at adapter position 5. It taps the card's first two items in turn and reads each
 * started intent from the shadow Application. The first item's intent must carry a url ending in
 * /h5/vip_activity. The second must target AlbumPlayActivity with vid 80103.
 * getNextStartedActivity removes what it returns, so each read gets the intent of the tap just
 * made.
 */
package com.letv.android.client.album;

import static com.letv.android.client.album.AlbumDetailPageTest.find;
import static com.letv.android.client.album.AlbumDetailPageTest.lay;
import static com.letv.android.client.album.AlbumDetailPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The half screen's operations (CMS) card: a web item opens the web page, a video item its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumCmsCardTest {

    /**
     * Runs once for the class, before the test.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void operationsCardItemsOpenTheirWebPageOrVideo() {
        AlbumHalfFragment half = open(2, 80001, 80101, 7);

        View card = half.getAdapter().getView(5, null, half.getListView()); // the layout's place 4: last
        lay(card);
        RecyclerView items = find(card, RecyclerView.class);
        lay(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // at 5: a web page
        Intent web = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        // The failure message prints the intent's extras.
        assertTrue(String.valueOf(web.getExtras()), web.getStringExtra("url").endsWith("/h5/vip_activity"));

        items.findViewHolderForAdapterPosition(1).itemView.performClick(); // an episode
        Intent video = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(80103L, video.getLongExtra("vid", 0));
    }
}
