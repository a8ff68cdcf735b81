/*
 * Robolectric tests drive the user module's screens (WeChat login, phone verification, wallet and
 * withdrawal, the mine tab, invites, the share task) against TestServer, which is started once for
 * the class. Before each test, freshSession resets the cached session and points EasyHttp and
 * ARouter at the current Application. logIn feeds a WeChat answer to WXEntryActivity and waits for
 * the msg_login post. The usual step is to navigate through ARouter or a click, then call open or
 * start, which take the queued intent for the wanted activity off the shadow Application and build
 * that activity from it. Each login code ends in System.nanoTime(), so no two codes are the same.
 */
package com.jaldavan.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.jaldavan.user.cash.CashActivity;
import com.jaldavan.user.cash.CashInfoActivity;
import com.jaldavan.user.cash.StoneInfoActivity;
import com.jaldavan.user.activity.MyInviterActivity;
import com.jaldavan.user.glodcoin.GlodCoinDetailActivity;
import com.jaldavan.user.view.BindInviterDialogActivity;
import com.jaldavan.user.invite.InviteFriendActivity;
import com.jaldavan.user.invite.share.SharePicActivity;
import com.jaldavan.user.services.ILoginServiceImpl;
import com.jaldavan.user.userVertify.UserVertifyActivity;
import com.jaldavan.user.userVertify.UserVertifyStep2Activity;
import com.jaldavan.user.userVertify.UserVertifyStep3Activity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.AppApplication;
import com.letv.shortvideo.android.testing.TestServer;
import com.letv.shortvideo.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** User jobs against the server stand-in: the WeChat login round trip, phone verification, wallet and withdrawal, invites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class UserJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void http() throws Exception {
        // Runs before every test because Robolectric gives each test a new Application, and the
        // cached session must not carry over from one test to the next.
        freshSession();
    }

    /** Each test's start: the app's module inits done, logged out, ARouter on this test's Application. */
    static void freshSession() throws Exception {
        // the user has agreed to the privacy protocol: the module inits run (EasyHttp, LoadSir...), as message 249 does
        PreferencesManager.getInstance().setAgreePrivacyProtocol(true);
        // The cast needs the configured AppApplication to be a BaseApplication. The privacy flag
        // is set first so that the inits run as they do after the user agrees.
        ModuleLifecycleConfig.getInstance().initModuleAhead((BaseApplication) RuntimeEnvironment.getApplication());
        // the MMKV stand-in keeps its values in memory for the whole sandbox: each test starts logged out
        MMKV.defaultMMKV().clearAll();
        // Set after the module inits, so requests go to LeViewConfig's API base URL whatever those
        // inits configured.
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
        // Repeated per test because each test has its own Application instance.
        TestServer.routesUseThisApp();
    }

    /** Logs in as the WeChat account `code` through WXEntryActivity; returns the session token once the profile is cached. */
    static String logIn(String code) {
        // Collects every value posted to msg_login, so the wait below can tell when the login has
        // finished.
        List<Integer> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the observer is live before the activity is
        // built and cannot miss the post.
        LiveEventBus.get("msg_login", Integer.class).observeForever(posted::add);
        // An errCode of 0 is a successful answer (the cancel test passes -2). setup() takes the
        // activity through create, start and resume, so it handles the answer.
        Robolectric.buildActivity(WXEntryActivity.class, TestServer.weChatAnswer(code, 0)).setup();
        TestServer.idleUntil(() -> !posted.isEmpty());
        // 1 is the value a successful login posts. AlbumCommentsTest posts the same value to
        // simulate one.
        assertEquals(1, (int) posted.get(0));
        // The token read here is the one the first test finds under the MMKV key user_ssotk.
        return PreferencesManager.getInstance().getSso_tk();
    }

    static <T extends Activity> T open(Class<T> type) {
        return start(type).get();
    }

    /**
     * Idles the main looper first so that pending navigations run and record their started
     * intents. getNextStartedActivity removes each intent it returns, so intents for other classes
     * are dropped on the way. For example, with a queue of [LoginActivity,
     * UserVertifyStep2Activity] and type Step2, the Login intent is discarded and Step2 is built.
     * If no intent matches, started ends up null and the assertion fails, naming the class. The
     * activity is built from the found intent, so it receives that intent's extras.
     */
    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> start(Class<T> type) {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started " + type.getSimpleName(), started);
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Types the code into a VerifyEditText, one box a digit. */
    private static void type(ViewGroup boxes, String code) {
        // Child i gets character i, so the view group must have at least as many boxes as the code
        // has characters.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    static String text(Activity a, int id) {
        // The id must name a TextView in a.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void weChatLoginRoundTripCreatesTheUserAndPostsLogin() {
        ARouter.getInstance().build("/user/Login").navigation();
        LoginActivity login = open(LoginActivity.class);
        // The click leads to the toast asserted next rather than a request.
        login.findViewById(R.id.user_wx_clogin).performClick();
        // the button asks WeChat through /APPService/wxlogin; no WeChat app here, so no request goes out
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The login page closes itself after telling the user WeChat is missing, and no session is
        // made.
        assertTrue(login.isFinishing());
        assertFalse(new ILoginServiceImpl().isLogin());

        // The nanoTime suffix gives the server a code it has not seen before, so this login
        // creates a new user.
        String code = "round" + System.nanoTime();
        String token = logIn(code);

        // The session token is stored in MMKV under user_ssotk, and isLogin then reports true.
        assertEquals(token, MMKV.defaultMMKV().decodeString("user_ssotk"));
        assertTrue(new ILoginServiceImpl().isLogin());
        // the first login made the user: its profile came back and is cached
        assertEquals("微信用户" + code.substring(code.length() - 4), PreferencesManager.getInstance().getUserName());
        // getUUID reports the same user id that the profile cached.
        assertEquals(PreferencesManager.getInstance().getUserId(), new ILoginServiceImpl().getUUID());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledWeChatAnswerLogsNobodyIn() {
        // -2 is the WeChat SDK's user-cancel code.
        Robolectric.buildActivity(WXEntryActivity.class, TestServer.weChatAnswer("cancelled", -2)).setup();
        // Lets the failure toast be posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        // MMKV was cleared by freshSession and this answer stores nothing, so the token stays
        // null.
        assertNull(MMKV.defaultMMKV().decodeString("user_ssotk"));
        assertFalse(new ILoginServiceImpl().isLogin());
    }

    @Test
    public void verifiedPhoneThenWithdrawalIsRefusedForWantOfBalance() {
        // The token also serves as the key for reading the SMS codes the server issues to this
        // session.
        String token = logIn("wallet" + System.nanoTime());

        // phone verification: number, SMS code, done
        ARouter.getInstance().build("/user/vertify").navigation();
        UserVertifyActivity step1 = open(UserVertifyActivity.class);
        ((EditText) step1.findViewById(R.id.et_phonenum)).setText("13800001234");
        step1.findViewById(R.id.vertify_start_btn).performClick();
        // Built from the intent that the step-one click queued.
        UserVertifyStep2Activity step2 = open(UserVertifyStep2Activity.class);
        // Waits until the server has issued a code for this session under the phone-verification
        // purpose.
        TestServer.idleUntil(() -> TestServer.smsCode(token, "phonenumverify") != null);
        type(step2.findViewById(R.id.vertify_input), TestServer.smsCode(token, "phonenumverify"));
        step2.findViewById(R.id.coindetail_confirm_btn).performClick();
        // Idles the looper so the confirm's callbacks run. The wait then uses peek, which leaves
        // the intent in the queue for open to take.
        ShadowLooper.idleMainLooper();
        TestServer.idleUntil(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open(UserVertifyStep3Activity.class);
        // The bound mobile number is what lets the withdraw button below open CashActivity instead
        // of the verification dialog that the rotation test gets.
        TestServer.idleUntil(() -> "13800001234".equals(PreferencesManager.getInstance().getUserMobile()));

        // the wallet: no change yet; withdraw opens the withdrawal page since the phone is bound
        ARouter.getInstance().build("/user/CashDetail").navigation();
        CashInfoActivity wallet = open(CashInfoActivity.class);
        // A new account has no money, so the balance settles at 0.00.
        TestServer.idleUntil(() -> "0.00".equals(text(wallet, R.id.coindetail_count_textview)));
        wallet.findViewById(R.id.coindetail_confirm_btn).performClick();
        CashActivity cash = open(CashActivity.class);
        RecyclerView packages = cash.findViewById(R.id.amounts_recycleview);
        // The withdrawal packages must be loaded before the request, or there would be no amount
        // to withdraw.
        TestServer.idleUntil(() -> packages.getAdapter().getItemCount() > 0);

        cash.findViewById(R.id.cash_sendvcode_btn).performClick();
        // Withdrawal codes are filed under their own purpose, separate from the phone-verification
        // code.
        TestServer.idleUntil(() -> TestServer.smsCode(token, "withdrawcash") != null);
        type(cash.findViewById(R.id.vertify_input_new), TestServer.smsCode(token, "withdrawcash"));
        cash.findViewById(R.id.cash_out_confirm_btn).performClick();
        // The server refuses the withdrawal of a 0.00 balance, and the page shows its reason.
        TestServer.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open after the refusal.
        assertFalse(cash.isFinishing());
    }

    @Test
    public void lockedWalletKeepsCashOutOffWhenTheCodeIsTyped() {
        // Built without an intent or a login. The wallet data is passed in directly below, not
        // loaded from the server.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        com.jaldavan.user.glodcoin.bean.WalletDetailBean locked = new com.jaldavan.user.glodcoin.bean.WalletDetailBean();
        locked.setData(new com.jaldavan.user.glodcoin.bean.WalletDetailBean.DataBean());
        locked.getData().setMoneys("0");
        // is_banner set to true marks the wallet as locked.
        locked.getData().setIs_banner(true);
        cash.onWalletDataLoaded(locked);
        type(cash.findViewById(R.id.vertify_input_new), "123456");
        // With a locked wallet, a complete six-digit code still leaves the cash-out button off.
        assertFalse(cash.findViewById(R.id.cash_out_confirm_btn).isClickable());
    }

    /** The "mine" tab as the main screen gets it (/user/User), shown in an activity. */
    public static MineFragment mineTab() {
        // ARouter resolves the path to the fragment that the main screen shows.
        MineFragment mine = (MineFragment) ARouter.getInstance().build("/user/User").navigation();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null when this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Marks the tab as visible, the way a pager hosting it would.
        mine.setUserVisibleHint(true);
        return mine;
    }

    @Test
    public void mineTabShowsTheSignedInUserAndAsksLoggedOutUsersToLogIn() {
        MineFragment loggedOut = mineTab();
        TextView loginButton = loggedOut.getView().findViewById(R.id.login_btn);
        assertEquals(android.view.View.VISIBLE, loginButton.getVisibility());
        loginButton.performClick();
        // open asserts that the click queued the login page's intent.
        open(LoginActivity.class);

        logIn("mine" + System.nanoTime());
        // A new tab, built after the login, so it starts from the logged-in session.
        MineFragment mine = mineTab();
        // Waits until the name view shows the cached profile name.
        TestServer.idleUntil(() -> PreferencesManager.getInstance().getUserName().equals(
                ((TextView) mine.getView().findViewById(R.id.user_name)).getText().toString()));
        assertEquals(android.view.View.GONE, mine.getView().findViewById(R.id.login_btn).getVisibility());
        assertEquals("ID: " + PreferencesManager.getInstance().getUserId(), ((TextView) mine.getView().findViewById(R.id.user_id)).getText().toString());
    }

    @Test
    public void aUserFollowedByAnotherCountsAFanOnTheMineTab() {
        // The fan's token is kept because the next logIn replaces the cached session with the
        // followed user's.
        String fan = logIn("fan" + System.nanoTime());
        logIn("followed" + System.nanoTime());
        // Follows the currently cached user (the followed one) using the fan's token.
        TestServer.get("/follow/add?uid=" + PreferencesManager.getInstance().getUserId(), fan);   // the other user follows this one
        MineFragment mine = mineTab();
        TextView fans = mine.getView().findViewById(R.id.fans_num);
        // contentEquals compares against the CharSequence without converting it to a String.
        TestServer.idleUntil(() -> "1".contentEquals(fans.getText()));
    }

    /** The coins the server holds for this session (its /v1/wallet/detail). */
    static int serverCoins(String token) {
        String body = TestServer.get("/v1/wallet/detail", token);
        // (?s) lets .* run across line breaks, so the whole body is replaced by the captured
        // digits. The leading .* is greedy, so the last "coins" entry wins. For example,
        // {"data":{"coins":"35"}} becomes "35", which gives 35. A body with no match comes back
        // unchanged, and parseInt then throws NumberFormatException.
        return Integer.parseInt(body.replaceAll("(?s).*\"coins\":\"?(\\d+).*", "$1"));
    }

    @Test
    public void coinDetailShowsTheServerBalanceAndRecords() {
        String token = logIn("coins" + System.nanoTime());
        // Signing adds coins and writes one record line.
        TestServer.get("/v1/task/signreward?type=1", token);  // the day's sign: coins and a record line
        // The balance is read from the server rather than assumed, so the test does not depend on
        // the reward size.
        int coins = serverCoins(token);

        ARouter.getInstance().build("/user/CoinDetail").navigation();
        GlodCoinDetailActivity detail = open(GlodCoinDetailActivity.class);
        TestServer.idleUntil(() -> String.valueOf(coins).equals(text(detail, R.id.coindetail_count_textview)));
        RecyclerView list = detail.findViewById(R.id.coindetail_recycleview);
        // The sign is the only record for this new account.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Measuring and laying out the list makes the RecyclerView create its rows, so
        // getChildAt(0) has a row to return.
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.getChildAt(0);
        // With a single record, its amount equals the whole balance.
        assertEquals("+" + coins, ((TextView) row.findViewById(R.id.item_coindetail_desc)).getText().toString());
        // the row's title and time are the server record's desc and created_at
        String record = TestServer.get("/v1/wallet/coins?page=1", token);
        // The expected title and time come from the server's raw record, so the row is matched
        // exactly, whatever the values are.
        assertTrue(record.contains("\"desc\":\"" + ((TextView) row.findViewById(R.id.item_coindetail_title)).getText() + "\""));
        assertTrue(record.contains("\"created_at\":\"" + ((TextView) row.findViewById(R.id.item_coindetail_time)).getText() + "\""));
        assertEquals("去认证", text(detail, R.id.coindetail_confirm_btn));
    }

    @Test
    public void oreDetailShowsTheServerOre() {
        logIn("ore" + System.nanoTime());
        ARouter.getInstance().build("/user/StoneDetail").navigation();
        StoneInfoActivity ore = open(StoneInfoActivity.class);
        // A new account has no ore, so both the current and the total amounts read 0g.
        TestServer.idleUntil(() -> "0g".equals(text(ore, R.id.stoneetail_num)));
        assertEquals("0g", text(ore, R.id.stoneetail_totle_num));
    }

    @Test
    public void withdrawalPageShowsTheBalanceToTheCent() {
        logIn("earner" + System.nanoTime());
        String uid = PreferencesManager.getInstance().getUserId();
        for (int i = 0; i < 3; i++) {   // three friends bind this user as their inviter: 3 x 0.30 yuan
            // Each friend is a new account logged in directly at the server, without a session
            // token.
            String friend = TestServer.get("/v1/user/login/weixin?code=friend" + i + System.nanoTime(), null);
            String token = com.google.gson.JsonParser.parseString(friend).getAsJsonObject().getAsJsonObject("data").get("ssotk").getAsString();
            // Binding with code set to this user's id makes this user the friend's inviter.
            TestServer.get("/invite/bind?code=" + uid + "&sso_tk=" + token, token);
        }
        // Built straight away, with no navigation, under the logged-in session.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        TestServer.idleUntil(() -> !"0.00".equals(text(cash, R.id.coindetail_count_textview)));   // the layout's text until the wallet comes
        // Three binds of 0.30 each give 0.90, shown to two decimal places.
        assertEquals("0.90", text(cash, R.id.coindetail_count_textview));
    }

    @Test
    public void withdrawWithoutAPhoneShowsTheVerifyDialogAgainAfterARotation() {
        logIn("rotate" + System.nanoTime());
        ARouter.getInstance().build("/user/CashDetail").navigation();
        // Uses start rather than open because the controller is needed for recreate below.
        org.robolectric.android.controller.ActivityController<CashInfoActivity> wallet = start(CashInfoActivity.class);
        wallet.get().findViewById(R.id.coindetail_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Without a bound phone, withdraw shows the verification dialog under this tag instead of
        // opening CashActivity.
        assertNotNull(wallet.get().getSupportFragmentManager().findFragmentByTag("phoneVertifyDialog"));

        // After recreate, wallet.get() returns the new activity instance, so the lookup below
        // searches its fragment manager.
        wallet.recreate();   // the phone is turned: the dialog is built again from the saved state
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment dialog = wallet.get().getSupportFragmentManager().findFragmentByTag("phoneVertifyDialog");
        // The restored dialog has its content inflated again, not just its fragment record.
        assertNotNull(dialog.getView().findViewById(R.id.dialog_vertify));
    }

    @Test
    public void inviterBoundFromTheMineTabIsShownAsMyInviter() {
        logIn("inviter" + System.nanoTime());
        // The inviter's id and name are captured before the next login replaces the cached
        // profile.
        String inviterUid = PreferencesManager.getInstance().getUserId();
        String inviterName = PreferencesManager.getInstance().getUserName();
        logIn("invitee" + System.nanoTime());
        MineFragment mine = mineTab();
        Application app = RuntimeEnvironment.getApplication();

        // no inviter yet: "my inviter" opens the bind dialog
        mine.getView().findViewById(R.id.my_inviter_layout).performClick();
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // start takes the bind dialog's intent. Any other queued intents are dropped.
        org.robolectric.android.controller.ActivityController<BindInviterDialogActivity> dialog = start(BindInviterDialogActivity.class);
        BindInviterDialogActivity bind = dialog.get();
        ((EditText) bind.findViewById(R.id.bind_inviter_dialog_edit)).setText(inviterUid);
        bind.findViewById(R.id.bind_inviter_dialog_ensure_bt).performClick();
        // Waits until the dialog closes itself after the server accepts the bind.
        TestServer.idleUntil(bind::isFinishing);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        dialog.pause().stop().destroy();  // finished: its login observer goes with it

        // Now that an inviter is bound, the same row opens the inviter page instead of the bind
        // dialog.
        mine.getView().findViewById(R.id.my_inviter_layout).performClick();
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MyInviterActivity mine2 = open(MyInviterActivity.class);
        // The page shows the inviter captured earlier, not the current user.
        assertEquals("UID:" + inviterUid, text(mine2, R.id.my_inviter_uid));
        assertEquals(inviterName, text(mine2, R.id.my_inviter_nickname));
    }

    @Test
    public void invitePageShowsTheInviteCodeAndCounts() {
        logIn("invite" + System.nanoTime());
        String uid = PreferencesManager.getInstance().getUserId();

        ARouter.getInstance().build("/user/inviteMain").navigation();
        InviteFriendActivity invite = open(InviteFriendActivity.class);
        TestServer.idleUntil(() -> uid.equals(text(invite, R.id.user_invite_uid)));
        // A new account has no invitees and no red-packet money yet.
        assertEquals("0", text(invite, R.id.user_invite_sons));
        assertEquals("0.00", text(invite, R.id.user_invite_redpackage_num));

        // the title bar's "copy link": the invite link, the user id in it in Base64
        TextView copyLink = ((com.hjq.bar.TitleBar) invite.findViewById(R.id.titleBar)).getRightView();
        assertEquals(android.view.View.VISIBLE, copyLink.getVisibility());
        copyLink.performClick();
        // The click has already put the link on the system clipboard. The test reads it back from
        // there.
        String link = ((android.content.ClipboardManager) invite.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The regex keeps what lies between /d/ and the final slash, and that segment is
        // Base64-decoded. For example, .../d/MTIz/ gives MTIz, which decodes to 123. A link
        // without that shape is left whole and would not decode to the id.
        assertEquals(uid, new String(java.util.Base64.getDecoder().decode(link.replaceAll(".*/d/(.*)/$", "$1"))));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyShareTaskCountsOncePictureSharedToWeChat() {
        logIn("share" + System.nanoTime());
        // ARouter resolves the path to the main screen's rewards fragment, which is hosted here as
        // the mine tab is.
        androidx.fragment.app.Fragment rewards = (androidx.fragment.app.Fragment) ARouter.getInstance().build("/home/MainTask").navigation();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rewards).commitNow();
        RecyclerView tasks = rewards.getView().findViewById(com.jaldavan.home.R.id.task_recyclerview);
        TestServer.idleUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);
        tasks.measure(0, 0);
        // Laying out the list creates its first row so its button can be clicked.
        tasks.layout(0, 0, 1080, 1920);
        tasks.getChildAt(0).findViewById(com.jaldavan.home.R.id.task_item_btn_go).performClick();   // the share task: go
        SharePicActivity share = open(SharePicActivity.class);
        share.findViewById(R.id.sharepic_share_wx).performClick();
        // Sharing to WeChat first writes the picture to invite_share.png in the external cache
        // directory.
        assertTrue(new File(share.getExternalCacheDir(), "invite_share.png").length() > 0);

        // no WeChat app here: its answer to the share comes as the WeChat app sends it
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = BaseResp.ErrCode.ERR_OK;
        // The answer reaches the app through WXEntryActivity, the same way a login answer does.
        Robolectric.buildActivity(WXEntryActivity.class, TestServer.weChatAnswer(sent)).setup();
        // The list is measured and laid out on every poll because RecyclerView applies adapter
        // updates during layout. Without that, the first child could keep showing the old count.
        TestServer.idleUntil(() -> {
            tasks.measure(0, 0);
            tasks.layout(0, 0, 1080, 1920);
            return "已完成 1/3".contentEquals(((TextView) tasks.getChildAt(0).findViewById(com.jaldavan.home.R.id.task_item_desc)).getText());
        });
    }
}
