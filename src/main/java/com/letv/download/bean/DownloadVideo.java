package com.letv.download.bean;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;

/**
 * One downloaded (or downloading) video: its ids, place in the album (ord), where it is stored,
 * how far it got and its state. States: 0 waiting, 1 loading, 3 paused, 4 finished, 5 finished
 * without its subtitle, 6 network error, 7 no url (server error), 8 store error, 9 download engine error.
 */
public class DownloadVideo implements LetvBaseBean {

    public static final int STATE_FINISHED = 4;

    public long vid;
    public long aid;
    public int cid;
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
    /** 1: downloadUrl was given with the video and is fetched as it is. */
    public int from;
    public String pcode;
    public String version;
    public boolean hasSubtitle;
    public String subtitleUrl;
    public String subtitleCode;
    public boolean isMultipleAudio;
    public String multipleAudioCode;
    /** Bytes a second, as the engine reports it. */
    public String speed;
    public DownloadAlbum mDownloadAlbum;
    public boolean isVipDownload;
    public long serverTotalSize;
    /** The row id in the download database of older versions (their parts name it). */
    public long rowID;
    public int threadNum;
    public boolean isNew;
    public boolean isWatch;
    public int type;
    public long length;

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

    /** The download stopped on an error (subtitle, network, server, store or engine). */
    public boolean isErrorState() {
        return state >= 5 && state <= 9;
    }

    /** The state in words, for the download trace. */
    public String getReadableDownloadState() {
        switch (state) {
            case 0: return "waiting";
            case 1: return "loading";
            case 3: return "paused";
            case STATE_FINISHED: return "finished";
            default: return "error " + state;
        }
    }

    public long getVid() { return vid; }
    public long getAid() { return aid; }
    public int getCid() { return cid; }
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
    public long getDownloaded() { return downloaded; }
    public long getTotalsize() { return totalsize; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
