package com.letv.download.bean;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;

/**
 * One downloaded (or downloading) video: its ids, place in the album (ord), where it is stored,
 * how far it got and its state. States: 0 waiting, 1 loading, 2 paused, 3 store error, 4 finished,
 * 6 network error, 7 no url, 8 server error, 9 download engine error.
 */
public class DownloadVideo implements LetvBaseBean {

    public static final int STATE_FINISHED = 4;

    public long vid;
    public long aid;
    public long cid;
    public int ord;
    public String name;
    public String picUrl;
    public String mmsid;
    public long duration;
    public long btime;
    public long etime;
    public String videoTypeKey;
    public int streamType;
    public boolean isDolby;
    public boolean isFromRecomm;
    public String downloadUrl;
    public String filePath;
    public String fileFullPath;
    public long downloaded;
    public long totalsize;
    public int state;
    public int errorCode;
    public String errorMsg;
    public long timestamp;
    public long finishTimestamp;

    /** A new download of video (of album when known) in the given stream, waiting to start. */
    public static DownloadVideo createNewDownloadVideo(AlbumInfo album, VideoBean video, int stream, boolean isDolby,
            boolean isFromRecomm) {
        DownloadVideo d = new DownloadVideo();
        d.vid = video.vid;
        d.aid = album != null ? album.pid : video.pid;
        d.cid = video.cid;
        d.name = video.nameCn;
        d.picUrl = video.pic320_200;
        d.mmsid = video.mid;
        d.duration = video.duration;
        d.btime = video.btime;
        d.etime = video.etime;
        d.videoTypeKey = video.videoTypeKey;
        d.streamType = stream;
        d.isDolby = isDolby;
        d.isFromRecomm = isFromRecomm;
        d.timestamp = System.currentTimeMillis();
        return d;
    }

    public synchronized void incrementBytes(int bytes) {
        downloaded += bytes;
    }

    public boolean isFinished() {
        return state == STATE_FINISHED;
    }

    public long getVid() { return vid; }
    public long getAid() { return aid; }
    public long getCid() { return cid; }
    public int getOrd() { return ord; }
    public String getName() { return name; }
    public String getMmsid() { return mmsid; }
    public long getDuration() { return duration; }
    public long getBtime() { return btime; }
    public long getEtime() { return etime; }
    public String getVideoTypeKey() { return videoTypeKey; }
    public String getFileFullPath() { return fileFullPath; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
