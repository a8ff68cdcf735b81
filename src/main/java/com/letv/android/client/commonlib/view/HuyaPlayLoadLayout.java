package com.letv.android.client.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.core.bean.TipMapBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class HuyaPlayLoadLayout extends FrameLayout implements View.OnClickListener, BasePlayLoadLayout {

    /**
     * Receiver of the actions raised by this layout; the methods invoked from this class are
     * calledInFinish, calledInError, onRequestErr, onNetChangeErr, onJumpErr, onPlayFailed,
     * onCloseBtnClick and commitErrorInfo.
     */
    public interface PlayLoadLayoutCallBack {

        public void calledInFinish();

        public void calledInError();

        public void onRequestErr();

        public void onNetChangeErr();

        public void onJumpErr();

        public void onVipErr(boolean isDolby);

        public void onDemandErr();

        public void closeDlna(boolean isDlna);

        public void onPlayFailed();

        public void onCloseBtnClick();

        public void commitErrorInfo();

    }

    /**
     * Region passed to ipError(String, IpErrorArea); only CN lets that method show the phone link.
     */
    public enum IpErrorArea {
        CN, HK, IpErrorArea, OTHER
    }

    /**
     * Animated spinner, started and stopped only through setLoadingViewVisible, which also toggles
     * loadingLayout around it.
     */
    private HuyaBaseLoadingView loading;
    /**
     * 选择清晰度loading布局和底色
     */
    private View loadingLayout;

    /**
     * 无法播放错误布局
     */
    private View not_play;
    private TextView no_play_tx;
    /**
     * 土豪中动态美化使用
     */
    private ImageView mCloseImg;
    /**
     * 信息提交成功
     */
    private View complaint_success;
    private TextView complaint_success_button;

    /**
     * 请求错误时布局
     */
    private View request_error;
    private TextView request_error_text;
    private TextView request_error_btn;
    /**
     * 无法播放错误
     */
    private View cannot_play;
    private TextView cannot_play_btn;
    /**
     * 片花跳转
     */
    private View jump_error;
    /**
     * IP鉴权错误
     */
    private View ip_error;
    private TextView ip_error_text;
    private TextView ip_error_call_text;
    private TextView jump_error_text;
    private TextView jump_error_btn;

    /**
     * 片花跳转播放无按钮
     */
    private TextView jump_error_button_disable;

    /**
     * 本地视频略缩图错误
     */
    private View local_error;
    /**
     * 信息提交
     */
    private TextView mTxtSubmitInfo;

    /**
     * 4G无wifi弹层处理
     */
    private RelativeLayout mLayoutNetChange;
    private TextView mNetChangeTipTextView;
    private TextView mNetChangeContinue;

    /**
     * 4G无wifi无网络用户可激活无wifi流量包
     */
    private LinearLayout mOrderActiveLL;
    private TextView mOrderActiveBT;
    private Context mContext;
    /**
     * Besides the codes listed on getErrState, ipError sets 7 and localError sets 8;
     * requestNotWifi() and complaintSuccess leave the value unchanged.
     */
    private int errState = 0;

    private PlayLoadLayoutCallBack callBack;
    /**
     * Set only by initWithNonCopyright; it hides the submit-info button in requestError, keeps
     * ipError() and ipError(String, boolean) from showing the call text, and makes
     * complaintSuccess return early.
     */
    private boolean mIsNonCopyright; // 是否为非完整版
    private boolean mIsLite; // 是否为lite版本
    private boolean mIsVip; // 是否为vip错误
    /**
     * Sticky: set by requestNotWifi(boolean) or requestError(boolean) and never reset here, so
     * later plain requestNotWifi() or requestError calls keep showing or hiding the close image
     * the same way.
     */
    private boolean mIsBeauty = false;
    private boolean shouldCheckGif = true;

    public HuyaPlayLoadLayout(Context context) {
        super(context);
        init(context);
    }

    public HuyaPlayLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated into this frame before findView, which needs those children; a
     * missing id would make the listener setup in findView throw.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.huya_play_loading_layout, this);
        findView();
    }

    /**
     * 错误信息的状态
     * 1-播放错误
     * 2-请求错误
     * 6-跳转错误
     * 0-非错误状态
     */
    public int getErrState() {
        return errState;
    }

    /**
     * Changes the code directly without touching any view, so the stored value can disagree with
     * the panel on screen.
     */
    public void setErrState(int errState) {
        this.errState = errState;
    }

    private void findView() {
        loading = (HuyaBaseLoadingView) findViewById(R.id.loading);
        loadingLayout = findViewById(R.id.loading_relativelayout);
        not_play = findViewById(R.id.no_play_error);
        no_play_tx = (TextView) findViewById(R.id.no_play_error_tx);
        request_error = findViewById(R.id.request_error);
        request_error_text = (TextView) findViewById(R.id.request_error_text);
        request_error_btn = (TextView) findViewById(R.id.request_error_btn);
        cannot_play = findViewById(R.id.cannot_play);
        cannot_play_btn = (TextView) findViewById(R.id.cannot_play_btn);
        jump_error = findViewById(R.id.jump_error);
        ip_error = findViewById(R.id.ip_error);
        ip_error_text = (TextView) findViewById(R.id.ip_error_text);
        ip_error_call_text = (TextView) findViewById(R.id.ip_error_call_text);
        jump_error_text = (TextView) findViewById(R.id.jump_error_text);
        jump_error_btn = (TextView) findViewById(R.id.jump_error_button);
        jump_error_button_disable = (TextView) findViewById(R.id.jump_error_button_disable);
        local_error = findViewById(R.id.local_error_view);
        mTxtSubmitInfo = (TextView) findViewById(R.id.txt_commit_info);
        complaint_success = findViewById(R.id.complaint_success);
        complaint_success_button = (TextView) findViewById(R.id.complaint_success_button);
        mLayoutNetChange = (RelativeLayout) findViewById(R.id.album_net_frame);
        mNetChangeTipTextView = (TextView) findViewById(R.id.album_net_change_text1);
        mNetChangeContinue = (TextView) findViewById(R.id.album_net_change_continue);
        mOrderActiveLL = (LinearLayout) findViewById(R.id.album_net_change_order_active_ll);
        mOrderActiveBT = (TextView) findViewById(R.id.album_net_change_order_active_bt);
        mCloseImg = (ImageView) findViewById(R.id.huya_play_load_close);
        // The clickable children all route to onClick, which tells them apart by id or by
        // reference; ipError(String, IpErrorArea) may later replace the call text's listener with
        // its own.
        mCloseImg.setOnClickListener(this);
        mTxtSubmitInfo.setOnClickListener(this);
        request_error_btn.setOnClickListener(this);
        cannot_play_btn.setOnClickListener(this);
        jump_error_btn.setOnClickListener(this);
        ip_error_call_text.setOnClickListener(this);
        complaint_success_button.setOnClickListener(this);
        mNetChangeContinue.setOnClickListener(this);
        // The spinner's animation is configured here, before any start call from
        // setLoadingViewVisible.
        loading.setAnimArguments(HuyaBaseLoadingView.PLAY_ANIM);

        TextView complaint_success_title = (TextView) findViewById(R.id.complaint_success_title);
        // The complaint title is resolved once at setup from its tip key, with the string resource
        // as fallback.
        complaint_success_title.setText(TipUtils.getTipMessage("100050", R.string.complaint_success));
    }

    @Override
    public void loading() {
        loading(false);
    }

    /**
     * Shows the spinner and hides the error panels and the mobile-network prompt; the two other
     * loading variants below do the same except that they leave the prompt as it is. None of them
     * changes errState or the close image.
     */
    public void loading(boolean isLocal) {
        setLoadingViewVisible(true);
        mLayoutNetChange.setVisibility(GONE);
        setLoadingViewGone();
    }

    public void loadingVideo(String imgPath) {
        setLoadingViewVisible(true);
        setLoadingViewGone();
    }

    public void loading(boolean isFreeProcess, String imgPath, boolean need4GTip) {
        setLoadingViewVisible(true);
        setLoadingViewGone();
    }



    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (mLayoutNetChange != null) {
            mLayoutNetChange.setBackgroundDrawable(drawable);
        }
        if (not_play != null) {
            not_play.setBackgroundDrawable(drawable);
        }
        if (request_error != null) {
            request_error.setBackgroundDrawable(drawable);
        }
        if (cannot_play != null) {
            cannot_play.setBackgroundDrawable(drawable);
        }
        if (this.loadingLayout != null) {
            this.loadingLayout.setBackgroundDrawable(drawable);
        }

    }

    /**
     * Hides each error panel plus the submit-info and complaint views, but not the network prompt
     * or the close image; despite the name it does not touch the spinner.
     */
    private void setLoadingViewGone() {
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(View.GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * 是否正在显示错误布局
     */
    public boolean isErrorTagShow() {
        return request_error.getVisibility() == VISIBLE || not_play.getVisibility() == VISIBLE || cannot_play.getVisibility() == VISIBLE
                || jump_error.getVisibility() == VISIBLE || ip_error.getVisibility() == VISIBLE || local_error.getVisibility() == VISIBLE;
    }

    @Override
    public void finish() {
        if (callBack != null) {
            callBack.calledInFinish();
        }
        errState = 0;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
        mLayoutNetChange.setVisibility(GONE);
        // 土豪美化隐藏关闭按钮
        mCloseImg.setVisibility(GONE);
        UIsUtils.enableScreenAlwaysOn(getContext());
    }

    /**
     * Also true while the request-error panel is visible, unlike isShowLoading, which checks the
     * spinner alone.
     */
    public boolean isLoadingShow() {
        return this.loading.getVisibility() == View.VISIBLE || this.request_error.getVisibility() == View.VISIBLE;
    }

    @Override
    public void notPlay() {
        errState = 1;
        setLoadingViewVisible(false);
        not_play.setVisibility(VISIBLE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * A null or empty msg keeps the previous text; unlike notPlay() this variant leaves
     * complaint_success as it was.
     */
    public void notPlay(String msg) {
        errState = 1;
        setLoadingViewVisible(false);
        not_play.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            no_play_tx.setText(msg);
        }
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
    }

    /**
     * 4G无wifi提示
     */
    public void requestNotWifi(boolean isBeauty) {
        mIsBeauty = isBeauty;
        requestNotWifi();
    }

    @Override
    public void requestNotWifi() {
        mLayoutNetChange.setVisibility(VISIBLE);
        mNetChangeTipTextView.setText(TipUtils.getTipMessage("100073", R.string.play_view_text_top));
        mNetChangeContinue.setText(TipUtils.getTipMessage("100074", R.string.play_view_text_migu_bottom));
        if (mIsBeauty) {
            mCloseImg.setVisibility(VISIBLE);
        } else {
            mCloseImg.setVisibility(GONE);
        }
    }

    /**
     * 4G无wifi提示，提供用户激活功能
     *
     * @param isMigu             是否是第三方原因
     * @param activeDisplayCode: 激活流量包code，9999 显示激活，其余显示订购，为空时按钮不显示
     */
    public void requestNotWifi(boolean isMigu, String activeDisplayCode) {
        LogInfo.log("CarrierFlow", "PlayLoadLayout requestNotWifi 第三方原因提示 =" + isMigu);
        finish();
        request_error.setVisibility(GONE);
        request_error_btn.setVisibility(GONE);
        setLoadingViewVisible(false);
        mLayoutNetChange.setVisibility(VISIBLE);
        if (isMigu) {
            mNetChangeTipTextView.setText(R.string.play_view_text_migu_top);
        } else {
            mNetChangeTipTextView.setText(TipUtils.getTipMessage("100073", R.string.play_view_text_top));
        }
        mNetChangeContinue.setText(TipUtils.getTipMessage("100074", R.string.play_view_text_migu_bottom));
        // Example: code "9999" shows the block with the active label, "1234" shows it with the
        // order label, and null or "" leaves the block's visibility untouched.
        if (!TextUtils.isEmpty(activeDisplayCode)) {
            mOrderActiveLL.setVisibility(VISIBLE);
            if ("9999".equals(activeDisplayCode)) {
                mOrderActiveBT.setText(R.string.album_net_change_active);
            } else {
                mOrderActiveBT.setText(R.string.album_net_change_order);
            }
            // The listener is recreated on each call; a tap only dispatches a LeMessage with id
            // 2502 through the global message manager and does not hide the prompt.
            mOrderActiveBT.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeMessage message = new LeMessage(2502);
                    LeMessageManager.getInstance().dispatchMessage(message);
                }
            });
        }
    }

    public void requestError(boolean isBeauty) {
        mIsBeauty = isBeauty;
        requestError();
    }

    /**
     * 服务器异常
     */
    @Override
    public void requestError() {
        requestError(null, "-2");
    }

    /**
     * @param tipText 土豪美化定制tip提示
     */
    public void requestError(String tipText) {
        requestError(tipText, "-2");
    }

    public void requestError(String tipText, String errorCode) {
        requestError(tipText, errorCode, null);
    }

    /**
     * 请求错误
     */
    public void requestError(String tipText, String errorCode, String buttonText) {
        // Codes are compared as whole strings, so "37" does not match "0037", and a null errorCode
        // matches none of them.
        boolean isHaveSubmitInfoBtn = TextUtils.equals("0037", errorCode) || TextUtils.equals("0008", errorCode) || TextUtils.equals("0302", errorCode) || TextUtils.equals("1505", errorCode) || TextUtils.equals("1506", errorCode)
                || TextUtils.equals("0018", errorCode) || TextUtils.equals("0407", errorCode) || TextUtils.equals("0020", errorCode) || TextUtils.equals("0204", errorCode) || TextUtils.equals("-2", errorCode);
        // finish runs first: the callback gets calledInFinish, errState drops to 0, keep-screen-on
        // is enabled and the close image is hidden, and the rest of this method then rebuilds the
        // panel.
        finish();
        mTxtSubmitInfo.setVisibility(isHaveSubmitInfoBtn && !mIsNonCopyright ? VISIBLE : GONE);
        mTxtSubmitInfo.setVisibility(isHaveSubmitInfoBtn && !mIsLite ? VISIBLE : GONE);
        // Example: "-1", "0208" or "01000" hide the retry button, while "-2" or null show it.
        if (TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "0208") || TextUtils.equals(errorCode, "01000")) {
            request_error_btn.setVisibility(GONE);
        } else {
            request_error_btn.setVisibility(VISIBLE);
        }
        if (callBack != null) {
            callBack.calledInError();
        }
        // Assigned after calledInError, so the callback still reads the 0 left by finish.
        errState = 2;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(VISIBLE);
        mTxtSubmitInfo.setVisibility(isHaveSubmitInfoBtn && !mIsNonCopyright && !mIsLite ? VISIBLE : GONE);
        // An empty tipText falls back to tip key 100075; if that tip is missing or blank, the text
        // shown before stays.
        if (!TextUtils.isEmpty(tipText)) {
            request_error_text.setText(tipText);
        } else {
            TipMapBean.TipBean tipBean = TipUtils.getTipBean("100075");
            if (tipBean != null && !TextUtils.isEmpty(tipBean.message)) {
                request_error_text.setText(tipBean.message);
            }
        }
        if (!TextUtils.isEmpty(buttonText)) {
            request_error_btn.setText(buttonText);
        } else {
            request_error_btn.setText(TipUtils.getTipMessage("100076", R.string.try_again));
        }
        // 土豪美化显示关闭按钮
        if (mIsBeauty) {
            mCloseImg.setVisibility(VISIBLE);
        } else {
            mCloseImg.setVisibility(GONE);
        }

        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
        // Keep-screen-on is turned off so the device can sleep while the error waits for a user
        // action.
        UIsUtils.disableScreenAlwaysOn(getContext());
    }

    /**
     * Lebox请求错误
     */
    public void leboxError(String tipText) {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 2;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(VISIBLE);
        mTxtSubmitInfo.setVisibility(GONE);
        if (!TextUtils.isEmpty(tipText)) {
            request_error_text.setText(tipText);
        } else {
            TipMapBean.TipBean tipBean = TipUtils.getTipBean("100075");
            if (tipBean != null && !TextUtils.isEmpty(tipBean.message)) {
                request_error_text.setText(tipBean.message);
            }
        }

        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
        request_error_btn.setVisibility(GONE);
        UIsUtils.disableScreenAlwaysOn(getContext());
    }

    /**
     * 无法播放
     */
    public void cannotPlayError() {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 2;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        cannot_play.setVisibility(VISIBLE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * 片花跳转错误
     */
    public void jumpError() {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 6;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(VISIBLE);
        jump_error_text.setText(TipUtils.getTipMessage("100051", R.string.dialog_jump_error_title));
        jump_error_button_disable.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    @Override
    public void jumpError(int code) {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 6;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(VISIBLE);
        errorExposure();
        // Example: code 0 uses tip 100053 and hides both buttons; code 1 uses 100051 and shows the
        // clickable button; code 2 uses 100051 and shows the disabled label; other codes use
        // 100051 and hide both.
        jump_error_text.setText(TipUtils.getTipMessage(code == 0 ? "100053" : "100051", R.string.dialog_jump_error_title));
        if (code == 1) {
            jump_error_btn.setVisibility(VISIBLE);
            jump_error_btn.setText(TipUtils.getTipMessage("100054", R.string.jump_to_page_play));
            jump_error_button_disable.setVisibility(GONE);
        } else if (code == 2) {
            jump_error_btn.setVisibility(GONE);
            jump_error_button_disable.setText(TipUtils.getTipMessage("100056", R.string.dialog_jump_error_web));
            jump_error_button_disable.setVisibility(VISIBLE);
        } else {
            jump_error_btn.setVisibility(GONE);
            jump_error_button_disable.setVisibility(GONE);
        }
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * mButtonEnable picks which of the two buttons shows; buttonEnableTips labels whichever one
     * that is, and an empty value keeps its old label.
     */
    public void jumpError(String jumpingTips, String buttonEnableTips, boolean mButtonEnable) {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 6;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(VISIBLE);
        errorExposure();
        if (!TextUtils.isEmpty(jumpingTips)) {
            jump_error_text.setText(jumpingTips);
        } else {
            jump_error_text.setText(TipUtils.getTipMessage("100051", R.string.dialog_jump_error_title));
        }

        if (mButtonEnable) {
            jump_error_btn.setVisibility(VISIBLE);
            jump_error_button_disable.setVisibility(GONE);
            if (!TextUtils.isEmpty(buttonEnableTips)) {
                jump_error_btn.setText(buttonEnableTips);
            }
        } else {
            jump_error_btn.setVisibility(GONE);
            jump_error_button_disable.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(buttonEnableTips)) {
                jump_error_button_disable.setText(buttonEnableTips);
            }
        }

        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * Reports the full-screen or half-screen page id by orientation, and only when the jump panel
     * is visible.
     */
    private void errorExposure() {
        if (jump_error.getVisibility() == VISIBLE) {
            String pageID = UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
            StatisticsUtils.statisticsActionInfo(mContext, pageID, "19", "c76", null, -1, null);
        }
    }

    /**
     * IP鉴权错误
     */
    public void ipError() {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 7;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(VISIBLE);
        ip_error_text.setText(TipUtils.getTipMessage("110020", R.string.no_play_only_china));
        if (!mIsNonCopyright) {
            ip_error_call_text.setVisibility(View.VISIBLE);
        }
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * IP鉴权错误
     * text 中的#转换为换行
     */
    public void ipError(String text, final IpErrorArea area) {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 7;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(VISIBLE);
        String ipErrorText1Value = text.replace("#", "\n");
        ip_error_text.setText(ipErrorText1Value);
        // The phone tip becomes the link text and the URL tip its target; both must be non-empty
        // and area must be CN for the link to appear.
        final String phone = TipUtils.getTipMessage("100097");
        final String webViewUrl = TipUtils.getTipMessage("100098");
        if ((!TextUtils.isEmpty(phone)) && (!TextUtils.isEmpty(webViewUrl)) && area == IpErrorArea.CN) {
            ip_error_call_text.setVisibility(View.VISIBLE);
            ip_error_call_text.setText(phone);
            // Replaces the listener set in findView, so after this call a tap on the call text
            // opens the web view instead of reaching commitErrorInfo and complaintSuccess, and it
            // stays that way for later ipError calls.
            ip_error_call_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Launching needs an Activity context; with any other context the tap does
                    // nothing.
                    if (mContext instanceof Activity) {
                        LetvWebViewActivityConfig config = new LetvWebViewActivityConfig(mContext);
                        config.launch(webViewUrl, true, false, 16);
                    }
                }
            });
        } else {
            ip_error_call_text.setVisibility(View.GONE);
        }

        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * ip错误
     */
    public void ipError(String errorTips, boolean hideCall) {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 7;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(VISIBLE);

        if (!mIsNonCopyright) {
            ip_error_call_text.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(errorTips)) {
            ip_error_text.setText(errorTips);
        } else {
            ip_error_text.setText(R.string.no_play_only_china);
        }

        local_error.setVisibility(GONE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * 本地视频略缩图错误
     */
    public void localError() {
        if (callBack != null) {
            callBack.calledInError();
        }
        errState = 8;
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(VISIBLE);
        complaint_success.setVisibility(GONE);
    }

    /**
     * 提交信息成功
     */
    public void complaintSuccess() {
        if (mIsNonCopyright) {
            return;
        }
        if (mIsLite) {
            return;
        }
        setLoadingViewVisible(false);
        not_play.setVisibility(GONE);
        request_error.setVisibility(GONE);
        mTxtSubmitInfo.setVisibility(GONE);
        cannot_play.setVisibility(GONE);
        jump_error.setVisibility(GONE);
        ip_error.setVisibility(GONE);
        local_error.setVisibility(GONE);
        complaint_success.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_net_change_continue) {
            LogInfo.log("CarrierFlow", "PlayLoadLayout  onclick 土豪请继续被点击了...");
            mLayoutNetChange.setVisibility(View.GONE);
            LogInfo.log("CRL album_net_change_continue click callBack== " + callBack);
            if (callBack != null) {
                callBack.onNetChangeErr();
            }
        } else if (request_error_btn == v || complaint_success_button == v) {
            if (callBack != null) {
                callBack.onRequestErr();
            }
            errState = 0;
        } else if (jump_error_btn == v) {
            if (callBack != null) {
                callBack.onJumpErr();
            }
            errState = 0;
            errorClick();
        } else if (cannot_play_btn == v) {
            if (callBack != null) {
                callBack.onPlayFailed();
            }
            errState = 0;
        } else if (mTxtSubmitInfo == v || ip_error_call_text == v) {
            if (callBack != null) {
                callBack.commitErrorInfo();
            }
            complaintSuccess();
            // The statistic page is chosen by orientation: full-screen in landscape, half-screen
            // otherwise.
            if (UIsUtils.isLandscape(mContext)) {
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.fullPlayPage, "0", "c65", null,
                        5, null);
            } else {
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.halfPlayPage, "0", "c65", null,
                        5, null);
            }
        } else if (mCloseImg == v) {
            if (callBack != null) {
                callBack.onCloseBtnClick();
            }
        }
    }

    /**
     * Restyles the buttons, hides the spinner view itself and the submit button, and sets mIsLite,
     * which later blocks complaintSuccess and the submit button in requestError.
     */
    public void initWithLite() {
        mIsLite = true;

        // ColorStateList takes the first matching state set, so the pressed entry must come before
        // the empty set, which matches every state.
        ColorStateList stateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{-1, mContext.getResources().getColor(R.color.letv_color_noncopyright)});
        int backgroundId = R.drawable.noncopyright_btn_selector;
        request_error_btn.setTextColor(stateList);
        complaint_success_button.setTextColor(stateList);
        jump_error_btn.setTextColor(stateList);
        cannot_play_btn.setTextColor(stateList);
        mTxtSubmitInfo.setTextColor(stateList);
        ip_error_call_text.setTextColor(stateList);

        request_error_btn.setBackgroundResource(backgroundId);
        complaint_success_button.setBackgroundResource(backgroundId);
        jump_error_btn.setBackgroundResource(backgroundId);
        cannot_play_btn.setBackgroundResource(backgroundId);
        ip_error_call_text.setBackgroundResource(backgroundId);
        this.findViewById(R.id.loading).setVisibility(GONE);

        mTxtSubmitInfo.setVisibility(GONE);
    }

    /**
     * Same restyling as initWithLite; mIsNonCopyright also keeps ipError() and ipError(String,
     * boolean) from showing the IP call text.
     */
    public void initWithNonCopyright() {
        mIsNonCopyright = true;
        ColorStateList stateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{-1, mContext.getResources().getColor(R.color.letv_color_noncopyright)});
        int backgroundId = R.drawable.noncopyright_btn_selector;
        request_error_btn.setTextColor(stateList);
        complaint_success_button.setTextColor(stateList);
        jump_error_btn.setTextColor(stateList);
        cannot_play_btn.setTextColor(stateList);
        mTxtSubmitInfo.setTextColor(stateList);
        ip_error_call_text.setTextColor(stateList);
        request_error_btn.setBackgroundResource(backgroundId);
        complaint_success_button.setBackgroundResource(backgroundId);
        jump_error_btn.setBackgroundResource(backgroundId);
        cannot_play_btn.setBackgroundResource(backgroundId);
        ip_error_call_text.setBackgroundResource(backgroundId);
        this.findViewById(R.id.loading).setVisibility(loading.getVisibility() == GONE ? GONE : GONE);

        mTxtSubmitInfo.setVisibility(GONE);
    }

    /**
     * Logs the jump-button click for the full-screen or half-screen page by orientation.
     */
    private void errorClick() {
        String pageID = UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
        StatisticsUtils.statisticsActionInfo(mContext, pageID, "0", "c76", null, 1, null);
    }



    public PlayLoadLayoutCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(PlayLoadLayoutCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Checks the spinner view's own flag, while setLoadingViewVisible toggles loadingLayout
     * instead, so this value changes only when that view's visibility is set directly, as in the
     * init methods.
     */
    public boolean isShowLoading() {
        return this.loading.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns an empty string, never null, while the jump button is hidden.
     */
    public String getJumpBtnText() {
        if (this.jump_error_btn.getVisibility() == View.VISIBLE) {
            return jump_error_btn.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Keeps the loading layout and the spinner animation in step: showing starts it and hiding
     * stops it, so no animation keeps running behind an error panel. A null spinner skips both.
     */
    private void setLoadingViewVisible(boolean isVisible) {
        if (loading != null) {
            if (isVisible) {
                loadingLayout.setVisibility(VISIBLE);
                loading.start();
            } else {
                shouldCheckGif = true;
                loadingLayout.setVisibility(GONE);
                loading.stop();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
