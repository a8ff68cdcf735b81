// Stand-in for the 360 Torch ad SDK (com.ak.torch): a native ad's content (never loaded here; only the type the code compiles against).
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import org.json.JSONObject;

public interface TorchNativeAd {
    JSONObject getContent();

    void onAdShowed(View view);

    void onAdClick(Activity activity, View view, Point pointDown, Point pointUp);
}
