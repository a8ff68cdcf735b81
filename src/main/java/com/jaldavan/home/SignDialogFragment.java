/*
 * A deprecated dialog that plays a sign-in animation from the "user_signin.svga" asset, with the
 * coin reward drawn into it as "+<reward>". Callers set the reward and an optional dismiss
 * callback, then call show, which commits the fragment and starts decoding the animation straight
 * away. Tapping the finish text dismisses the dialog, and onDismiss forwards to the callback.
 * onStart sizes the window using UIsUtils.getMinScreen() for width and 450 dp for height.
 */
package com.jaldavan.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.utils.UIsUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 签到弹窗
 */
@Deprecated
public class SignDialogFragment extends DialogFragment {

    private TextView mHomeTaskTvFinish;
    private SVGAImageView mHomeTaskSvgaimg;
    private View mRootView;

    private SVGAParser svgaParser;

    public static SignDialogFragment newInstance() {
        return new SignDialogFragment();
    }

    /**
     * The reward defaults to "0", so the animation shows "+0" unless setCoinReward is called. It
     * is read only when decoding completes, so a value set before then is still shown.
     */
    private String mCoinReward = "0";

    public void setCoinReward(String mCoinReward) {
        this.mCoinReward = mCoinReward;
    }

    private SignDialogCallBack mSignDialogCallBack;

    public void setSignDialogCallBack(SignDialogCallBack mSignDialogCallBack) {
        this.mSignDialogCallBack = mSignDialogCallBack;
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs after the framework's own dismissal handling and is skipped when none
        // was set.
        super.onDismiss(dialog);
        if (mSignDialogCallBack != null) {
            mSignDialogCallBack.onDismiss();
        }
    }

    /**
     * The interface is package-private, so only callers in this package can implement it.
     */
    interface SignDialogCallBack {
        void onDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_task_sign_dialog, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置弹窗的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        //设置宽度
        params.width = UIsUtils.getMinScreen();
        //设置高度
        params.height = UIsUtils.dipToPx(450);
        // The modified attributes only take effect once they are written back to the window.
        getDialog().getWindow().setAttributes(params);
    }

    private void initView() {
        //初始化SVGA
        SVGAParser.Companion.shareParser().init(getContext());
        // The shared parser is initialized with the Context before it is stored, because decoding
        // from assets needs that Context.
        svgaParser = SVGAParser.Companion.shareParser();
        mHomeTaskSvgaimg = mRootView.findViewById(R.id.home_task_svgaimg);
        mHomeTaskTvFinish = mRootView.findViewById(R.id.home_task_tv_finish);
        mHomeTaskTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The transaction is committed with commitAllowingStateLoss instead of the default show,
        // so the dialog can be shown without an exception after the host has saved its state.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Decoding starts while the commit may still be pending. onComplete writes into
        // mHomeTaskSvgaimg, which initView sets, so the view must already have been created when
        // decoding finishes.
        loadSignInAnimation();
    }

    public void loadSignInAnimation() {
        LogUtil.d("dev_anim", "loadSignInAnimation@SignDialogFragment");
        // svgaParser is still null when this runs before initView, as it does from show, so the
        // shared parser is fetched here.
        if (svgaParser == null) {
            svgaParser = SVGAParser.Companion.shareParser();
        }
        //加载svga动画
        svgaParser.decodeFromAssets("user_signin.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#FFE7AC"));
                textPaint.setTextSize(UIsUtils.dipToPx(14));
                // The text fills the slot keyed "number" in the animation. For example, a reward
                // of "20" is drawn as "+20" in colour #FFE7AC at 14 dp.
                dynamicEntity.setDynamicText("+" + mCoinReward, textPaint, "number");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                mHomeTaskSvgaimg.setImageDrawable(drawable);
                //开启动画
                mHomeTaskSvgaimg.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

}
