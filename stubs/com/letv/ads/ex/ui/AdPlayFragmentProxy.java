// Stand-in for the maker's ad SDK (com.letv.ads.ex): the fragment that plays front/mid/pause ads. There is no
// ad server here: it shows nothing, informs no ad of the player's panels, and its ad is always finished.
package com.letv.ads.ex.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.letv.ads.ex.client.IVideoStatusInformer;

public abstract class AdPlayFragmentProxy extends Fragment {
    public interface OnPauseADListener {
    }

    public AdPlayFragmentProxy(Context context) {
    }

    public abstract int getContainerId();

    public IVideoStatusInformer getIVideoStatusInformer() {
        return null;
    }

    public boolean isFinishAd() {
        return true;
    }

    public long getAdsRequestTime() {
        return 0;
    }

    public long getAdsPlayFirstFrameTime() {
        return 0;
    }

    public long getAdsVideoTotalTime() {
        return 0;
    }

    public long getAdsCombineCostTime() {
        return 0;
    }

    public long getAdsPlayLoadTime() {
        return 0;
    }

    public long getAdsInteractiveTimeInFact() {
        return 0;
    }

    public long getAdsCostPlayTimeInFact() {
        return 0;
    }
}
