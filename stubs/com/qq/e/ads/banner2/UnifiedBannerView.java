// Stand-in for the Tencent GDT ad SDK (com.qq.e): the banner view: a placeholder. loadAD reports received, attaching reports exposure,
// a click reports clicked.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.standin.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    loaded = true;
                    addView(AdPlaceholder.view(getContext(), "ad placeholder (GDT banner)", new Runnable() {
                        @Override
                        public void run() {
                            listener.onADClicked();
                        }
                    }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
                }
                listener.onADReceive();
                exposeIfShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
