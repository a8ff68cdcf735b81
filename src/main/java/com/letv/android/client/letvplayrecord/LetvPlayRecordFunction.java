package com.letv.android.client.letvplayrecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.android.client.letvplayrecord.fragment.MyRecordBaseFragment;
import com.letv.core.api.PlayRecordApi;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The play-record engine: local records in the play-trace table, their upload to the server and
 * the lookups the player asks for through the bus tasks of {@link MyPlayRecordActivityStatic}.
 */
public class LetvPlayRecordFunction {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Saves the records locally, replacing those of the same album and video. */
    public static void savePlayRecord(PlayRecordList list) {
        if (list == null) {
            return;
        }
        for (PlayRecord record : list) {
            DBManager.getInstance().getPlayTrace().savePlayTrace(record);
        }
    }

    /** Saves the record locally and, for a signed-in user, uploads it. */
    public static void submitPlayTrace(Context context, final PlayRecord record) {
        if (record == null) {
            return;
        }
        DBManager.getInstance().getPlayTrace().savePlayTrace(record);
        if (PreferencesManager.getInstance().isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upload(record);
                }
            }).start();
        }
    }

    /** The local record of this album and video, or null. */
    public static PlayRecord getPoint(long pid, long vid, boolean isDownload) {
        for (PlayRecord record : DBManager.getInstance().getPlayTrace().getAllPlayTrace(0)) {
            if (record.albumId == pid && record.videoId == vid) {
                return record;
            }
        }
        return null;
    }

    /** The local record with these closure ids and segment, or null. */
    public static PlayRecord getPlayRecordByClosureVIDPID(String closureVid, String closurePid, int segment) {
        for (PlayRecord record : DBManager.getInstance().getPlayTrace().getAllPlayTrace(0)) {
            if (record.segmentVideo == segment && equals(record.closureVid, closureVid)
                    && equals(record.closurePid, closurePid)) {
                return record;
            }
        }
        return null;
    }

    public static void deletePlayRecordBySegment(int segment) {
        for (PlayRecord record : DBManager.getInstance().getPlayTrace().getAllPlayTrace(0)) {
            if (record.segmentVideo == segment) {
                DBManager.getInstance().getPlayTrace().deletePlayTrace(record.albumId, record.videoId);
            }
        }
    }

    /**
     * Deletes the picked records (all of this kind when allPick) off the main thread, then tells
     * the fragment on the main thread.
     */
    public static void deletePlayRecord(Context context, final PlayRecordList list, final boolean allPick,
                                        final MyRecordBaseFragment fragment, final int kind) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlayRecordList delete = allPick ? DBManager.getInstance().getPlayTrace().getAllPlayTrace(kind) : list;
                if (delete != null) {
                    for (PlayRecord record : delete) {
                        DBManager.getInstance().getPlayTrace().deletePlayTrace(record.albumId, record.videoId);
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null) {
                            fragment.finshDelRecord(true);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Uploads one record; true when the server took it. */
    static boolean upload(PlayRecord record) {
        String url = PlayRecordApi.getInstance().addPlayTrace(record.videoId, record.albumId, record.channelId,
                record.playedDuration, record.totalDuration, record.title, record.upgc,
                PreferencesManager.getInstance().getSso_tk());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Uploads the local records of the signed-in user, then reports to its listener on the main
     * thread. Each start() runs a new upload; cancleAllQuest() drops the result of those running.
     */
    public static class SubmitPlayTracesThread {

        public interface SyncPlayTraces {
            void syncPlayRecord(boolean isSyncSuccess);
        }

        private final int mKind;
        private SyncPlayTraces mSyncPlayTraces;
        private int mGeneration;

        public SubmitPlayTracesThread(Context context, boolean isDelete) {
            this(context, isDelete, 0);
        }

        /** kind 1 uploads only the short-video records, any other kind all of them. */
        public SubmitPlayTracesThread(Context context, boolean isDelete, int kind) {
            mKind = kind;
        }

        public void setSyncPlayTraces(SyncPlayTraces syncPlayTraces) {
            mSyncPlayTraces = syncPlayTraces;
        }

        public synchronized void cancleAllQuest() {
            mGeneration++;
        }

        public void start() {
            final int generation;
            synchronized (this) {
                generation = mGeneration;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = true;
                    PlayRecordList list = DBManager.getInstance().getPlayTrace()
                            .getAllPlayTrace(mKind);
                    for (PlayRecord record : list) {
                        success &= upload(record);
                    }
                    final boolean result = success;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (SubmitPlayTracesThread.this) {
                                if (generation != mGeneration) {
                                    return;
                                }
                            }
                            if (mSyncPlayTraces != null) {
                                mSyncPlayTraces.syncPlayRecord(result);
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
