/*
 * Shows a grid of share targets as a floating panel and hands a tapped target to the matching
 * share controller. initView fills mData first and then binds it to the grid, whose adapter
 * reports taps to mOnShareListener; the switch in share() treats platforms 0 to 5 in the same
 * order that initData adds entries, so the two must be changed together. show and hide flip isHide
 * and call setVisible, which slides the panel in or out for live share sources and toggles it
 * directly otherwise. Either way mRunnable runs once the change is done, and tapping the panel
 * itself hides it.
 */
package com.letv.android.client.share.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.letv.android.client.commonlib.adapter.ShareGridAdapter;
import com.letv.android.client.commonlib.listener.OnFloatCallback;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.view.BaseFloatViewLayout;
import com.letv.android.client.share.R;
import com.letv.android.client.share.controller.LetvFacebookShare;
import com.letv.android.client.share.controller.LetvQZoneShare;
import com.letv.android.client.share.controller.LetvSinaShare;
import com.letv.android.client.share.controller.LetvTencentShare;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.android.client.share.utils.CopyLinkUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.List;

public class ShareFloatView extends BaseFloatViewLayout {
    public static String TAG = ShareFloatView.class.getSimpleName();
    /**
     * Content given to every share controller and to CopyLinkUtils for the copy link; set by
     * initView(shareParam, floatCallback) or setmShareParam.
     */
    private ShareConfig.ShareParam mShareParam;
    private Context mContext;
    /**
     * Stays -1 until a share param or setShareFrom sets it; it decides live mode and whether the
     * copy-link entry is added.
     */
    private int mShareFrom = -1;
    private OnFloatCallback mFloatCallback;
    /**
     * Starts true to match the GONE set in the constructor; show and hide act only on a real
     * change, so repeated calls neither restart an animation nor rerun mRunnable.
     */
    private boolean isHide = true;
    /**
     * Runs after each visibility change: at once in direct mode, and at the end of the animation
     * in live mode.
     */
    private Runnable mRunnable;
    /**
     * Selects the 3-column grid and the animated show and hide; recomputed only when a share param
     * arrives.
     */
    private boolean mIsFromLive = false;
    /**
     * The same list object is handed to the adapter, so initData clears and refills it rather than
     * replacing it.
     */
    private List<ShareGridAdapter.ShareEntity> mData = new ArrayList<>();
    /**
     * Link for the copy-link entry; only computed outside the Hong Kong branch of initData.
     */
    private String mUrl;

    public ShareFloatView(Context context) {
        this(context, null);
    }

