/*
 * Wraps the SDK's VideoOption behind its own Builder. Each Builder setter forwards to a
 * VideoOption.Builder, the private constructor builds the VideoOption, and the getters read back
 * from it. The auto-play policy is range-checked before it is forwarded. getOptions exports three
 * of the settings as JSON. The wrapped field is final and the class has no setters.
 */
package adsdk.dw.com.cfg;

import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;

import org.json.JSONObject;

/**
 * 视频广告更丰富的配置类，封装 VideoOption
 * <p>
 * 广告容器渲染方式 container_render：0 UNKNOWN，1 SDK，2 DEV
 * <p>
 * 自动播放策略 auto_play_policy：0 WIFI，1 ALWAYS，2 NEVER，超出范围时重置为 1
 */
public class SytVideoOption {
    /**
     * Render-mode constants; this class's code does not reference them.
     */
    public static final class VideoADContainerRender {
        public static final int UNKNOWN = 0;
        public static final int SDK = 1;
        public static final int DEV = 2;
    }

    /**
     * WIFI and NEVER bound the range accepted by setAutoPlayPolicy, so these values must stay
     * contiguous from WIFI to NEVER.
     */
    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    /**
     * Play-policy constants; this class's code does not reference them.
     */
    public static final class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }

    private final VideoOption videoOption;

    public VideoOption getVideoOption() {
        return videoOption;
    }

    private SytVideoOption(Builder builder) {
        this.videoOption = builder.videoBuilder.build();
    }

    public boolean getAutoPlayMuted() {
        return videoOption.getAutoPlayMuted();
    }

    public int getAutoPlayPolicy() {
        return videoOption.getAutoPlayPolicy();
    }

    public boolean isNeedProgressBar() {
        return videoOption.isNeedProgressBar();
    }

    public boolean isNeedCoverImage() {
        return videoOption.isNeedCoverImage();
    }

    public boolean isEnableDetailPage() {
        return videoOption.isEnableDetailPage();
    }

    public boolean isEnableUserControl() {
        return videoOption.isEnableUserControl();
    }

    public boolean isDetailPageMuted() {
        return videoOption.isDetailPageMuted();
    }

    /**
     * Only autoPlayMuted, autoPlayPolicy and detailPageMuted are exported. If putOpt fails, the
     * error is logged and the partly filled object is still returned.
     */
    public JSONObject getOptions() {
        JSONObject options = new JSONObject();
        try {
            options.putOpt("autoPlayMuted", getAutoPlayMuted());
            options.putOpt("autoPlayPolicy", getAutoPlayPolicy());
            options.putOpt("detailPageMuted", isDetailPageMuted());
        } catch (Exception e) {
            Log.e("SytVideoOption", "Get video options error: " + e.getMessage(), e);
        }
        return options;
    }

    public static final class Builder {
        /**
         * Holds every setting until build; SytVideoOption keeps nothing except the built
         * VideoOption.
         */
        private VideoOption.Builder videoBuilder;

        public Builder() {
            videoBuilder = new VideoOption.Builder();
        }

        public final Builder setAutoPlayMuted(boolean autoPlayMuted) {
            videoBuilder.setAutoPlayMuted(autoPlayMuted);
            return this;
        }

        public final Builder setAutoPlayPolicy(int policy) {
            // A value from 0 to 2 is forwarded as given. Any other value, such as 5 or -1, is
            // logged and replaced with ALWAYS (1), so the caller's value is changed without an
            // exception.
            if (policy >= AutoPlayPolicy.WIFI && policy <= AutoPlayPolicy.NEVER) {
                videoBuilder.setAutoPlayPolicy(policy);
            } else {
                Log.e("SytVideoOption", "invalid value of autoPlayPolicy, can only be [" + AutoPlayPolicy.WIFI + ", " + AutoPlayPolicy.NEVER + "], reset to : " + AutoPlayPolicy.ALWAYS);
                videoBuilder.setAutoPlayPolicy(AutoPlayPolicy.ALWAYS);
            }
            return this;
        }

        public final Builder setNeedProgressBar(boolean needProgressBar) {
            videoBuilder.setNeedProgressBar(needProgressBar);
            return this;
        }

        public final Builder setNeedCoverImage(boolean needCoverImage) {
            videoBuilder.setNeedCoverImage(needCoverImage);
            return this;
        }

        public final Builder setEnableDetailPage(boolean enableDetailPage) {
            videoBuilder.setEnableDetailPage(enableDetailPage);
            return this;
        }

        public final Builder setEnableUserControl(boolean enableUserControl) {
            videoBuilder.setEnableUserControl(enableUserControl);
            return this;
        }

        public final Builder setDetailPageMuted(boolean detailPageMuted) {
            videoBuilder.setDetailPageMuted(detailPageMuted);
            return this;
        }

        public final SytVideoOption build() {
            return new SytVideoOption(this);
        }
    }
}
