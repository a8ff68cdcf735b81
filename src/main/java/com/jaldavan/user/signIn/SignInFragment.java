/*
 * A sign-in reward dialog that plays an SVGA animation showing the coin amount and offers two
 * buttons: one watches a reward ad for a doubled reward, the other just dismisses. Showing it with
 * the tag "signin_fragment_tag_signlebtn" switches it into single-button mode, in which reloadView
 * rebinds the double button. Results come back from SignInViewModel through the ISignInView
 * callbacks. onSignInRewardLoaded stores the coin amount, rebuilds the buttons and starts the
 * animation, while showFailure shows a toast and closes the dialog. Closing the dialog by any
 * route sends a HomeTabEvent on RxBus.
 */
package com.jaldavan.user.signIn;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.jaldavan.base.fragment.MVVMBaseDialogFragment;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserFragmentSigninBinding;
import com.jaldavan.user.signIn.bean.SignRewrardBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

public class SignInFragment extends MVVMBaseDialogFragment<UserFragmentSigninBinding, SignInViewModel> implements ISignInView {

    private SVGAParser svgaParser;

    /**
     * Coin amount drawn as "+" followed by this value in the animation, and parsed by reloadView
     * to decide whether the dialog closes.
     */
    private String mCoinReward = "999";

    /**
     * Set from the dialog tag in show or onStart; it makes initView and onSignInRewardLoaded call
     * reloadView.
     */
    private boolean isNeedSingleBtn = false;

    private boolean mIsDataLoadFinish = false;
    /**
     * Becomes true once reloadView has run, so handleViewWithDataLoad stops forcing the single
     * button visible.
     */
    private boolean mIsSigngleBtnMode = false;
    /**
     * Only the value 1 gives the double button its active background and lets it post
     * "msg_double_sign".
     */
    private int mCurrentRewardDays = 0;

