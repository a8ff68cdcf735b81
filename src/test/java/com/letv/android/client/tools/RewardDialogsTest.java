package com.letv.android.client.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.jaldavan.base.base.BaseApplication;
import com.letv.android.client.tools.ad.RewardAdFragment;
import com.letv.android.client.tools.ad.RewardAdManager;
import com.letv.android.client.tools.sign.SignSuccessRewardDialog;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The sign-in reward dialog and the reward-ad pre-dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RewardDialogsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void http() {
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
    }

    @Test
    public void doubleClaimWithoutAnAdFallsBackToTheSingleClaim() {
        PreferencesManager.getInstance().setRewardAdEnable(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignSuccessRewardDialog dialog = new SignSuccessRewardDialog();
        dialog.setMType(SignSuccessRewardDialog.REWARD_GOLD);
        dialog.setMCount("20");
        dialog.setMTodaySignCount(1);
        dialog.show(activity.getSupportFragmentManager(), "sign");
        ShadowLooper.idleMainLooper();
        Button button = dialog.requireView().findViewById(R.id.ss_dialog_gold_bt);
        assertEquals("翻倍领取", button.getText().toString());

        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("立即领取", button.getText().toString());
        // the ad's loading dialog does not stay over the page
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void watchAfterTheCountdownWithDontShowTodayHidesTheDialogForTheDay() {
        PreferencesManager.getInstance().setRewardAdDialogEnable(true);
        MMKV.defaultMMKV().encode(RewardAdFragment.SERVER_TIME_STAMP, 0L);
        assertTrue(RewardAdManager.shouldShowDialog());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] watched = {false};
        RewardAdManager.showRewardAdDialog(activity, () -> watched[0] = true);
        ShadowLooper.idleMainLooper();
        Button watch = RewardAdFragment.getInstance().requireView().findViewById(R.id.home_ra_watch);
        assertFalse(watch.isEnabled());
        ShadowLooper.idleMainLooper(Duration.ofSeconds(5));
        assertTrue(watch.isEnabled());

        ((AppCompatCheckBox) RewardAdFragment.getInstance().requireView().findViewById(R.id.home_ra_checkbox)).setChecked(true);
        watch.performClick();
        assertTrue(watched[0]);
        TestServer.idleUntil(() -> MMKV.defaultMMKV().decodeLong(RewardAdFragment.SERVER_TIME_STAMP, 0L) != 0L);
        assertFalse(RewardAdManager.shouldShowDialog());
    }
}
