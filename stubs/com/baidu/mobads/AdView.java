// Stand-in for the Baidu ad SDK (com.baidu.mobads): the banner view, a placeholder. Setting the listener reports ready, being
// attached reports show, a click reports a click.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.standin.AdPlaceholder;

import org.json.JSONObject;

/**
 * The placeholder is 150 pixels high. onAdShow fires at most once, from whichever of the posted
 * setListener task or attachment finds both listener and window.
 */
public class AdView extends RelativeLayout {
    private AdViewListener listener;
    private boolean shown;

    public AdView(Context context, String adPlaceId) {
        super(context);
        addView(AdPlaceholder.view(context, "ad placeholder (Baidu banner)", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClick(new JSONObject());
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
    }

    public void setListener(final AdViewListener listener) {
        this.listener = listener;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(AdView.this);
                showIfAttached();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (listener != null && !shown && isAttachedToWindow()) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
