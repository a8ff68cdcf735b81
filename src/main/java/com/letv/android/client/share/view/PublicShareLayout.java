/*
 * Offers a row of five share icons for a live item and sends the tapped one to the matching
 * platform controller. The constructor inflates the layout and wires the icons; setData stores the
 * item; each click builds share parameters from it with a share type from 0 to 4. Only a
 * LiveRemenBaseBean produces parameters; any other bean, or none, makes every tap a no-op. The
 * context is cast to FragmentActivity and Activity, so it must be an activity.
 */
package com.letv.android.client.share.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.LiveBookShareProtocol;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.android.client.share.controller.LetvQZoneShare;
import com.letv.android.client.share.controller.LetvSinaShare;
import com.letv.android.client.share.controller.LetvTencentShare;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.android.client.share.controller.TencentInstance;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.LiveRemenListBean;
import com.letv.core.utils.ToastUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class PublicShareLayout implements LiveBookShareProtocol, View.OnClickListener {

    /**
     * Inflated once with no parent; the caller attaches the view returned by getView.
     */
    private View mView;

    private ImageView mWXTimeLineShare;
    private ImageView mWXShare;
    private ImageView mSinaShare;
    private ImageView mQZone;
    private ImageView mTencent;

    /**
     * Null until setData is called.
     */
    private LetvBaseBean mBaseBean;

    private Context mContext;

    public PublicShareLayout(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // 分享布局
        mView = LayoutInflater.from(mContext).inflate(R.layout.public_share_layout, null);

        mWXTimeLineShare = (ImageView) mView.findViewById(R.id.wx_timeline_icon_invite);
        mWXShare = (ImageView) mView.findViewById(R.id.weixin_icon_invite);
        mSinaShare = (ImageView) mView.findViewById(R.id.sina_icon_invite);
        mQZone = (ImageView) mView.findViewById(R.id.qzone_icon_invite);
        mTencent = (ImageView) mView.findViewById(R.id.tencent_icon_invite);

        mWXTimeLineShare.setOnClickListener(this);
        mWXShare.setOnClickListener(this);
        mSinaShare.setOnClickListener(this);
        mQZone.setOnClickListener(this);
        mTencent.setOnClickListener(this);
    }

    @Override
    public void setData(LetvBaseBean bean) {
        // Should be called before the icons are tapped, since getShareParam reads it on each
        // click.
        mBaseBean = bean;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {

        // Icons map to share types 0 timeline, 1 chat, 2 Sina, 3 QZone and 4 Tencent.
        int id = v.getId();
        if (id == R.id.wx_timeline_icon_invite) {
            doWXTimeLine(true);
        } else if (id == R.id.weixin_icon_invite) {
            doWXTimeLine(false);
        } else if (id == R.id.sina_icon_invite) {
            doSinaShare();
        } else if (id == R.id.qzone_icon_invite) {
            doQZoneShare();
        } else if (id == R.id.tencent_icon_invite) {
            doTencentShare();
        }
    }

    private void doWXTimeLine(boolean isTimeLine) {
        // true selects type 0, false type 1.
        ShareConfig.GenericShareParam shareParam = getShareParam(isTimeLine ? 0 : 1);
        if (shareParam != null) {
            LetvWeixinShare.share((FragmentActivity) mContext, shareParam, isTimeLine, PageIdConstant.halfPlayPage);
        }
    }

    private void doSinaShare() {
        ShareConfig.GenericShareParam shareParam = getShareParam(2);
        if (shareParam != null) {
            LetvSinaShare.share((FragmentActivity) mContext, shareParam, PageIdConstant.halfPlayPage);
        }
    }

    private void doQZoneShare() {
        com.tencent.tauth.Tencent instance = TencentInstance.getInstance(BaseApplication.getInstance());
        // Without an SSO-capable QQ client a hint toast is shown and no parameter is built.
        if (!instance.isSupportSSOLogin((Activity) mContext)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.share_qq_install_hint));
            return;
        }

        ShareConfig.GenericShareParam shareParam = getShareParam(3);
        if (shareParam != null) {
            LetvQZoneShare.getInstance().share((FragmentActivity) mContext, shareParam, PageIdConstant.halfPlayPage);
        }
    }

    private void doTencentShare() {
        com.tencent.tauth.Tencent instance = TencentInstance.getInstance(BaseApplication.getInstance());
        // Same QQ client check as the QZone share.
        if (!instance.isSupportSSOLogin((Activity) mContext)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.share_qq_install_hint));
            return;
        }

        ShareConfig.GenericShareParam shareParam = getShareParam(4);
        if (shareParam != null) {
            LetvTencentShare.getInstance().share((FragmentActivity) mContext, shareParam, PageIdConstant.halfPlayPage);
        }
    }

    /**
     * 日程和直播的时候分享的链接需要做处理
     */
    private String getShareLiveUrl() {
        // Any other bean type gives a null URL.
        if (mBaseBean instanceof LiveRemenListBean.LiveRemenBaseBean) {
            LiveRemenListBean.LiveRemenBaseBean remenBaseBean = (LiveRemenListBean.LiveRemenBaseBean) mBaseBean;

            String ch = remenBaseBean.ch;
            String id = remenBaseBean.id;

            try {
                // The seven listed channels keep the text after their last underscore, e.g.
                // "letv_live_sports" becomes "sports"; every other value, null included, becomes
                // "other".
                if (TextUtils.equals(ch, "letv_live_sports") || TextUtils.equals(ch, "letv_live_music")
                        || TextUtils.equals(ch, "letv_live_ent") || TextUtils.equals(ch, "letv_live_brand")
                        || TextUtils.equals(ch, "letv_live_finance") || TextUtils
                        .equals(ch, "letv_live_information") || TextUtils.equals(ch, "letv_live_game")) {
                    ch = ch.substring(ch.lastIndexOf("_") + 1);
                } else {
                    ch = "other";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The placeholders are replaced literally; a null id makes String.replace throw.
            String url = "http://m.videosite.example/live/play_{channel}.html?id={id}";
            url = url.replace("{channel}", ch);
            url = url.replace("{id}", id);

            return url;
        }
        return null;
    }

    private String getLiveTitle(LiveRemenListBean.LiveRemenBaseBean baseBean) {
        String shareTitle = baseBean.title;
        // Only a sports item with isVS "1" gets a match title; home "A" and guest "B" give "A VS
        // B".
        if (TextUtils.equals(baseBean.ch, "letv_live_sports") &&
                TextUtils.equals(baseBean.isVS, "1")) {
            shareTitle = baseBean.home + " VS " + baseBean.guest;
        }
        return shareTitle;
    }

    private ShareConfig.GenericShareParam getShareParam(int shareType) {

        if (mBaseBean instanceof LiveRemenListBean.LiveRemenBaseBean) {
            LiveRemenListBean.LiveRemenBaseBean baseBean = (LiveRemenListBean.LiveRemenBaseBean) mBaseBean;
            ShareStatisticInfoBean shareInfo = new ShareStatisticInfoBean();
            shareInfo.shareCompleteFragId = "s10";
            shareInfo.lid = baseBean.id;
            // Key 3 with title and description tuned per share type, an analysis parameter added
            // to the live URL, the focus picture and type "video"; the statistics bean carries
            // only the completion id and the live id.
            ShareConfig.GenericShareParam shareParam = new ShareConfig.GenericShareParam(3,
                    ShareUtils.getLiveBookTitle(getLiveTitle(baseBean), shareType),
                    ShareUtils.getLiveBookDesc(baseBean.description, shareType),
                    ShareUtils.addAnalysisParam(getShareLiveUrl(), shareType, 0),
                    baseBean.focusPic, "video", shareInfo);
            return shareParam;
        }

        // Callers skip sharing on null.
        return null;
    }

}
