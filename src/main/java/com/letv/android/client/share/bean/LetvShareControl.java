/*
 * Keeps one shared object that holds the current Share data and a boolean share flag, reached
 * through getInstance. getShare creates a default Share on first use, with video and album URL
 * templates that contain {vid} and {aid} placeholders.
 */
package com.letv.android.client.share.bean;

import com.letv.core.bean.Share;

public class LetvShareControl {

    /**
     * Created eagerly when the class loads, and also exposed as a public field next to
     * getInstance.
     */
    public static final LetvShareControl mLetvShareControl = new LetvShareControl();
    private Share share;

    public static LetvShareControl getInstance() {
        return mLetvShareControl;
    }

    public Share getShare() {
        // The default is built lazily, so after setShare(null) the next getShare call rebuilds the
        // default templates.
        if (share == null) {
            share = new Share();
            share.video_url = "http://m.videosite.example/vplay_{vid}.html";
            share.album_url = "http://www.videosite.example/ptv/pplay/{aid}.html";
        }
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public interface LetvShareImp {
    }

    private boolean isShare;

    public boolean isShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }
}
