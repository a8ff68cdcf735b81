/*
 * Abstract base for native feed ad cards that is also the click listener for their root layout.
 * Construction inflates a half-page or full layout, depending on whether the Bundle's statistic
 * page id equals the half-play page, then binds the views. Subclasses supply setData, getFrom,
 * onExposured and onClick, and call show with an AdParams to fill brand, title, subtitle and icon.
 * The Bundle also supplies frag id, fl and rank for statistics strings.
 */
package com.letv.android.client.letvadthird.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.letvadthird.R;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;
import com.letv.datastatistics.constant.PageIdConstant;

public abstract class BaseNativeView implements View.OnClickListener {

    private static final String TAG = "BaseNativeView_";
    protected View view;
    private ImageView mIv, mIvTencents;
    private TextView mTvFlag, mTvBrand, mTvTitle, mTvSubTitle;
    private View mNativeAdDividerLine;
    protected Context mContext;
    private Bundle mData;
    protected LinearLayout mDataLayout;

    /**
     * With no Bundle, getPageID returns "", so isHalfPage is false and the full layout is used.
     */
    public BaseNativeView(Context context) {
        mContext = context;
        init();
    }

    public BaseNativeView(Context context, Bundle data) {
        mContext = context;
        // mData must be assigned before init, because init calls isHalfPage, which reads the page
        // id from it.
        mData = data;
        init();
    }


    private void init() {
        LogInfo.log("ad_third", TAG + "init");
        if (isHalfPage()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_base_native_view_2, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_base_native_view, null);
        }
        mDataLayout = (LinearLayout) view.findViewById(R.id.ad_third_root);

        mTvFlag = (TextView) view.findViewById(R.id.ad_third_flag);
        mTvBrand = (TextView) view.findViewById(R.id.ad_third_brand);
        mTvTitle = (TextView) view.findViewById(R.id.ad_third_title);
        mTvSubTitle = (TextView) view.findViewById(R.id.ad_third_subTitle);
        mIv = (ImageView) view.findViewById(R.id.ad_third_iv);
        mIvTencents = (ImageView) view.findViewById(R.id.ad_third_tencent_logo);
        mNativeAdDividerLine = view.findViewById(R.id.item_nativead_divider_line);

        // onClick is not implemented here; the concrete subclass must provide it, since this
        // abstract class declares View.OnClickListener.
        mDataLayout.setOnClickListener(this);
        // isTencents runs from the constructor, before subclass field initializers, so an override
        // must not rely on subclass fields. A true result hides the flag and brand text and shows
        // the logo image instead.
        if (isTencents()) {
            mTvFlag.setVisibility(View.GONE);
            mTvBrand.setVisibility(View.GONE);
            mIvTencents.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null params argument is ignored. The divider is only ever made visible here, never hidden
     * again.
     */
    protected void show(AdParams params) {
        LogInfo.log("ad_third", TAG + "show");
        if (params == null) {
            return;
        }

        // TextUtils.equals tolerates a null page id, which getString returns when the key is
        // missing.
        if (TextUtils.equals(getPageID(), PageIdConstant.index)) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }

        mDataLayout.setVisibility(View.VISIBLE);
        mTvBrand.setText(params.brand);
        mTvTitle.setText(params.title);
        mTvSubTitle.setText(params.subTitle);
        ImageDownloader.getInstance().download(mIv, params.iconUrl, R.drawable.placeholder_no_corner);
    }

    public View getView() {
        return view;
    }

    protected boolean isTencents() {
        return false;
    }

    protected String getPageID() {
        return mData != null ? mData.getString("statistic_pageid") : "";
    }

    private String getFragID() {
        String fragid = mData != null ? mData.getString("statistic_fragid") : "";
        if (!TextUtils.isEmpty(fragid)) {
            fragid = "fragid=" + fragid;
        }
        return fragid;
    }

    protected boolean isHalfPage() {
        return (!TextUtils.isEmpty(getPageID()) && getPageID().equals(PageIdConstant.halfPlayPage));
    }

    /**
     * Example: fragid "7" with getFrom() returning "gdt" gives "fragid=7&adfrom=gdt"; a missing
     * fragid gives "adfrom=gdt".
     */
    protected String getExtra() {
        String extra = getFragID();
        if (TextUtils.isEmpty(extra)) {
            extra = "adfrom=" + getFrom();
        } else {
            extra = extra + "&adfrom=" + getFrom();
        }
        return extra;
    }

    protected String getFL() {
        return mData != null ? mData.getString("statistic_fl") : "";
    }

    protected int getPosition() {
        // Rank defaults to 0 when there is no Bundle or no statistic_rank key.
        return mData != null ? mData.getInt("statistic_rank", 0) : 0;
    }

    public abstract void setData(Object object);

    protected abstract String getFrom();

    protected abstract boolean onExposured();

    public static class AdParams {
        public String iconUrl;
        public String title;
        public String subTitle;
        public String brand;
    }
}
