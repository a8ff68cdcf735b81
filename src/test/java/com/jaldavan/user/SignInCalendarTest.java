package com.jaldavan.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.letv.shortvideo.android.AppApplication;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The sign-in calendar (/user/signin) from the mine tab's daily sign. Its auto-sign is a 500 ms delayed
 * click behind the fast-click guard (StringUtils.isFastClick, System.currentTimeMillis): the guard's class
 * is instrumented so that it reads Robolectric's clock, and the test moves that clock with the looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, instrumentedPackages = "com.jaldavan.common.utils.StringUtils")
public class SignInCalendarTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void session() throws Exception {
        UserJobsTest.freshSession();
    }

    @Test
    public void dailySignSignsInOnceAndShowsTheReward() {
        String token = UserJobsTest.logIn("sign" + System.nanoTime());
        int before = UserJobsTest.serverCoins(token);
        MineFragment mine = UserJobsTest.mineTab();
        // Robolectric's clock starts near 0: a while passes (over the guard's 500 ms) before the first click
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        mine.getView().findViewById(R.id.daily_sign_layout).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment calendar = (DialogFragment) mine.requireActivity().getSupportFragmentManager().findFragmentByTag("signin_dialog_tag");
        assertNotNull("no sign-in calendar", calendar);
        TextView tip = calendar.getView().findViewById(R.id.sign_tip1);
        TestServer.idleUntil(() -> "今日还未签到".equals(tip.getText().toString()));

        // not signed today: the calendar signs in by itself half a second later
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        TextView button = calendar.getView().findViewById(R.id.twice_receive_btn);
        TestServer.idleUntil(() -> "看视频翻倍领金币".equals(button.getText().toString()));
        assertEquals("1", ((TextView) calendar.getView().findViewById(R.id.sign_days)).getText().toString());
        int earned = UserJobsTest.serverCoins(token) - before;
        assertTrue(earned > 0);
        DialogFragment reward = (DialogFragment) mine.requireActivity().getSupportFragmentManager().findFragmentByTag("sign_reward_dialog");
        assertNotNull("no reward dialog", reward);
        assertEquals(String.valueOf(earned), ((TextView) reward.getView().findViewById(R.id.ss_reward_gold)).getText().toString());
    }
}
