package com.letv.core.bean;

/**
 * One play-history entry, as the play-trace API returns it and the local trace table keeps it.
 */
public class PlayRecord implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int channelId;
    public int albumId;
    public int videoId;
    public int videoNextId;
    public String userId;
    public int from;
    public int upgc;
    public int videoType;
    public int type;
    public long totalDuration;
    public long playedDuration;
    public long updateTime;
    public String title;
    public String videoTypeKey;
    public int pay;
    public String userNickName;
    public String picture;
    public String img;
    public String img300;
    public int segmentVideo;
    public String closurePid;
    public String closureVid;
    public String closureNextId;
    public String closureAlbumTitle;
    public String closureSource;

    /** The kind of device a record was played on, by its from value. */
    public enum DeviceFrom {
        PHONE, PC, PAD, TV, WEB
    }

    /** from: 1 PC, 3 pad, 4 TV, 5 web; anything else a phone. */
    public DeviceFrom getFrom() {
        switch (from) {
            case 1:
                return DeviceFrom.PC;
            case 3:
                return DeviceFrom.PAD;
            case 4:
                return DeviceFrom.TV;
            case 5:
                return DeviceFrom.WEB;
            default:
                return DeviceFrom.PHONE;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayRecord)) return false;
        PlayRecord other = (PlayRecord) o;
        return albumId == other.albumId && videoId == other.videoId;
    }

    @Override
    public int hashCode() {
        return 31 * albumId + videoId;
    }
}
