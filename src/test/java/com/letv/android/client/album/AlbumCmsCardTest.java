package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The half screen's operations (CMS) card: a web item opens the web page, a video item its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumCmsCardTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(1, v.getMeasuredHeight()));
    }

    @Test
    public void operationsCardItemsOpenTheirWebPageOrVideo() {
        Intent intent = new AlbumPlayActivityConfig(BaseApplication.getInstance()).create4HotFeed(2, 80001, 80101, 33, false).getIntent();
        AlbumPlayActivity page = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup().get();
        AlbumHalfFragment half = page.getHalfFragment();
        TestServer.idleUntil(() -> half.getAdapter().getCount() == 7);

        View card = half.getAdapter().getView(5, null, half.getListView()); // the layout's place 4: last
        lay(card);
        RecyclerView items = find(card, RecyclerView.class);
        lay(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // at 5: a web page
        Intent web = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertTrue(String.valueOf(web.getExtras()), web.getStringExtra("url").endsWith("/h5/vip_activity"));

        items.findViewHolderForAdapterPosition(1).itemView.performClick(); // an episode
        Intent video = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(80103L, video.getLongExtra("vid", 0));
    }
}
