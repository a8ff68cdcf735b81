/*
 * Runs the withdrawal confirmation screen, which shows the user's avatar, nickname, bound phone
 * and balance, a three-column grid of cash-out packages, an SMS code field and a confirm button.
 * initView wires the listeners and calls viewModel.initModel(); results come back through the
 * ICashView callbacks for packages, wallet data, code sending and cash-out. These callbacks share
 * the package list (the same object the grid adapter renders), the selected index, the typed code
 * and is_banner, which keeps the confirm button disabled while true. A successful cash-out closes
 * this screen and opens CashOutSuccessActivity.
 */
package com.jaldavan.user.cash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.base.AppManager;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.common.views.BaseAgentWebActivity;
import com.jaldavan.common.views.CountDownTextView;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.common.views.vertifyEditText.VerifyEditText;
import com.jaldavan.user.R;
import com.jaldavan.user.cash.adapter.CashAmoutsRecycleAdapter;
import com.jaldavan.user.cash.amoutsSelect.AmountsSelectionLayout;
import com.jaldavan.user.cash.bean.WalletPackageBean;
import com.jaldavan.user.databinding.UserActivityCashBinding;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.hjq.bar.OnTitleBarListener;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 微信提现确认界面
 */
public class CashActivity extends MvvmBaseNewActivitity<UserActivityCashBinding, CashViewModel> implements ICashView{

