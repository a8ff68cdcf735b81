/*
 * Holds the RelativeLayout that banner views fill through getLayout(). The one-argument
 * constructor inflates its own layout with a null parent and uses the inner
 * ad_third_banner_layout, while the two-argument constructor adopts the caller's container and
 * inflates nothing.
 */
package com.letv.android.client.letvadthird.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.android.client.letvadthird.R;

public class BaseBannerView {

    private View mRoot;
    private RelativeLayout mLayout;
    private Context mContext;


    public BaseBannerView(Context context) {
        mContext = context;
        init();

    }

    public BaseBannerView(Context context, RelativeLayout layout) {
        mContext = context;
        mLayout = layout;
    }

    private void init() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_base_banner_view, null);
        mLayout = (RelativeLayout)mRoot.findViewById(R.id.ad_third_banner_layout);

    }
    public RelativeLayout getLayout() {
       return mLayout;
    }

}
