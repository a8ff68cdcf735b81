// Stand-in for the Tencent GDT ad SDK (com.qq.e): the reward video ad. loadAD reports loaded and cached; showAD opens a placeholder
// (AdPlaceholder.reward) and reports show and exposure; closing it reports video complete,
// reward and close, in the SDK's order.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.standin.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the load time and reports load then cache on the main thread; showAD sets hasShown and
 * opens a reward placeholder whose close reports video complete, a reward map with a transId, then
 * close; getExpireTimestamp is 30 minutes past the last loadAD.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        AdPlaceholder.track(context);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        showAD(null);
    }

    public void showAD(Activity activity) {
        shown = true;
        AdPlaceholder.reward(activity != null ? activity : context, "ad placeholder (GDT reward video)", new AdPlaceholder.RewardCallbacks() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onClose() {
                listener.onVideoComplete();
                Map<String, Object> map = new HashMap<>();
                map.put("transId", posId + "-" + SystemClock.elapsedRealtime());
                listener.onReward(map);
                listener.onADClose();
            }
        });
    }
}
