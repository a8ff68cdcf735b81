/*
 * A dialog fragment showing the sign-in calendar: a six-column grid of daily rewards and one
 * button that does the single sign, then a video-ad double sign, then shows a finished state. On
 * view creation it reads the isCashReward argument through ARouter, builds the grid and asks
 * SignInViewNewModel to load. The ISignInView methods receive the loaded status and sign results
 * and update mTodaySignCount (0, 1 or 2) and mCurrentRewardDays. That shared state decides which
 * grid cell reacts and what the button does. Sign results open a SignSuccessRewardDialog, and
 * every dismissal sends an RxBus event.
 */
package com.jaldavan.user.signIn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaldavan.base.fragment.MVVMBaseDialogFragment;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserFragmentSigninNewBinding;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.sign.SignRewrardBean;
import com.letv.android.client.tools.sign.SignSuccessRewardDialog;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.UIsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/signin")
public class SignInNewFragment extends MVVMBaseDialogFragment<UserFragmentSigninNewBinding, SignInViewNewModel> implements ISignInView {

    private String TAG = "SignInNewFragment";

    /** 签到奖励的金币信息 */
    private String mCoinReward = "10";
    /**
     * Filled from route arguments by ARouter injection; in the shown code it only changes the
     * double-sign button text.
     */
    public boolean isCashReward = false;
    // 是否需要单签按钮
    private boolean isNeedSingleBtn = false;
    private boolean mIsDataLoadFinish = false; //记录签到权益按钮的数据是否加载完毕
    private boolean mIsSigngleBtnMode = false; //是否是单签按钮模式

    /** 每天签到奖励信息 */
    private List<SignRewrardBean.RewardSettingBean> mRewardSettingList = new ArrayList<>();
    /** 当前连续签到的天数 */
    private int mCurrentRewardDays = 0;
    /** 记录今日签到情况 */
    private int mTodaySignCount = 0; // 0未签到；1签到一次；2签到两次
    /**
     * Set only when the double-sign path starts, so showRewardDialog closes this calendar after a
     * doubled reward but keeps it open after a single sign.
     */
    private boolean dissmissWhenRewardShow;

    private SignRecycleAdapter adapter;

    public SignInNewFragment() {

    }

    public static SignInNewFragment newInstance() {
        return new SignInNewFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_signin_new;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Runs after super and before initView, so isCashReward is already set before any button
        // text is chosen.
        ARouter.getInstance().inject(this);
        mIsDataLoadFinish = false;
        initView();
        initData();
        registerMessages();
    }

    private void registerMessages() {
        // The observer is bound to this fragment's lifecycle, and any msg_double_sign post closes
        // the calendar whatever its integer value.
        LiveEventBus.get("msg_double_sign", int.class).observe(this, integer -> {
            LogUtil.d(TAG, "点击了翻倍签到，隐藏签到弹层");
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the tag check from show(); either path sets isNeedSingleBtn.
        if ("signin_fragment_tag_signlebtn".equals(getTag())) {
            isNeedSingleBtn = true;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width wraps the content and height is a fixed 574 dp converted to pixels.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = UIsUtils.dipToPx(574);
        getDialog().getWindow().setAttributes(attributes);
        ReportManager.umengReport("签到日历弹层曝光", "lesee_task_sign_date_exposure");
    }

    private void initView() {

        // 添加点击事件
        // 领取签到奖励按钮
        ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setClickable(false);
        ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setOnClickListener(v -> {
            // Repeated taps inside StringUtils.isFastClick's window only show a toast and send no
            // request.
            if (StringUtils.isFastClick()) {
                ToastUtil.show(getContext(), "请不要频繁点击");
                return;
            }

            onSigninClick();
        });

        //layoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter starts with the empty list, and onSignInRewardLoaded later swaps in the
        // server list through setNewData.
        adapter = new SignRecycleAdapter(getContext(), R.layout.user_item_sign_view, mRewardSettingList);
        ((UserFragmentSigninNewBinding) viewDataBinding).signRecycleview.setLayoutManager(gridLayoutManager);
        ((UserFragmentSigninNewBinding) viewDataBinding).signRecycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isClick = false;
                // Only today's cell reacts. Example: with 3 continuous days and no sign today,
                // position 3 is clickable. After one sign the days become 4, so position 3 (days -
                // 1) stays clickable for the double sign. The size check ignores positions beyond
                // the loaded list.
                if (mRewardSettingList != null && mRewardSettingList.size() > position) {
                    //当天天数是此item的day
                    isClick = position == mCurrentRewardDays && mTodaySignCount == 0;
                    //当天已经单签，设置为双签状态的item
                    isClick = isClick || (mTodaySignCount == 1 && position == (mCurrentRewardDays - 1));
                }
                if (isClick) {
                    if (StringUtils.isFastClick()) {
                        ToastUtil.show(getContext(), "请不要频繁点击");
                        return;
                    }
                    onSigninClick();
                }
            }
        });

        ((UserFragmentSigninNewBinding) viewDataBinding).signCloseImgview.setOnClickListener(v -> {
            dismissDialog();
        });


        handleViewWithDataLoad();
    }

