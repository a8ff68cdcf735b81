package com.letv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jaldavan.base.base.BaseApplication;
import com.letv.core.bean.VideoBean;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.manager.AddDownloadHandler;
import com.letv.download.manager.DownloadManager;
import com.letv.download.manager.StoreManager;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A video added to the downloads (AddDownloadHandler, then its run) is fetched from the server to its file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void addedVideoDownloadsToItsFile() throws Exception {
        // on wifi, with a mounted store that has room
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
        ShadowStatFs.registerStats(new File(StoreManager.getsIStorePath().getPhoneStorePath()), 200000, 100000, 100000);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VideoBean video = new VideoBean();
        video.vid = 80101;
        video.pid = 5;
        video.nameCn = "clip";
        video.brList = "350_1000";
        video.download = 1;
        video.play = 1;
        // the page's download button: checks, then its run adds the video to the downloads
        AddDownloadHandler.INSTANCE.startDownload(page, null, video, false, true, false, 1, false,
                () -> DownloadManager.INSTANCE.addDownload(AddDownloadHandler.INSTANCE.getSAddDownloadBean().getMDownloadVideo()), false);

        TestServer.idleUntil(() -> DownloadManager.INSTANCE.getDownloadFinishVideo(80101) != null);
        DownloadVideo done = DownloadManager.INSTANCE.getDownloadFinishVideo(80101);
        byte[] bytes = Files.readAllBytes(new File(done.getFileFullPath()).toPath());
        assertEquals(262144, bytes.length);
        assertEquals(262144, done.downloaded);
        assertTrue(new String(bytes, StandardCharsets.US_ASCII).startsWith("video 80101 "));
        // the second half came from its own range
        assertTrue(new String(bytes, 131072, 200, StandardCharsets.US_ASCII).contains("video 80101 "));
    }
}
