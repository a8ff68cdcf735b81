/*
 * Launch screen that shows a poster for a few seconds, or a plain background, then opens
 * MainActivity. When two ad preferences are on, it also opens AdsActivity on top. Until the
 * privacy protocol is agreed, it only shows the agreement dialog. Agreement arrives as message-bus
 * task 249, which initializes the modules and continues to the main screen. startToMain is the
 * common exit: it cancels the poster timer and, after a 1 s delay, starts the next screens and
 * finishes.
 */
package com.jaldavan.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.jaldavan.main.R;
import com.jaldavan.main.views.UserPrivacyProtocolDialog;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LogInfo;

public class SplashActivity extends AppCompatActivity {

    private PublicLoadLayout mRootView;
    private String TAG = LogUtil.createTag(SplashActivity.class);
    private CountDownTimer timer;
    private Handler mHandler = new Handler();
    private boolean isSplashAdClick = false;
    /**
     * Poster countdown length in seconds; initTimer multiplies it by 1000.
     */
    private long duration = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = PublicLoadLayout.createPage(this, R.layout.main_activity_splash);
        initView();
        registerMessages();
        // With earlier agreement only initModuleLow runs here, while the first-agreement path in
        // registerMessages also runs initModuleAhead.
        if (PreferencesManager.getInstance().getAgreePrivacyProtocol()) {
            // 已同意隐私协议
            ModuleLifecycleConfig.getInstance().initModuleLow(BaseApplication.getInstance());
        }
    }

    private void initView() {
        // A launcher intent reaching an instance that is not the task root means the app's task
        // already exists. This extra splash closes before any content is set.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN))) {
                finish();
                return;
            }
        }
        setContentView(mRootView);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .init();

        boolean isAgree = PreferencesManager.getInstance().getAgreePrivacyProtocol();
        LogInfo.log(TAG, "current agree=" + isAgree);
        if (!isAgree) {
            UserPrivacyProtocolDialog dialog = new UserPrivacyProtocolDialog(this);
            dialog.showPrivacyProtocolDialog();
        }
        //海报图
        int[] posterIds = new int[]{
                R.mipmap.main_poster_black,
                R.mipmap.main_poster_white,
                R.mipmap.main_poster_blue
        };
        // Math.random() is in [0, 1), so the index is 0 to 2; e.g. 0.7 gives 2.1, cast to 2, the
        // third poster.
        int randomIndex = (int) (Math.random() * 3);
        RelativeLayout msgAd = mRootView.findViewById(R.id.main_poster_ad);
        if (PreferencesManager.getInstance().lejwelfareEnable()) {
            LogUtil.d(TAG, "非审核版本，显示海报图,index:" + randomIndex);
            msgAd.setBackgroundResource(posterIds[randomIndex]);
            //倒计时开始
            timer = initTimer();
            timer.start();
        } else {
            LogUtil.d(TAG, "审核版本，不显示海报图");
            msgAd.setBackgroundResource(R.mipmap.main_splash_bg_pic);
            // Without agreement nothing moves on here; task 249 starts the main screen after the
            // user agrees.
            if (PreferencesManager.getInstance().getAgreePrivacyProtocol()){
                startToMain();
            }
        }
    }

    private void registerMessages() {
        // The task removes itself after its first run, so a repeated agreement message does not
        // start the main screen twice. onDestroy removes it if it never ran.
        LeMessageManager.getInstance().registerTask(new LeMessageTask(249, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage msg) {
                LogUtil.d("sguotao", "同意隐私协议@SplashActivity...");
                ModuleLifecycleConfig.getInstance().initModuleAhead(BaseApplication.getInstance());
                ModuleLifecycleConfig.getInstance().initModuleLow(BaseApplication.getInstance());
                // startToMain waits another second, so the main screen opens about two seconds
                // after agreement.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startToMain();
                    }
                }, 1000);
                LeMessageManager.getInstance().unRegister(249);
                return null;
            }
        }));
    }

    private CountDownTimer initTimer() {
        // Also stores the timer in the field. E.g. duration 5 gives 5000 ms total with a tick each
        // second, and onFinish moves on only if the protocol is agreed.
        return timer = new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.d(TAG, "开屏海报倒计时:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtil.d(TAG, "开屏海报倒计时结束,进入首页:" + timer);
                if (PreferencesManager.getInstance().getAgreePrivacyProtocol()) {
                    startToMain();
                }
            }
        };
    }


    //启动到首页
    private void startToMain() {
        // Cancelling keeps onFinish from calling this again after the agreement path already did.
        if (timer != null) {
            timer.cancel();
        }
        // The delay runs on mHandler, so if onDestroy clears it first, neither screen is started.
        mHandler.postDelayed(() -> {
            MainActivity.start(this);
            // the splash ad (AdsActivity) shows over the main screen and finishes into it
            if (PreferencesManager.getInstance().getThirdAdEnable() && PreferencesManager.getInstance().getKaipingEnable()) startActivity(new Intent(this, AdsActivity.class));
            finish();
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSplashAdClick) {
            isSplashAdClick = false;
            startToMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferencesManager pmg = PreferencesManager.getInstance();
        // True when the protocol is agreed and not both ads enabled and a click recorded, so a
        // splash left without agreement stays for the dialog.
        boolean isGoToMain = pmg.getAgreePrivacyProtocol() && (pmg.getThirdAdEnable() && !isSplashAdClick || !pmg.getThirdAdEnable());
        if (isGoToMain) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, the agreement task and any delayed start, so nothing reaches a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        LeMessageManager.getInstance().unRegister(249);
        mHandler.removeCallbacksAndMessages(null);
    }
}