    private void initData() {
        viewModel.initModel();
    }

    protected boolean checkActivityIsActive(FragmentManager fragmentManager) {
        // Returns false once the FragmentManager has saved its state, after which committing a
        // transaction throws.
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        return true;
    }

    /**
     * 通过tag标记是否需要单签按钮
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if ("signin_fragment_tag_signlebtn".equals(tag)) {
            isNeedSingleBtn = true;
        }
        super.show(manager, tag);
    }

    @Override
    protected SignInViewNewModel getViewModel() {
        return ViewModelProviders.of(this).get(SignInViewNewModel.class);
    }

    @Override
    protected void onRetryBtnClick() {

    }

    public void dismissDialog() {
        LogUtil.d(TAG, "MSG_MAIN_SIGN_DISMISS...post");
        // Posts msg_main_sign_dismiss before closing. The state-loss variant avoids the exception
        // a normal dismiss throws after state is saved.
        LiveEventBus.get("msg_main_sign_dismiss").post(0);
        dismissAllowingStateLoss();
    }

    // 签到界面数据加载完成回调
    @Override
    public void onSignInRewardLoaded(String coinReward, String signInType, SignRewrardBean signRewrardBean) {
        // Enables the button before parsing, so it is already clickable if the bean is empty and
        // showFailure runs.
        mIsDataLoadFinish = true;
        handleViewWithDataLoad();
        mCoinReward = coinReward;
        // 解析view
        if (signRewrardBean != null && signRewrardBean.getData() != null) {
            mTodaySignCount = signRewrardBean.getData().getToday_sign_count();
            // The list reference is replaced here; the adapter receives the same list below
            // through setNewData, and item clicks check their position against it.
            mRewardSettingList = signRewrardBean.getData().getReward_setting();
            mCurrentRewardDays = signRewrardBean.getData().getContinuous_sign_days();
            // 连续签到能获得多少金币
            ((UserFragmentSigninNewBinding) viewDataBinding).signCoincount.setText("+" + signRewrardBean.getData().getToday_coin_reward() + "金币");
            //当前连续上第几天
            ((UserFragmentSigninNewBinding) viewDataBinding).signDays.setText("" + mCurrentRewardDays);
            // With no sign yet, the coin label is cleared and the button is clicked automatically
            // after 500 ms, which sends the single sign through onSigninClick.
            if (mTodaySignCount == 0) {
                ((UserFragmentSigninNewBinding) viewDataBinding).signCoincount.setText("");
                ((UserFragmentSigninNewBinding) viewDataBinding).signTip1.setText("今日还未签到");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.performClick();
                        MobclickAgent.onEvent(getContext(), "lesee_task_sign_signdoublegold_exposure");
                    }
                }, 500);
            } else if (mTodaySignCount >= 1) {
                ((UserFragmentSigninNewBinding) viewDataBinding).signTip1.setText("签到成功");
            }
            // Day and sign status are set before setNewData, whose refresh then draws the cells
            // with the current state.
            adapter.setCurrentDay(mCurrentRewardDays);
            adapter.setCurrentSignStatus(mTodaySignCount);
            adapter.setNewData(mRewardSettingList);
        } else {
            // An empty message makes showFailure show the generic busy toast and close the dialog;
            // reloadView below still runs afterward.
            showFailure("");
        }
        //--判断签到/领取按钮的状态--//
        reloadView();
    }

    @Override
    public void showFailure(String msg) {
        mIsDataLoadFinish = true;
        handleViewWithDataLoad();
        // Only messages that mention 广告 (ads) are shown as they are; every other error, including
        // an empty one, shows the generic busy text.
        if (!TextUtils.isEmpty(msg) && msg.contains("广告")) {
            ToastUtil.show(getContext(), msg);
        } else {
            ToastUtil.show(getContext(), "服务器繁忙，请稍后再试");
        }
        dismissDialog();
    }

    // 刷新签到UI界面
    @Override
    public void reloadView() {
        // 当前连续上第几天
        ((UserFragmentSigninNewBinding) viewDataBinding).signDays.setText("" + mCurrentRewardDays);
        // Redraws the cells after count or day changes made outside setNewData. A count above 1
        // greys the button out, 1 offers the video double (text chosen by isCashReward), 0 shows
        // plain sign, and a negative count leaves the button unchanged.
        adapter.notifyDataSetChanged();
        //--判断签到/领取按钮的状态--//
        if (mTodaySignCount > 1) {
            //已经领取了今天的签到奖励
            // 显示已按签到按钮，并且变灰
            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setText("今日已签到");
            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setBackgroundResource(R.drawable.user_sign_twicebtn_unable);
        } else if (mTodaySignCount == 1) {
            //单签
            if (isCashReward) {
                ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setText("看视频领多倍现金");
            } else {
                ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setText("看视频翻倍领金币");
            }

            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setBackgroundResource(R.drawable.user_sign_twicebtn_select);
        } else if (mTodaySignCount == 0) {
            //显示签到按钮，默认是处于这个状态
            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setText("签到");
            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setBackgroundResource(R.drawable.user_sign_twicebtn_select);
        }
    }

    /**
     * 签到返回结果
     *
     * @param signRewrardBean
     */
    @Override
    public void onSignInRewardResult(SignRewrardBean signRewrardBean) {

        // Null beans and non-zero codes are only logged; state and button stay as they were, so
        // the user can tap again.
        if(signRewrardBean == null) {
            LogUtil.d(TAG, "签到结果接口 data is null");
            return;
        }

        if( signRewrardBean.getCode() != 0) {
            LogUtil.d(TAG, "code:" + signRewrardBean.getCode() + ",msg:" + signRewrardBean.getMessage());
            return;
        }

        // 弹一个弹窗，显示签到获得金币信息
        if (signRewrardBean.getData() != null) {
            // The result's coin text and today count replace the local state, and reloadView then
            // recomputes the button.
            mCoinReward = signRewrardBean.getData().getCoinsreward_v2();
            mTodaySignCount = signRewrardBean.getData().getToday_sign_count();
            // The server's day count is used when positive; otherwise a first sign today raises
            // the local count, for example from 3 to 4, which reloadView shows in the day label.
            adapter.setCurrentSignStatus(mTodaySignCount);
            // 更新连续签到天数
            if (signRewrardBean.getData().getContinuous_sign_days() > 0) {
                mCurrentRewardDays = signRewrardBean.getData().getContinuous_sign_days();
                adapter.setCurrentDay(mCurrentRewardDays);
            } else if (mTodaySignCount == 1) {
                mCurrentRewardDays += 1;
            }
            //--判断签到/领取按钮的状态--//
            reloadView();
            // Shown after reloadView, so the calendar is already current if it stays open.
            showRewardDialog(signRewrardBean);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whether by close button, failure, double-sign message or
        // reward flow, and sends HomeTabEvent(true) through RxBus.
        super.onDismiss(dialog);
        // 签到弹层消失时，通知首页Tab刷新
        RxBus.getInstance().send(new LetvRxBusEvent.HomeTabEvent(true));
    }

    /**
     * Called after data loads or fails, and once at the end of initView.
     */
    private void handleViewWithDataLoad() {
        // 启用领取按钮
        ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setClickable(true);
    }

    private void onSigninClick() {
        // Count 0 asks the view model for the single sign. Count 1 loads a rewarded video ad for
        // the double sign and marks this calendar to close once the reward dialog shows. Count 2
        // or more only shows the finished state.
        if (mTodaySignCount==0) {
            //单签
            viewModel.onClickSingleReward();
            ReportManager.umengReport("签到日历-单签", "lesee_task_register_click");
        } else if (mTodaySignCount==1) {
            //双签
            viewModel.loadRewardAd(getContext(), false);
            dissmissWhenRewardShow = true;
            ReportManager.umengReport("签到日历-双签", "lesee_task_videoregister_click");
        } else {
            // 显示已按签到按钮，并且变灰
            ToastUtil.show(getContext(), "今日已签到完");
            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setText("今日已签到");
            ((UserFragmentSigninNewBinding) viewDataBinding).twiceReceiveBtn.setBackgroundResource(R.drawable.user_sign_twicebtn_unable);
        }
    }

    /**
     * 弹出领取奖励dialog
     * @param signRewrardBean
     */
    private void showRewardDialog(SignRewrardBean signRewrardBean) {
        if(signRewrardBean==null || signRewrardBean.getData()==null ) {
            LogUtil.d(TAG, "签到结果接口无数据...");
            return;
        }

        SignSuccessRewardDialog rewardDialog;
        String count = signRewrardBean.getData().getCoinsreward_v2();
        // Type 2 means cash, and that dialog also gets the reward times; any other type shows the
        // coin dialog.
        if (signRewrardBean.getData().getType() == 2) {
            //领取现金弹窗
            LogUtil.d("SignSuccess", "显示现金领取弹窗@SignInNewFragment，金额:" + count);
            rewardDialog = new SignSuccessRewardDialog();
            rewardDialog.setMType(2);
            rewardDialog.setMCount(count);
            rewardDialog.setMRewardTime(signRewrardBean.getData().getReward_times());
        } else {
            //领取金币弹窗
            LogUtil.d("SignSuccess", "显示金币领取弹窗@SignInNewFragment，数量:" + count);
            rewardDialog = new SignSuccessRewardDialog();
            rewardDialog.setMType(1);
            rewardDialog.setMCount(count);
        }
        rewardDialog.setMTodaySignCount(signRewrardBean.getData().getToday_sign_count());
        // getActivity() returning null or a saved state can make show throw; the exception is
        // printed and the dismissal check below still runs.
        try {
            rewardDialog.show(getActivity().getSupportFragmentManager(), "sign_reward_dialog");
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (dissmissWhenRewardShow) {
            //翻倍签到后，让签到弹窗及时消失掉...
            LogUtil.d("SignSuccess", "翻倍签到，隐藏日历弹层...");
            dismissAllowingStateLoss();
        }
    }

}
