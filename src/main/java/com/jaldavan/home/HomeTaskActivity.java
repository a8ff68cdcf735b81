/*
 * Hosts a single HomeTaskFragment in the activity's root frame and is reachable through the router
 * path "/home/HomeTaskActivity". Fragment state is stripped from the bundle both when it is saved
 * and when it is restored. As a result, after recreation the fragment manager brings back no old
 * fragments, and onCreate always adds a fresh one.
 */
package com.jaldavan.home;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;

@Route(path = "/home/HomeTaskActivity")
public class HomeTaskActivity extends LetvBaseActivity {

    private HomeTaskFragment homeTaskFragment; //今日任务fragments

    private FrameLayout home_task_activity_root;

    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    /**
     * Returning true enables the stripping in both onCreate and onSaveInstanceState. A subclass
     * returning false would keep the fragment manager's saved state.
     */
    protected boolean clearFragmentsTag() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The key must be removed before super.onCreate, because that call restores fragments from
        // the bundle.
        if (savedInstanceState != null && clearFragmentsTag()) {
            //清除fragment的状态
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_task_activity_layout);
        //状态栏和导航栏颜色修改
        ImmersionBar.with(this).statusBarColor(R.color.home_task_color_bar).navigationBarColor(R.color.home_task_main_color_bar).fitsSystemWindows(true).autoDarkModeEnable(true).init();
        home_task_activity_root = findViewById(R.id.home_task_activity_root);
        //加载今日任务
        homeTaskFragment = new HomeTaskFragment();
        Bundle bundle = new Bundle();
        //我的任务界面
        bundle.putBoolean("home_task_is_activity", true);
        homeTaskFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through without an exception even if state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_task_activity_root, homeTaskFragment)
                .show(homeTaskFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        //返回键拦截
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The removal happens after super.onSaveInstanceState, since the key only exists once
        // super has written it.
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return "HomeTaskActivity";
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }


}
