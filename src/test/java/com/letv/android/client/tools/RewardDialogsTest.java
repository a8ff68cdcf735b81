/*
 * Tests two dialogs in the tools module. For the sign-in reward dialog, one test makes task 3400
 * answer with a proxy ad client whose reward request always errors, to check the fallback to a
 * single claim. Another test recreates the host to check that the cash amount and multiplier
 * survive. The reward-ad pre-dialog test checks that its watch button unlocks after a countdown,
 * and that ticking don't-show-today stores a server timestamp in MMKV that suppresses the dialog.
 */
package com.letv.android.client.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldavan.base.base.BaseApplication;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.tools.ad.RewardAdFragment;
import com.letv.android.client.tools.ad.RewardAdManager;
import com.letv.android.client.tools.sign.SignSuccessRewardDialog;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.shortvideo.android.testing.TestServer;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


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
        // Before each test, requests made through EasyHttp are pointed at the configured API base
        // URL.
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
    }

    @Test
    public void doubleClaimWithoutAnAdFallsBackToTheSingleClaim() {
        // the ad part answers message 3400 with its ad client; this one has no ad (as with the reward switch off)
        LeMessageManager.getInstance().registerTask(new LeMessageTask(3400, msg -> new LeResponseMessage(3400,
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{LetvAdThirdProtocol.class}, (proxy, m, args) -> {
                    // Every getThirdRewardAd call reports onAdError on its last argument, which
                    // must be the callback; every other method returns null.
                    if (m.getName().equals("getThirdRewardAd")) ((LetvAdThirdProtocol.ThirdRewardAdCallback) args[args.length - 1]).onAdError();
                    return null;
                }))));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignSuccessRewardDialog dialog = new SignSuccessRewardDialog();
        dialog.setMType(SignSuccessRewardDialog.REWARD_GOLD);
        dialog.setMCount("20");
        dialog.setMTodaySignCount(1);
        dialog.show(activity.getSupportFragmentManager(), "sign");
        ShadowLooper.idleMainLooper();
        Button button = dialog.requireView().findViewById(R.id.ss_dialog_gold_bt);
        // The label starts as 翻倍领取 (double claim) while an ad is still expected.
        assertEquals("翻倍领取", button.getText().toString());

        button.performClick();
        ShadowLooper.idleMainLooper();
        // The ad error turns the button into the single-claim label 立即领取.
        assertEquals("立即领取", button.getText().toString());
        // the ad's loading dialog does not stay over the page
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCashRewardKeepsItsAmountAndDoubleClaimAfterARotation() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SignSuccessRewardDialog dialog = new SignSuccessRewardDialog();
        dialog.setMType(SignSuccessRewardDialog.REWARD_CASH);
        // The count carries the 元 suffix, and the view is expected to show 1.5 without it.
        dialog.setMCount("1.5元");
        // A reward time of 3 gives the 3倍领取 label checked after recreation.
        dialog.setMRewardTime(3);
        dialog.setMTodaySignCount(1);
        dialog.show(host.get().getSupportFragmentManager(), "sign");
        ShadowLooper.idleMainLooper();

        host.recreate();   // the phone is turned: the dialog is built again from the saved state
        ShadowLooper.idleMainLooper();
        // The dialog is looked up again by tag because recreate builds a new activity and
        // fragment, so the old dialog reference is stale.
        DialogFragment again = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("sign");
        assertEquals("1.5", ((TextView) again.requireView().findViewById(R.id.ss_reward_cash)).getText().toString());
        assertEquals("3倍领取", ((Button) again.requireView().findViewById(R.id.ss_dialog_cash_bt)).getText().toString());
    }

    @Test
    public void watchAfterTheCountdownWithDontShowTodayHidesTheDialogForTheDay() {
        PreferencesManager.getInstance().setRewardAdDialogEnable(true);
        // Resetting the stored timestamp to 0 makes shouldShowDialog return true, and the later
        // wait ends once a non-zero timestamp has been written.
        MMKV.defaultMMKV().encode(RewardAdFragment.SERVER_TIME_STAMP, 0L);
        assertTrue(RewardAdManager.shouldShowDialog());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] watched = {false};
        RewardAdManager.showRewardAdDialog(activity, () -> watched[0] = true);
        ShadowLooper.idleMainLooper();
        // The fragment is reached through its static instance, which exists only after
        // showRewardAdDialog has run and the looper has idled.
        Button watch = RewardAdFragment.getInstance().requireView().findViewById(R.id.home_ra_watch);
        assertFalse(watch.isEnabled());
        // Five seconds of looper time cover the watch button's countdown; before that the button
        // is disabled.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(watch.isEnabled());

        ((AppCompatCheckBox) RewardAdFragment.getInstance().requireView().findViewById(R.id.home_ra_checkbox)).setChecked(true);
        // With the box ticked, the click runs the watch callback at once, and afterwards the
        // server's timestamp is stored, which turns shouldShowDialog false.
        watch.performClick();
        assertTrue(watched[0]);
        TestServer.idleUntil(() -> MMKV.defaultMMKV().decodeLong(RewardAdFragment.SERVER_TIME_STAMP, 0L) != 0L);
        assertFalse(RewardAdManager.shouldShowDialog());
    }
}