    private CustomDialogNewFragment phoneVertifyDialog;
    private String mInputString = "";
    private CashAmoutsRecycleAdapter adapter;
    /**
     * This index into menuBeanList is kept across list refreshes and is checked against the list
     * size before use.
     */
    private int mCurrentPkgPostion = 0;
    private String mCurrentPkgId;
    /**
     * The same list instance is handed to the adapter, so onMenuDataList refills it in place
     * instead of replacing it.
     */
    private List<WalletPackageBean.DataBean.MenuDataBean> menuBeanList = new ArrayList<>();
    /**
     * Set from wallet data; while true the confirm button stays disabled and the adapter is told
     * to show the locked state.
     */
    private boolean is_banner;
    private String mCurrentPhoneNum;//当前用户绑定手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        ARouter.getInstance().inject(this);
        initView();
        // Runs with first = true, which skips the phone label; onResume follows right after and
        // fills it in.
        initData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads avatar, nickname and phone from preferences on every return to the screen.
        initData(false);

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(this, R.string.net_error);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_cash;
    }

    @Override
    protected CashViewModel getViewModel() {
        return ViewModelProviders.of(this).get(CashViewModel.class);
    }

    @Override
    protected void onRetryBtnClick() {
        // Shows the loading state again before the view model repeats its request; onMenuDataList
        // later calls showContent.
        showLoading();
        viewModel.retryRefresh();
    }

    private void initView() {
        // Called before any listener exists, so sendVcode and requestCashout can only reach an
        // initialised view model.
        viewModel.initModel();
        viewDataBinding.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }


            @Override
            public void onRightClick(View v) {
                // Uses the same preference flag as the right title below: with the flag off the
                // title is empty and this click does nothing.
                if (PreferencesManager.getInstance().lejwelfareEnable()) {
                    showCustomDialog(R.layout.user_earninfo_dialog_layout);
                }
            }
        });
        if (PreferencesManager.getInstance().lejwelfareEnable()) {
            viewDataBinding.titleBar.setRightTitle("收益说明");
        } else {
            viewDataBinding.titleBar.setRightTitle("");
        }

        //金额选择规格区域初始化
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter = new CashAmoutsRecycleAdapter(this, R.layout.user_item_cash_amout_view,menuBeanList);
        // Three columns with vertical scrolling turned off, so every package is laid out in rows
        // and the grid never scrolls by itself.
        viewDataBinding.amountsRecycleview.setLayoutManager(gridLayoutManager);
        viewDataBinding.amountsRecycleview.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past the current list are ignored; a valid tap only moves the
                // highlight, and the package id is read at confirm time.
                if (menuBeanList!=null&&menuBeanList.size()>position){
                    mCurrentPkgPostion = position;
                    CashActivity.this.adapter.setCurrentSelectPosition(position);
                    CashActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });

        //发送验证码
        viewDataBinding.cashSendvcodeBtn.setNormalText("发送验证码").setCountDownText("重新获取(",")")
                .setCloseKeepCountDown(true).setCountDownClickable(false).setShowFormatTime(true)
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        viewDataBinding.cashSendvcodeBtn.setTextColor(Color.parseColor("#F07300"));
                    }
                }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isNetworkAvailable()){
                    ToastUtils.showToast(CashActivity.this, R.string.net_error);
                    return;
                }
                // Offline taps return before this line; otherwise the button shows 60 seconds of
                // grey text, and onFinish turns it orange again.
                viewDataBinding.cashSendvcodeBtn.startCountDown(60);
                viewDataBinding.cashSendvcodeBtn.setTextColor(Color.parseColor("#C3C3C3"));
                viewModel.sendVcode(mCurrentPhoneNum);
            }
        });
        //短信验证码输入监听
        viewDataBinding.vertifyInputNew.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText verifyEditText, String code) {
                // Stores the completed code for requestCashout; until this fires, mInputString
                // stays empty.
                mInputString = code;
                // Passing !is_banner means finishing the code never re-enables the button on a
                // locked account.
                changeCashOutBtnState(!is_banner);
            }
        });

        //提现说明
        viewDataBinding.cashInfoBtn.setOnClickListener(view ->{
            gotoCashoutInfoWebview();
        });
        //提现按钮点击发起提现
        viewDataBinding.cashOutConfirmBtn.setOnClickListener(view ->{
            // Checks run in order: payment option ticked, package list long enough for the index,
            // non-empty id, network, then a fast-click guard; each failure shows a toast and sends
            // nothing.
            if(!viewDataBinding.cashCheckbox.isChecked()){
                ToastUtils.showToast("您尚未选择提现方式");
                return;
            }
            if(menuBeanList!=null&&menuBeanList.size()>mCurrentPkgPostion){//如果规格列表不为空，并且索引小于总规格个数
                try {
                    mCurrentPkgId = menuBeanList.get(mCurrentPkgPostion).getId();//取对应的规格ID
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(mCurrentPkgId)){
                    if(!NetworkUtils.isNetworkAvailable()){
                        ToastUtils.showToast(CashActivity.this, R.string.net_error);
                        return;
                    }
                    if(StringUtils.isFastClick()){
                        ToastUtils.showToast(CashActivity.this, "请不要频繁点击");
                        return;
                    }
                    // The code is still the empty string if none was typed; it is passed on as is.
                    viewModel.requestCashout(mCurrentPkgId, mInputString);
                }else{
                    ToastUtils.showToast(CashActivity.this,"您尚未选择套餐");
                }
            }else{
                ToastUtils.showToast(CashActivity.this,"套餐数据获取异常");
            }

        });
        // The button starts enabled; onWalletDataLoaded switches it off when is_banner is true.
        changeCashOutBtnState(true);

        // Loading and retry states cover only the package grid, and showLoading stays until
        // onMenuDataList calls showContent.
        setLoadSir(viewDataBinding.amountsRecycleview);
        showLoading();
    }

    private void initData(boolean first) {
        String curHeadimag = PreferencesManager.getInstance().getUserHeadImage();
        String curNickname = PreferencesManager.getInstance().getUserName();
        // An empty stored nickname falls back to a fixed default label.
        if (TextUtils.isEmpty(curNickname)) {
            curNickname = "乐见用户";
        }

        mCurrentPhoneNum = StringUtils.changPhoneNumber(PreferencesManager.getInstance().getUserMobile());
        viewDataBinding.wxnicknameText.setText(curNickname);
        Glide.with(this).load(curHeadimag).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewDataBinding.wxavatar);

        // The phone label is written only after the first call and only when a number is present,
        // so it otherwise keeps whatever text it already had.
        if(!first&&!TextUtils.isEmpty(mCurrentPhoneNum)){
            viewDataBinding.bindPhoneNum.setText("绑定手机号："+mCurrentPhoneNum);
        }

    }

    /**
     * Builds a dialog from the given layout, which must contain a TextView with id dialog_cancel
     * whose click dismisses it; tapping outside also closes it, and the background dims by half.
     */
    private void showCustomDialog(int layoutId) {
        final CustomDialogNewFragment dialog = new CustomDialogNewFragment();
        dialog.setFragmentManager(getSupportFragmentManager());
        dialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(View v) {
                //找到部分控件，并进行处理
                TextView dialog_cancal = (TextView) v.findViewById(R.id.dialog_cancel);
                dialog_cancal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialogFragment();
                    }
                });
            }
        });
        dialog.setLayoutRes(layoutId);//dialog布局文件id
        dialog.setDimAmount(0.5f);// 灰色阴影大小设置
        dialog.setTag("BottomDialog");
        dialog.setCancelOutside(true);//点击外部可以取消
        dialog.show();//显示dialog
    }

    /**
     * 跳转提现前的说明界面
     */
    private void gotoCashoutInfoWebview() {
        // Opens the cash-out instructions page in BaseAgentWebActivity, passing the address under
        // the extra key url.
        Intent intent = new Intent();
        String url = "https://dash.example/agreement/cashout";
        intent.putExtra("url", url);
        intent.setClass(this, BaseAgentWebActivity.class);
        startActivity(intent);
    }

    /**
     * 提现套餐数据请求结果
     * @param dataBeans
     */
    @Override
    public void onMenuDataList(List<WalletPackageBean.DataBean.MenuDataBean> dataBeans) {
        // Clear then addAll keeps the adapter's list object while replacing its contents; an empty
        // result leaves the grid empty.
        menuBeanList.clear();
        menuBeanList.addAll(dataBeans);
        AmountsSelectionLayout view = (AmountsSelectionLayout) viewDataBinding.includeAmountsLayout;
        view.refresh(dataBeans);

        showContent();
        adapter.setNewData(menuBeanList);//更新套餐规格数据
        // Reapplies the current is_banner, which may already have arrived from onWalletDataLoaded.
        adapter.setIsBanner(is_banner);//更新提现状态（正常提现或锁定）
        adapter.notifyDataSetChanged();
    }

    /**
     * 钱包数据请求结果
     * @param walletDetailBean
     */
    @Override
    public void onWalletDataLoaded(WalletDetailBean walletDetailBean) {
        // Null responses or null data are ignored, leaving the previous figures and button state
        // on screen.
        if(walletDetailBean!=null&&walletDetailBean.getData()!=null){
            float money = Float.parseFloat(walletDetailBean.getData().getMoneys());
            // Total withdrawn defaults to 0 when the field is empty; both amounts go through
            // StringUtils.calculateProfit before display.
            float totalMoney = 0;
            if(!TextUtils.isEmpty(walletDetailBean.getData().getTotal_withdraw_moneys())){
                totalMoney = Float.parseFloat(walletDetailBean.getData().getTotal_withdraw_moneys());
            }
            String currentCount = StringUtils.calculateProfit(money);
            String totalCount = StringUtils.calculateProfit(totalMoney);
            viewDataBinding.coindetailCountTextview.setText(currentCount);
            viewDataBinding.totalWithdrawTextview.setText(totalCount);

            // Banner visibility, button state and the adapter flag all follow this value; for
            // example, true shows the banner and disables the confirm button.
            is_banner = walletDetailBean.getData().getIs_banner();
            if(is_banner){
                viewDataBinding.coindetailLayoutBanner.setVisibility(View.VISIBLE);
                changeCashOutBtnState(false);
            }else{
                viewDataBinding.coindetailLayoutBanner.setVisibility(View.GONE);
                changeCashOutBtnState(true);
            }
            if(adapter!=null){
                adapter.setIsBanner(is_banner);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 提现提交结果
     * @param success
     * @param msg
     */
    @Override
    public void onCashOutResult(boolean success, String msg) {
        // An empty message falls back to the default failure text, which is shown only when the
        // request failed.
        if(TextUtils.isEmpty(msg)){
            msg = "提现失败";
        }
        if(success){
            // Removes this screen through AppManager, then starts the success screen with
            // CLEAR_TOP and NEW_TASK.
            AppManager.getInstance().finishActivity(this);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(CashActivity.this, CashOutSuccessActivity.class);
            startActivity(intent);
        }else{
            ToastUtils.showToast(this,msg);
        }

    }

    /**
     * 手机验证码发送结果
     * @param success
     * @param msg
     */
    @Override
    public void onSendVcodeResult(boolean success, String msg) {
        // A server message wins over the default text; with none, success and failure each get
        // their own fixed wording.
        String txt = "手机验证码发送失败";
        if(success){
            txt = "手机验证码已发送";
        }
        if(TextUtils.isEmpty(msg)){
            msg = txt;
        }
        ToastUtils.showToast(this,msg);
    }

    /**
     *手动校验提现按钮状态
     * @param isCheck
     */
    private void changeCashOutBtnState(boolean isCheck) {
        // false gives the disabled background, white text and no clicks; true restores the active
        // background and colour and allows clicks.
        if(!isCheck){
            viewDataBinding.cashOutConfirmBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg5));
            viewDataBinding.cashOutConfirmBtn.setTextColor(getResources().getColor(R.color.white));
            viewDataBinding.cashOutConfirmBtn.setClickable(false);
        }else{
            viewDataBinding.cashOutConfirmBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg1));
            viewDataBinding.cashOutConfirmBtn.setTextColor(getResources().getColor(R.color.user_color_coin_bg2));
            viewDataBinding.cashOutConfirmBtn.setClickable(true);
        }
    }
}
