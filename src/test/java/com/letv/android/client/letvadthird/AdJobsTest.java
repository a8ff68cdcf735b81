/*
 * Exercises the third-party ad module through the message bus against the test server. Task 3400
 * returns an ad client bound to a screen. Task 3401 is dispatched before the reward-ad tests, and
 * task 245 is registered to observe splash-ad states. Each test builds a plain activity, requests
 * an ad by position name, and waits for the server-backed load with TestServer.idleUntil before
 * checking views, dialogs or callback order. The countdown test drives a front-ad style directly
 * with a hand-built body, and the last test calls the SDK's HTTP helper straight at the server.
 */
package com.letv.android.client.letvadthird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdStyle.CountDownFrontAd;
import com.letv.android.client.letvadthird.bytedance.TTAdRewardAdImpl;
import com.letv.core.BaseApplication;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adsdk.dw.com.network.HttpApi;

/** Ads through bus tasks 3400/3401 and the ad config the server gives per position (/ad/third). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Task 3400 as a screen asks for it: a bundle with the statistic keys, the screen as context. */
    private static LetvAdThirdProtocol client(Activity activity, Bundle bundle) {
        // The statistic keys go into the caller's bundle, so a reward post id already put there
        // travels with them.
        bundle.putString(LetvAdThirdProtocol.KEY_FL, "11");
        bundle.putString(LetvAdThirdProtocol.KEY_PAGEID, "index");
        // The response data is cast without a type check, so a 3400 handler that returns something
        // other than LetvAdThirdProtocol fails here with a ClassCastException.
        LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(activity, new LeMessage(3400, bundle));
        return (LetvAdThirdProtocol) response.getData();
    }

    @Test
    public void splashAdReportsShownThenClosedToTask245() {
        // A synchronized list lets the bus task's adds and the assertions' reads share one list
        // without racing.
        List<String> states = Collections.synchronizedList(new ArrayList<>());
        // This handler records each state string the splash ad reports on task 245 and returns no
        // response.
        LeMessageManager.getInstance().registerTask(new LeMessageTask(245, msg -> {
            states.add((String) msg.getData());
            return null;
        }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetvAdThirdProtocol ad = client(activity, new Bundle());
        // The ad's root view goes into the screen before the request, as a screen would place it.
        activity.setContentView(ad.getRootView());
        ad.getThirdSplashAd("splash");

        TestServer.idleUntil(() -> states.contains("0"));
        // Once "0" has arrived, four seconds of main-looper time let the splash run out, and the
        // list must then be exactly "0" then "1", with no repeats or extra states.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("0", "1"), states);
    }

    @Test
    public void rewardAdGivesItsRewardWhenClosed() {
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(3401));
        PreferencesManager.getInstance().setRewardAdEnable(true);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The post id selects the reward position whose config the server returns from /ad/third.
        bundle.putString(LetvAdThirdProtocol.KEY_REWARD_POSTID, "sign-reward");
        client(activity, bundle).getThirdRewardAd(false, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdFinish() { events.add("finish"); }
            public void onAdClose() { events.add("close"); }
            public void onAdError() { events.add("error"); }
            public void onAdClick() { events.add("click"); }
            public void onReward() { events.add("reward"); }
        });

        TestServer.idleUntil(() -> events.contains("show"));
        // The reward ad appears as a dialog, and its close control is found by its visible text,
        // because the test holds no reference to it.
        Dialog placeholder = ShadowDialog.getLatestDialog();
        withText(placeholder.getWindow().getDecorView(), "close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing must report finish, then reward, then close, each once and in that order, with
        // no error or click.
        assertEquals(List.of("show", "finish", "reward", "close"), events);
    }

    @Test
    public void rewardAdOpensOnTheNextScreenOnceTheScreenItUsedIsClosed() {
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(3401));
        PreferencesManager.getInstance().setRewardAdEnable(true);
        // Before the second line below, getInstance(first) binds the reward singleton to this
        // screen, which is then finished, leaving the singleton with a closed context.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ((Activity) TTAdRewardAdImpl.getInstance(first).getMContext()).finish();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString(LetvAdThirdProtocol.KEY_REWARD_POSTID, "sign-reward");
        client(next, bundle).getThirdRewardAd(false, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdFinish() { }
            public void onAdClose() { }
            public void onAdError() { events.add("error"); }
            public void onAdClick() { }
            public void onReward() { }
        });

        TestServer.idleUntil(() -> events.contains("show"));
        Dialog placeholder = ShadowDialog.getLatestDialog();
        assertTrue(placeholder != null && placeholder.isShowing());
        // The dialog's context wraps a screen, and its base must be the new screen rather than the
        // finished one.
        assertEquals(next, ((ContextWrapper) placeholder.getContext()).getBaseContext());
    }

    @Test
    public void feedAdIsDrawnByItsStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetvAdThirdProtocol ad = client(activity, new Bundle());
        View root = ad.getRootView();
        activity.setContentView(root);
        ad.getThirdAd("feed");

        // The title view exists only once the feed ad has been drawn, so its presence is the
        // readiness signal.
        TestServer.idleUntil(() -> root.findViewById(R.id.ad_third_title) != null);
        assertEquals("猫咪的惊吓", ((TextView) root.findViewById(R.id.ad_third_title)).getText().toString());
        assertEquals("看猫咪被吓一跳", ((TextView) root.findViewById(R.id.ad_third_subTitle)).getText().toString());
    }

    @Test
    public void aCountdownAdStaysOnScreenUntilItsCountdownEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        AdBodyBean body = new AdBodyBean();
        // The body is built by hand, so no server call is involved; img is an empty array rather
        // than null.
        body.vendor = "lesee";
        AdDataBean item = new AdDataBean();
        item.title = "海边日落";
        item.img = new String[0];
        body.data.put(0, item);
        new CountDownFrontAd(activity, parent, null).show(body, false, null, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, parent.getChildCount());   // the front ad counts 15 s down
        // The 10 s above plus these 7 s make 17 s, which is past the countdown, so the ad must
        // have removed itself from the parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void adsdkHttpApiPostsItsParameters() throws Exception {
        // The return value of TestServer.start is used as the base address, and the reply must
        // echo posid=feed to show the map's parameters reached the server.
        String reply = new HttpApi().doHttpRequest(TestServer.start() + "/ad/third",
                Collections.singletonMap("posid", "feed"), null);
        assertTrue(reply, reply.contains("\"posid\":\"feed\""));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when nothing matches, which makes the caller's click throw a NullPointerException.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
