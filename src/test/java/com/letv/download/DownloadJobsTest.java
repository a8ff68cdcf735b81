package com.letv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jaldavan.base.base.BaseApplication;
import com.letv.core.bean.VideoBean;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.db.DownloadDBDao;
import com.letv.download.manager.AddDownloadHandler;
import com.letv.download.manager.CompatDataManager;
import com.letv.download.manager.DownloadManager;
import com.letv.download.manager.StoreManager;
import com.letv.download.service.DownloadService;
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
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Downloads: a video added from a page is saved and fetched into its file; older versions' downloads are moved in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** A mounted phone store with room. */
    private static Application storeWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
        ShadowStatFs.registerStats(new File(StoreManager.getsIStorePath().getPhoneStorePath()), 200000, 100000, 100000);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void addedVideoIsSavedAndFetchedIntoItsFile() throws Exception {
        Application app = storeWithRoom();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

        // its row is saved, waiting, and the download service is started on it
        assertEquals(0, DownloadDBDao.Companion.getInstance(app).getDownloadVideoByVid(80101).state);
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // the finished row, read from the database: the whole file, fetched from the stream's dispatch url
        TestServer.idleUntil(() -> DownloadManager.INSTANCE.getDownloadFinishVideo(80101) != null);
        DownloadVideo done = DownloadManager.INSTANCE.getDownloadFinishVideo(80101);
        assertEquals(262144, done.totalsize);
        assertEquals(262144, done.downloaded);
        assertTrue(done.downloadUrl.contains("/video/dispatch?vid=80101"));
        byte[] bytes = Files.readAllBytes(new File(done.getFileFullPath()).toPath());
        assertEquals(262144, bytes.length);
        assertTrue(new String(bytes, StandardCharsets.US_ASCII).startsWith("video 80101 "));
        // the second half came from its own range
        assertTrue(new String(bytes, 131072, 200, StandardCharsets.US_ASCII).contains("video 80101 "));
    }

    @Test
    public void olderVersionsBackupIsMovedIntoTheDownloads() throws Exception {
        storeWithRoom();
        // an older version's backup lists a finished video whose file is still in its folder
        File folder = new File(Environment.getExternalStorageDirectory(), "old");
        folder.mkdirs();
        Files.write(new File(folder, "90202.mp4").toPath(), new byte[]{1, 2, 3});
        File backup = new File(CompatDataManager.CompatFileDataWorker.Companion.getPATH(),
                CompatDataManager.CompatFileDataWorker.Companion.getFILE_NAME());
        backup.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(backup)) {
            w.write("[{\"episodeid\":90202,\"albumId\":7,\"icon\":\"\",\"cid\":1,\"type\":1,\"ord\":2,\"episodetitle\":\"old clip\","
                    + "\"albumtitle\":\"old album\",\"totalsize\":3,\"finish\":4,\"timestamp\":1,\"length\":3,\"file_path\":\""
                    + folder.getAbsolutePath() + "\"}]");
        }

        // the download service's start moves it into the downloads, then writes the downloads file to recover from
        Robolectric.buildService(DownloadService.class).create();
        TestServer.idleUntil(() -> StoreManager.getFileDataStoreWorker().isCanDownloadRecover());
        DownloadVideo moved = DownloadManager.INSTANCE.getDownloadFinishVideo(90202);
        assertEquals("old clip", moved.name);
        assertEquals(1, DownloadManager.INSTANCE.getDownloadVideoFinishByAid(7).size());
    }
}
