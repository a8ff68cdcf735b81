package com.letv.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.letv.core.network.volley.ThreadManager;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.db.DownloadDBDao;
import com.letv.download.downloadPluginNative.CdeDownloadException;
import com.letv.download.downloadPluginNative.CdeDownloadUtils;
import com.letv.download.downloadPluginNative.CdeDownloader;
import com.letv.download.exception.LetvDownloadException;
import com.letv.download.listener.DownloadListener;
import com.letv.download.manager.CompatDataManager;
import com.letv.download.util.DownloadUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the downloads DownloadManager adds (started with the video's vid): through the CDE engine
 * when it serves downloads (CdeDownloader), else over HTTP (FileDownloader) into the video's file.
 * Progress, the end and errors go into the video's row and out as the download notice (CdeDownloader);
 * the service stops when nothing is waiting or loading. At its start it starts the CDE engine and
 * moves the downloads of older versions (CompatDataManager) into the database once.
 */
public class DownloadService extends Service {

    public static final String EXTRA_VID = "vid";

    /** The running service (the native engine's callbacks reach the downloads through it). */
    public static DownloadService _service;

    private final Map<Long, DownloadVideo> mVideoMaps = new ConcurrentHashMap<>();
    private final Map<Long, FileDownloader> mDownloaders = new ConcurrentHashMap<>();

    public static void startDownload(Context context, long vid) {
        context.startService(new Intent(context, DownloadService.class).putExtra(EXTRA_VID, vid));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _service = this;
        DownloadUtil.Companion.startCde(false);
        ThreadManager.startRun(new Runnable() {
            @Override
            public void run() {
                if (CompatDataManager.INSTANCE.isCompatDBdata()) {
                    CompatDataManager.INSTANCE.createCompatDBDataWorker(DownloadService.this).doCompatOldDownloadDB();
                }
                if (CompatDataManager.INSTANCE.isCompatFileData()) {
                    CompatDataManager.INSTANCE.createCompatFileDataWorker(DownloadService.this).doCompatOldFileData();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long vid = intent == null ? 0 : intent.getLongExtra(EXTRA_VID, 0);
        final DownloadVideo video = DownloadDBDao.Companion.getInstance(this).getDownloadVideoByVid(vid);
        if (video != null && !isWaitingOrLoading(mVideoMaps.get(vid))) {
            mVideoMaps.put(vid, video);
            if (DownloadUtil.Companion.getCdeState()) {
                CdeDownloader.Companion.prepareDownload(video, null, true);
            } else {
                ThreadManager.startRun(new Runnable() {
                    @Override
                    public void run() {
                        download(video);
                    }
                });
            }
        }
        stopIfNoDownload();
        return START_NOT_STICKY;
    }

    /** Fetches the video's file over HTTP from the url its play answer gives; its row follows. */
    private void download(DownloadVideo video) {
        DownloadDBDao dao = DownloadDBDao.Companion.getInstance(this);
        try {
            CdeDownloadUtils.INSTANCE.createFileFullPath(video);
            String url = CdeDownloader.Companion.getRealUrl(video);
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(video.fileFullPath)) {
                video.state = 7;
                return;
            }
            video.downloadUrl = url;
            video.state = 1;
            video.timestamp = System.currentTimeMillis();
            dao.updateDownloadVideoByVid(video);
            FileDownloader downloader = new FileDownloader(video, url, new File(video.fileFullPath), new Progress(video), 2);
            mDownloaders.put(video.vid, downloader);
            if (downloader.download()) {
                video.state = DownloadVideo.STATE_FINISHED;
                CdeDownloader.Companion.handleCdeResult(video, this);
            } else if (video.state == 1) {
                video.state = 3;
            }
        } catch (LetvDownloadException e) {
            e.printException();
            video.state = e.getState();
        } catch (Exception e) {
            DownloadUtil.saveException(video, "download failed: " + e);
            video.state = 6;
        } finally {
            mDownloaders.remove(video.vid);
            dao.updateDownloadVideoByVid(video);
            stopIfNoDownload();
        }
    }

    /** At most once a second: the speed, then the store, network, notice and row (CdeDownloader.handleDownloading). */
    private class Progress implements DownloadListener {
        private final DownloadVideo mVideo;
        private long mTime = System.currentTimeMillis();
        private long mBytes;

        Progress(DownloadVideo video) {
            mVideo = video;
        }

        @Override
        public void addProgress(int riseSize) {
            long now = System.currentTimeMillis();
            if (now - mTime < 1000) {
                return;
            }
            mVideo.speed = String.valueOf((mVideo.downloaded - mBytes) * 1000 / (now - mTime));
            mTime = now;
            mBytes = mVideo.downloaded;
            try {
                CdeDownloader.Companion.handleDownloading(mVideo, DownloadService.this);
            } catch (CdeDownloadException e) {
                e.printException();
            }
        }

        @Override
        public void execute() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onFinish() {
        }
    }

    public Map<Long, DownloadVideo> getVideoMaps() {
        return mVideoMaps;
    }

    /** Keeps the video as it is now and writes its row. */
    public void updateDownloading(DownloadVideo video) {
        if (video == null) {
            return;
        }
        mVideoMaps.put(video.vid, video);
        DownloadDBDao.Companion.getInstance(this).updateDownloadVideoByVid(video);
    }

    /** Stops the HTTP downloads; each one's row is left paused. */
    public void pauseAllDownload() {
        for (FileDownloader downloader : mDownloaders.values()) {
            downloader.stop();
        }
    }

    /** Stops the service when no download is waiting or loading. */
    public void stopIfNoDownload() {
        for (DownloadVideo video : mVideoMaps.values()) {
            if (isWaitingOrLoading(video)) {
                return;
            }
        }
        stopSelf();
    }

    private static boolean isWaitingOrLoading(DownloadVideo video) {
        return video != null && (video.state == 0 || video.state == 1);
    }

    @Override
    public void onDestroy() {
        if (_service == this) {
            _service = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
