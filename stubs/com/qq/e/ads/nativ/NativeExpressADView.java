// Stand-in for the Tencent GDT ad SDK (com.qq.e): an express (SDK-drawn) ad view: here a plain placeholder. render() reports render success,
// it reports exposure when attached to a window and a click when clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.standin.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdPlaceholder.view(context, "ad placeholder (GDT express)", new Runnable() {
            @Override
            public void run() {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
    }

    public void render() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    /** The ad's data: none behind a placeholder. */
    public Object getBoundData() {
        return null;
    }

    public void destroy() {
        removeAllViews();
    }
}
