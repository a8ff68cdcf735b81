/*
 * Robolectric tests of settings screens that depend on server state. Each test signs in through
 * the server's WeChat login and, where needed, sets up follows or invite bindings with direct
 * requests. It then navigates with ARouter, takes the intent the route started, builds that
 * activity with Robolectric and waits on the UI or the server for the outcome. signIn stores the
 * token and user id just as a login would, so screens act as that user, and a later signIn
 * replaces the earlier session.
 */
package com.dorteto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldavan.base.base.BaseApplication;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.zhouyou.http.EasyHttp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings jobs against the server stand-in: follow list, invite records, deregister. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void server() {
        // The server is started once for the class, before any test.
        TestServer.start();
    }

    @Before
    public void http() throws Exception {
        // The base URL is reset to the configured API address before each test, whatever an
        // earlier test left.
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
        TestServer.routesUseThisApp();
    }

    /** Signs in through the server's WeChat login and keeps the session as the login screen does. */
    private static JsonObject signIn(String code) {
        // System.nanoTime() is appended so no two sign-ins send the same code, even when the name
        // repeats. The data object holds ssotk and uid.
        JsonObject data = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=" + code + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        PreferencesManager.getInstance().setSso_tk(data.get("ssotk").getAsString());
        PreferencesManager.getInstance().setUserId(data.get("uid").getAsString());
        return data;
    }

    /**
     * Runs the route's pending work, takes the intent it started, checks that the intent targets
     * the expected class, and builds that activity from it through setup(): create, start, resume
     * and visible.
     */
    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> controller(Class<T> type) {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route started nothing", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // For tests that need only the activity and not its lifecycle controller.
        return controller(type).get();
    }

    @Test
    public void followListShowsTheFollowedUploader() {
        String token = signIn("follow").get("ssotk").getAsString();
        // Follows uploader 9001 as the signed-in user before the screen asks for the list.
        TestServer.get("/follow/add?uid=9001&sso_tk=" + token, null);

        // urlType 1 picks the follow list, which the title check below confirms.
        ARouter.getInstance().build("/settings/follow_fans").withInt("urlType", 1).navigation();
        com.dorteto.settings.settings.MyFollowAndFansActivity activity = open(com.dorteto.settings.settings.MyFollowAndFansActivity.class);
        assertEquals("我的关注", ((TextView) activity.findViewById(R.id.settings_faf_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.settings_follow_recyclerview);
        // Waits for the asynchronous load to produce exactly one item.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out at 1080x1920 makes the list create its first row, which
        // getChildAt(0) then reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("搞笑小王", ((TextView) list.getChildAt(0).findViewById(R.id.settings_follow_name)).getText().toString());
    }

    @Test
    public void inviteRecordsListTheInvitee() {
        JsonObject inviter = signIn("inviter");
        String inviterUid = inviter.get("uid").getAsString();
        String inviterToken = inviter.get("ssotk").getAsString();
        // The second sign-in replaces the stored session, so the next request binds the invitee
        // using its own token.
        JsonObject invitee = signIn("invitee");
        // The inviter's uid serves as the invite code.
        TestServer.get("/invite/bind?code=" + inviterUid + "&sso_tk=" + invitee.get("ssotk").getAsString(), null);
        // The inviter's session is put back so the records screen lists the inviter's invitees.
        PreferencesManager.getInstance().setSso_tk(inviterToken);
        PreferencesManager.getInstance().setUserId(inviterUid);

        ARouter.getInstance().build("/settings/invite_records").navigation();
        org.robolectric.android.controller.ActivityController<com.dorteto.settings.invite.InviteRecordActivity> controller =
                controller(com.dorteto.settings.invite.InviteRecordActivity.class);
        com.dorteto.settings.invite.InviteRecordActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.settings_ir_viewpager);
        // Waits until the pager has its two pages and the first list found in the pager holds the
        // single invitee.
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && pager.findViewById(R.id.settings_ir_recyclerview) != null
                && ((RecyclerView) pager.findViewById(R.id.settings_ir_recyclerview)).getAdapter().getItemCount() == 1);
        assertEquals("徒弟", pager.getAdapter().getPageTitle(0).toString());
        // leaving the app saves the records the pages hold
        android.os.Bundle state = new android.os.Bundle();
        // Pausing, stopping and saving state, then writing the bundle to a Parcel, forces every
        // saved value through parcelling. A value that cannot be parcelled throws here and fails
        // the test.
        controller.pause().stop().saveInstanceState(state);
        android.os.Parcel.obtain().writeBundle(state);
    }

    @Test
    public void deregisterEndsTheSessionAndTheServerForgetsTheToken() {
        // The token is kept so it can be tried against the server after deregistering.
        String token = signIn("deregister").get("ssotk").getAsString();

        ARouter.getInstance().build("/settings/canceluser").navigation();
        com.dorteto.settings.settings.CancelUserActivity activity = open(com.dorteto.settings.settings.CancelUserActivity.class);
        // The tap only opens a confirmation dialog; nothing is sent yet.
        activity.findViewById(R.id.canceluser_tv_cancel).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", confirm);
        // clickText searches the dialog's whole view tree for a view whose text is 确定.
        clickText(confirm.getWindow().getDecorView(), "确定");
        // The screen finishes once the deregister request has completed.
        TestServer.idleUntil(activity::isFinishing);

        // Locally, the stored token is cleared to the empty string.
        assertEquals("", PreferencesManager.getInstance().getSso_tk());
        // The old token is sent to the wallet detail request; a nonzero code shows the server no
        // longer accepts it.
        JsonObject wallet = new Gson().fromJson(TestServer.get("/v1/wallet/detail", token), JsonObject.class);
        assertTrue(wallet.get("code").getAsInt() != 0);
    }

    @Test
    public void aboutSwitchesTheServerTheAppCalls() {
        ARouter.getInstance().build("/settings/about").navigation();
        com.dorteto.settings.settings.AboutActivity activity = open(com.dorteto.settings.settings.AboutActivity.class);
        // The HTTPS server option is checked when the screen opens.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.settings_server_api_https)).isChecked());

        // Choosing the test server must set the API level to 0.
        activity.findViewById(R.id.settings_test_api).performClick();
        assertEquals(0, LeViewConfig.getApiLevel());
    }

    @Test
    public void facingInviteShowsTheQrCodeAndAScannedCodeOpensTheBindPage() {
        JsonObject inviter = signIn("qr");
        // The scanner's session replaces the inviter's, so the scanned code names a different
        // user.
        signIn("scanner");
        ARouter.getInstance().build("/settings/facing_invite").navigation();
        com.dorteto.settings.invite.FacingInviteActivity activity = open(com.dorteto.settings.invite.FacingInviteActivity.class);
        android.widget.ImageView qr = activity.findViewById(R.id.settings_fi_qrcode);
        // Waits for the QR code, built asynchronously, to be set as a bitmap.
        TestServer.idleUntil(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Camera permission is granted first, so the tap starts the scanner without asking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.findViewById(R.id.settings_fi_scanner).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.dorteto.settings.invite.ScannerCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned text carries the inviter's uid Base64-encoded in its path, and the bind page
        // must receive the decoded uid.
        String code = "http://share.example/d/" + java.util.Base64.getEncoder().encodeToString(
                inviter.get("uid").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "/";
        // result_type 1 plus result_string is the result the scanner screen is expected to return
        // for a read code.
        Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", code);
        // Delivers that result to the activity as if the scanner screen had finished with it.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jaldavan.user.view.BindInviterDialogActivity", bind.getComponent().getClassName());
        assertEquals(inviter.get("uid").getAsString(), bind.getStringExtra("inviter_uid"));
    }

    /**
     * Clicks every TextView whose text equals text anywhere in the tree. The return only ends a
     * matching leaf, so later siblings are still searched.
     */
    private static void clickText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }
}
