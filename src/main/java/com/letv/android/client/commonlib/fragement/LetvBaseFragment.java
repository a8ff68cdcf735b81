package com.letv.android.client.commonlib.fragement;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: keeps the host as mContext, names the fragment (getTagName) and
 * the container it goes into; onShow/onHide tell a fragment that its tab became visible or hidden.
 */
public abstract class LetvBaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** The tag the fragment is added under. */
    public abstract String getTagName();

    /** The id of the view the fragment is added into (0: none). */
    public int getContainerId() {
        return 0;
    }

    /** How the fragment goes away when hidden (screen-specific flag, as in LetvFragmentListener). */
    public int getDisappearFlag() {
        return 0;
    }

    /** Its tab became visible. */
    public void onShow() {
    }

    /** Its tab was hidden. */
    public void onHide() {
    }
}
