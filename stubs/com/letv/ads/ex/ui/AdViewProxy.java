// Stand-in for the maker's ad SDK view (com.letv.ads.ex.ui.AdViewProxy): the slot a banner ad shows in.
// No ad service is reachable here: an ad element, if one is given, shows as a plain placeholder whose
// tap goes to the client listener, as the SDK reports a click.
package com.letv.ads.ex.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.adlib.sdk.types.AdElementMime;

public class AdViewProxy extends FrameLayout {

    /** The app's handler of an ad's click; true when the app did the jump itself. */
    public interface ClientListener {
        boolean handleADClick(AdElementMime ad);
    }

    private ClientListener mClientListener;
    private int mAdType;

    public AdViewProxy(Context context) {
        super(context);
    }

    public void setAdType(int adType) {
        mAdType = adType;
    }

    public void setClientListener(ClientListener listener) {
        mClientListener = listener;
    }

    public void showAD(final AdElementMime ad) {
        removeAllViews();
        if (ad == null) {
            return;
        }
        TextView placeholder = new TextView(getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText(ad.text == null ? "AD" : ad.text);
        placeholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClientListener != null) {
                    mClientListener.handleADClick(ad);
                }
            }
        });
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
    }
}
