/*
 * Final page of phone verification: when it opens, it refreshes the user's detail info through
 * ILoginServiceImpl. Leaving it by the done button, the title bar's back arrow or the back key
 * closes the whole verification flow. Closing goes through AppManager, which holds the step-one
 * and step-two pages registered in their onCreate.
 */
package com.jaldavan.user.userVertify;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.base.AppManager;
import com.jaldavan.base.viewmodel.IMvvmBaseViewModel;
import com.jaldavan.common.services.ILoginService;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityPhoneVertify3Binding;
import com.jaldavan.user.services.ILoginServiceImpl;
import com.hjq.bar.OnTitleBarListener;

public class UserVertifyStep3Activity extends MvvmBaseNewActivitity<UserActivityPhoneVertify3Binding, IMvvmBaseViewModel> {
    private Context mContext;
    @Autowired
    ILoginService iLoginService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_phone_vertify3;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {
    }

    private void initView() {
        viewDataBinding.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's back arrow also closes the whole flow, not only this page.
                launchFinishPage(UserVertifyStep3Activity.this);
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        viewDataBinding.vertifyDoneBtn.setOnClickListener(v->{
            launchFinishPage(this);
        });
    }

    private void initData(){
        new ILoginServiceImpl().refreshUserDetailInfo();//更新状态
    }

    /**
     * The no-argument finishActivity call runs first. Then the step-one and step-two pages are
     * finished by class, so that those earlier verification pages do not remain behind this one.
     */
    private void launchFinishPage(Context context){
        AppManager.getInstance().finishActivity();
        AppManager.getInstance().finishActivity(UserVertifyActivity.class);
        AppManager.getInstance().finishActivity(UserVertifyStep2Activity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed by returning true. This replaces the default back
        // handling, which would close only this page, with closing the whole flow.
        if( event.getAction()==KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK==keyCode){
            launchFinishPage(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the AppManager entries for the earlier steps and for this page once this page is
        // destroyed.
        AppManager.getInstance().removeActivity(AppManager.getInstance().getActivity((UserVertifyActivity.class)));
        AppManager.getInstance().removeActivity(AppManager.getInstance().getActivity((UserVertifyStep2Activity.class)));
        AppManager.getInstance().removeActivity(this);
    }
}