    public ShareFloatView(final Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        // Kept because the share methods cast it to Activity or FragmentActivity.
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.share_float_view,
                this,
                true);
        setVisibility(View.GONE);
    }

    /**
     * Rebuilds from fields already set, for example by setmShareParam; data is filled before the
     * grid is bound because the adapter is created over mData.
     */
    public void initView() {
        initData();
        initFloatView();
    }

    /**
     * shareParam must not be null, since its shareFrom is read at once.
     */
    public void initView(ShareConfig.ShareParam shareParam, OnFloatCallback floatCallback) {
        mFloatCallback = floatCallback;
        mShareParam = shareParam;
        mShareFrom = shareParam.shareFrom;
        mIsFromLive = isFromLive(mShareFrom);
        initData();
        initFloatView();
    }

    private void initFloatView() {
        GridView grid = (GridView) findViewById(R.id.share_float_grid);
        // The adapter reports to mOnShareListener, not mFloatCallback, so taps land in share()
        // here; mFloatCallback only hears about the end of an animated hide.
        ShareGridAdapter adapter = new ShareGridAdapter(mContext,
                mData,
                mOnShareListener,
                ShareGridAdapter.FloatType.SHARE);
        // Live sources use 3 columns with no padding, others 4; with the 6 non-Hong Kong entries
        // that gives two rows of 3, or a row of 4 and a row of 2.
        if (mIsFromLive) {
            grid.setNumColumns(3);
            grid.setPadding(0, 0, 0, 0);
        } else {
            grid.setNumColumns(4);
        }
        grid.setAdapter(adapter);
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        };
        setOnClickListener(onClickListener);
    }

    /**
     * Only mShareFrom changes; mIsFromLive is not recomputed, and the new value takes effect on
     * the copy-link check at the next initData and on the Facebook share.
     */
    public void setShareFrom(int from) {
        mShareFrom = from;

    }

    private void initData() {
        // Cleared first so repeated initView calls do not stack duplicate entries.
        mData.clear();
        // Hong Kong gets a single Facebook entry at position 0; share() repeats the same check so
        // case 0 goes to Facebook there.
        if (LetvUtils.isInHongKong()) {
            mData.add(new ShareGridAdapter.ShareEntity(R.drawable.facebook_icon,
                    mContext.getString(R.string.facebook),
                    null,
                    true));
        } else {
            mData.add(new ShareGridAdapter.ShareEntity(R.drawable.friends_icon,
                    mContext.getString(R.string.pengyouquan),
                    null,
                    true));

            mData.add(new ShareGridAdapter.ShareEntity(R.drawable.weixin_icon,
                    mContext.getString(R.string.weixin),
                    null,
                    true));
            mData.add(new ShareGridAdapter.ShareEntity(R.drawable.sina_share_icon,
                    mContext.getString(R.string.sinaweibo),
                    null,
                    true));
            mData.add(new ShareGridAdapter.ShareEntity(R.drawable.qzone_icon,
                    mContext.getString(R.string.qzone),
                    null,
                    true));

            mData.add(new ShareGridAdapter.ShareEntity(R.drawable.qq_share_icon,
                    mContext.getString(R.string.qq),
                    null,
                    true));
            // Computed before the check so the copy entry can show the disabled icon when no link
            // exists, and so share() case 5 has the link.
            mUrl = CopyLinkUtils.getShareLink(mShareParam);
            if (ShareUtils.isAddCopyLink(mShareFrom)) {
                // The entry is still added with an empty link, only with another icon; case 5 then
                // copies nothing.
                mData.add(new ShareGridAdapter.ShareEntity(TextUtils.isEmpty(mUrl)
                        ? R.drawable.unable_copy_link_icon
                        : R.drawable.copy_link_icon,
                        StringUtils.getString(R.string.copy_link),
                        null,
                        true));
            }
        }
    }

    @Override
    public void hide() {
        if (!isHide) {
            isHide = true;
            setVisible(false);
        }
    }

    @Override
    public void show() {
        // Clears the app-wide share flag on every show, even when already visible;
        // WebShareFragment.onItemClick ignores taps while that flag is set.
        BaseApplication.getInstance().setWxisShare(false);
        if (isHide) {
            isHide = false;
            setVisible(true);
        }
    }

    private void setVisible(boolean falg) {
        // Direct mode: visibility changes at once and mRunnable runs synchronously before
        // returning.
        if (!mIsFromLive) {
            if (falg)
                super.setVisibility(VISIBLE);
            else
                super.setVisibility(GONE);
            if (mRunnable != null) {
                mRunnable.run();
            }
            return;
        }
        Animation animation = null;
        if (falg) {
            // Made visible before the slide-in starts so the animation is drawn.
            super.setVisibility(View.VISIBLE);
            LogInfo.log(TAG, " setVisibility out_to_right:");
            animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.in_from_right);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the filled-after animation and re-enables the view that was disabled
                    // while the animation ran.
                    ShareFloatView.this.clearAnimation();
                    ShareFloatView.this.setEnabled(true);
                    if (mRunnable != null) {
                        mRunnable.run();
                    }
                }
            });
        } else {
            LogInfo.log(TAG, " setVisibility out_to_right:");
            animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.out_to_right);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ShareFloatView.this.clearAnimation();
                    ShareFloatView.this.setEnabled(true);
                    // Gone only after the slide-out ends so the movement stays visible; then
                    // mFloatCallback is told with false.
                    ShareFloatView.this.setVisibility(View.GONE);
                    if (mFloatCallback != null) {
                        mFloatCallback.onPlayControlShow(false);
                    }
                    if (mRunnable != null) {
                        mRunnable.run();
                    }
                }
            });
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the end position until clearAnimation in the end listener.
        animation.setFillAfter(true);
        // Disabled for the length of the animation; each end listener enables it again.
        super.setEnabled(false);
        super.startAnimation(animation);
    }

    private OnFloatCallback mOnShareListener = new OnFloatCallback() {
        @Override
        public void share(int platform) {
            // The panel hides through hide() first, so isHide stays in step with the view. The
            // hide() calls in the handled cases below then do nothing.
            hide();
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(mContext, R.string.load_data_no_net);
                return;
            }
            // The full play page id is used for every platform, live sources included.
            String pageid = PageIdConstant.fullPlayPage;
            switch (platform) {
                case 0:
                    if (LetvUtils.isInHongKong()) {
                        onShareFacebook(pageid);
                    } else {
                        onShareWxTimeLine(true, pageid);
                    }
                    hide();
                    break;
                case 1:
                    onShareWxTimeLine(false, pageid);
                    hide();
                    break;
                case 2:
                    onShareSina(pageid);
                    hide();
                    break;
                case 3:
                    onShareQzone(pageid);
                    hide();
                    break;
                case 4:
                    onShareTencent(pageid);
                    hide();
                    break;
                case 5:
                    // Statistics for the copy-link tap; the arguments are passed as they stand.
                    StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(),
                            PageIdConstant.fullPlayPage,
                            "4",
                            "h223",
                            "5008",
                            6,
                            null);
                    // An empty link is skipped, so the tap only hides the panel.
                    if (!TextUtils.isEmpty(mUrl))
                        CopyLinkUtils.copyLink(mUrl);
                    hide();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayControlShow(boolean islock) {
        }

        @Override
        public void onSelect(BaseFloatViewLayout.FloatAction action) {
        }

        @Override
        public void setBtnMoreVisible(boolean visible) {

        }
    };

    /**
     * Both branches share; the not-logged-in branch just adds a network check with its own toast.
     */
    public void onShareSina(String pageid) {
        if (!LetvSinaShare.isLogin(mContext)) {
            if (NetworkUtils.isNetworkAvailable()) {
                sinaShareLogin(pageid);
            } else {
                ToastUtils.showToast(mContext, R.string.toast_net_null);
            }
        } else {
            sinaShareLogin(pageid);
        }
    }

    private void sinaShareLogin(String pageid) {
        // The cast needs mContext to be an Activity, otherwise it throws ClassCastException.
        LetvSinaShare.share((Activity) mContext, mShareParam, pageid);
    }

    public void onShareQzone(String pageid) {
        // Needs a FragmentActivity context, as does onShareTencent.
        LetvQZoneShare.getInstance().share((FragmentActivity) mContext,
                mShareParam,
                pageid);
    }

    public void onShareWxTimeLine(boolean timeline, String pageid) {
        LetvWeixinShare.share((Activity) mContext,
                mShareParam,
                timeline,
                pageid);
    }

    public void onShareFacebook(String pageid) {
        // Unlike the other targets, Facebook also receives mShareFrom.
        LetvFacebookShare.getInstance().shareToFacebook((Activity) mContext,
                mShareParam,
                mShareFrom,
                pageid);
    }

    public void onShareTencent(String pageid) {
        LetvTencentShare.getInstance().share((FragmentActivity) mContext,
                mShareParam,
                pageid);
    }

    public ShareConfig.ShareParam getmShareParam() {
        return mShareParam;
    }

    /**
     * mShareParam must not be null; live mode is recomputed but mData is not, so call initView()
     * afterwards to rebuild the grid.
     */
    public void setmShareParam(ShareConfig.ShareParam mShareParam) {
        this.mShareParam = mShareParam;
        mShareFrom = mShareParam.shareFrom;
        mIsFromLive = isFromLive(mShareFrom);
    }

    public OnFloatCallback getmFloatCallback() {
        return mFloatCallback;
    }

    public void setmFloatCallback(OnFloatCallback mFloatCallback) {
        this.mFloatCallback = mFloatCallback;
    }

    @Override
    public void setCallBackListener(BaseFloatViewLayout.CallBackListener listener) {

    }

    @Override
    public void clearVideos() {

    }

    /**
     * Replaces any earlier runnable; null stops the after-change call.
     */
    public void setRunnable(Runnable r) {
        mRunnable = r;
    }

    // share sources that come from live pages
    private boolean isFromLive(int mShareFrom) {
        // Only 3, 13 and 7 turn on live mode; any other value, including the initial -1, does not.
        if (mShareFrom == 3 || mShareFrom == 13 || mShareFrom == 7) {
            return true;
        }
        return false;
    }
}