    private boolean isShowSingleBtn = true;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_signin;
    }

    @Override
    protected SignInViewModel getViewModel() {
        return ViewModelProviders.of(this).get(SignInViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsDataLoadFinish = false;
        initView();
    }

    public void setCurrentRewardDays(int currentRewardDays) {
        this.mCurrentRewardDays = currentRewardDays;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeats the tag check with the tag the fragment is actually attached under.
        if ("signin_fragment_tag_signlebtn".equals(getTag())) {
            isNeedSingleBtn = true;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The dialog is as wide as the shorter screen side and a fixed 450dp tall.
        params.width = UIsUtils.getMinScreen();
        params.height = UIsUtils.dipToPx(450);
        getDialog().getWindow().setAttributes(params);
    }


    private void initView() {

        // Initialises the shared parser with this context before any asset decode in
        // loadSignInAnimation.
        SVGAParser.Companion.shareParser().init(getContext());
        svgaParser = SVGAParser.Companion.shareParser();

        // 看广告领双倍
        viewDataBinding.twiceReceiveBtn.setOnClickListener(view -> {

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(getContext(), "网络异常");
                return;
            }

            if (StringUtils.isFastClick()) {
                ToastUtil.show(getContext(), "请不要频繁点击");
                return;
            }

            // Only requests the ad; the doubled reward is claimed later inside the view model's ad
            // callbacks.
            viewModel.loadRewardAd(false, getContext());

            MobclickAgent.onEvent(getContext(), "lesee_task_sign_signdoublegold_1");

        });

        viewDataBinding.signgleReceiveBtn.setVisibility(isShowSingleBtn ? View.VISIBLE : View.GONE);
        // 普通领取
        viewDataBinding.signgleReceiveBtn.setOnClickListener(view -> {
            MobclickAgent.onEvent(getContext(), "lesee_task_sign_signgetgold_1");
            dismissDialog();
        });

        // Marks the data as loaded straight away, so both buttons become visible as soon as the
        // view exists.
        mIsDataLoadFinish = true;
        handleViewWithDataLoad();
        if (isNeedSingleBtn) {
            reloadView();
        }
    }

    private void initData() {
        viewModel.initModel();
    }

    public void setSingleBtnIsShow(boolean isShowSingleBtn) {
        this.isShowSingleBtn = isShowSingleBtn;
    }

    /**
     * Replaces the drawn amount and replays the animation without asking the server.
     */
    public void showAnimWithRewardCoin(String coin) {
        mCoinReward = coin;
        loadSignInAnimation();
    }

    /**
     * Returns false once the manager has saved its state, when a normal fragment commit would
     * throw.
     */
    protected boolean checkActivityIsActive(FragmentManager fragmentManager) {
        return !fragmentManager.isStateSaved();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before super.show so the flag is already in place when the view is created and
        // initView runs.
        if ("signin_fragment_tag_signlebtn".equals(tag)) {
            isNeedSingleBtn = true;
        }
        super.show(manager, tag);
    }

    public void loadSignInAnimation() {

        if (svgaParser == null) {
            svgaParser = SVGAParser.Companion.shareParser();
        }
        // On success it overlays the "+coin" text on the image key "number", using the colour and
        // 13dp size below. A decode error leaves the image unchanged.
        svgaParser.decodeFromAssets("user_signin.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#FFE7AC"));
                textPaint.setTextSize(UIsUtils.dipToPx(13));
                dynamicEntity.setDynamicText("+" + mCoinReward, textPaint, "number");
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                viewDataBinding.svgaImg.setImageDrawable(drawable);
                viewDataBinding.svgaImg.startAnimation();

            }

            @Override
            public void onError() {
            }
        });

    }

    public void dismissDialog() {
        try {
            // Allowing state loss lets the dialog close even after the host has saved its state;
            // any other exception is only printed.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignInRewardResult(SignRewrardBean mSignRewrardBean) {

    }

    @Override
    public void onSignInRewardLoaded(String mCoinReward, String message, SignRewrardBean rewardBean) {
        mIsDataLoadFinish = true;
        // Buttons are updated first. The coin value must be stored before reloadView, which reads
        // it. For example, "-1" closes the dialog and "20" keeps it open.
        handleViewWithDataLoad();
        this.mCoinReward = mCoinReward;
        if (isNeedSingleBtn) {
            reloadView();
        }
        loadSignInAnimation();
    }

    @Override
    public void showFailure(String error) {
        mIsDataLoadFinish = true;
        handleViewWithDataLoad();
        ToastUtil.show(getContext(), "服务器繁忙，请稍后再试");
        dismissDialog();
    }

    @Override
    protected void onRetryBtnClick() {
    }

    @Override
    public void reloadView() {

        // A negative amount closes the dialog instead of switching to single-button mode.
        if (BaseTypeUtils.stoi(mCoinReward) < 0) {
            dismissDialog();
            return;
        }

        mIsSigngleBtnMode = true;

        viewDataBinding.signgleReceiveBtn.setVisibility(isShowSingleBtn ? View.VISIBLE : View.GONE);
        if (mCurrentRewardDays == 1) {
            viewDataBinding.twiceReceiveBtn.setBackgroundResource(R.drawable.user_signin_twicebtn);
        } else {
            viewDataBinding.twiceReceiveBtn.setBackgroundResource(R.drawable.user_signin_twicebtn_done);
        }
        // Replaces the ad-loading listener from initView, so in this mode the button never plays
        // an ad. On day 1 it posts 0 on "msg_double_sign", and it always closes the dialog.
        viewDataBinding.twiceReceiveBtn.setOnClickListener(view -> {
            if (mCurrentRewardDays == 1) {
                LiveEventBus.get("msg_double_sign").post(0);
            }
            dismissDialog();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        RxBus.getInstance().send(new LetvRxBusEvent.HomeTabEvent(true));
    }

    /**
     * While data is not loaded, both buttons are INVISIBLE, so they keep their layout space. Once
     * loaded, the double button always shows, and the single button shows only outside
     * single-button mode, where reloadView owns its visibility.
     */
    private void handleViewWithDataLoad() {
        if (mIsDataLoadFinish) {
            viewDataBinding.twiceReceiveBtn.setVisibility(View.VISIBLE);

            if (!mIsSigngleBtnMode) {
                viewDataBinding.signgleReceiveBtn.setVisibility(View.VISIBLE);
            }
        } else {
            viewDataBinding.twiceReceiveBtn.setVisibility(View.INVISIBLE);
            viewDataBinding.signgleReceiveBtn.setVisibility(View.INVISIBLE);
        }
    }
}
