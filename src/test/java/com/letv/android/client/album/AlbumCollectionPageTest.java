package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.commonlib.config.AlbumCollectionActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The album detail page and its half-screen cards, as the feed and the play records open it; favourites. */
/** The album collection page (AlbumCollectionActivityConfig) and the detail page its rows open. */
// The activity registry is per Application and the *Static classes register into it once per class
// loader: one launching test a class (surefire runs each class in its own JVM).
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumCollectionPageTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void collectionPageListsItsAlbumsAndARowOpensTheDetailPage() {
        BaseApplication app = BaseApplication.getInstance();
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, new AlbumCollectionActivityConfig(app).create("501")));
        Intent started = shadowOf(app).getNextStartedActivity();
        AlbumCollectionActivity page = Robolectric.buildActivity(AlbumCollectionActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.album_list);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals("追剧合集", ((TextView) page.findViewById(R.id.album_title)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(80001, detail.getLongExtra("aid", 0));
    }
}
