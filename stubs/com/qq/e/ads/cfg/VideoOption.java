// Stand-in for the Tencent GDT ad SDK (com.qq.e): video-ad options (kept, read back by the getters).
package com.qq.e.ads.cfg;

public class VideoOption {
    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean detailPageMuted;
    private final boolean needCoverImage;
    private final boolean needProgressBar;
    private final boolean enableDetailPage;
    private final boolean enableUserControl;

    private VideoOption(Builder b) {
        autoPlayMuted = b.autoPlayMuted;
        autoPlayPolicy = b.autoPlayPolicy;
        detailPageMuted = b.detailPageMuted;
        needCoverImage = b.needCoverImage;
        needProgressBar = b.needProgressBar;
        enableDetailPage = b.enableDetailPage;
        enableUserControl = b.enableUserControl;
    }

    public boolean getAutoPlayMuted() { return autoPlayMuted; }
    public int getAutoPlayPolicy() { return autoPlayPolicy; }
    public boolean isDetailPageMuted() { return detailPageMuted; }
    public boolean isNeedCoverImage() { return needCoverImage; }
    public boolean isNeedProgressBar() { return needProgressBar; }
    public boolean isEnableDetailPage() { return enableDetailPage; }
    public boolean isEnableUserControl() { return enableUserControl; }

    public static final class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy = 1;
        private boolean detailPageMuted;
        private boolean needCoverImage = true;
        private boolean needProgressBar = true;
        private boolean enableDetailPage = true;
        private boolean enableUserControl;

        public Builder setAutoPlayMuted(boolean v) { autoPlayMuted = v; return this; }
        public Builder setAutoPlayPolicy(int v) { autoPlayPolicy = v; return this; }
        public Builder setDetailPageMuted(boolean v) { detailPageMuted = v; return this; }
        public Builder setNeedCoverImage(boolean v) { needCoverImage = v; return this; }
        public Builder setNeedProgressBar(boolean v) { needProgressBar = v; return this; }
        public Builder setEnableDetailPage(boolean v) { enableDetailPage = v; return this; }
        public Builder setEnableUserControl(boolean v) { enableUserControl = v; return this; }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
