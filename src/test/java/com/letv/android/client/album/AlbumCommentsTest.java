/*
 * Robolectric tests of the album half screen's comment card, run against TestServer. Before each
 * test, login gets a session token straight from the server and caches it, so the page's requests
 * carry it. Comments and replies are often seeded with direct server calls. open builds
 * AlbumPlayActivity for a video and waits for its comments to load. shown lays out a view tall
 * enough for all its rows and collects every text in tree order, and openDetail expands a
 * comment's replies. Other tests clear the token or use an account with no phone, check that the
 * reply is held, then let it go out once login or phone verification completes.
 */
package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.jaldavan.user.LoginActivity;
import com.jaldavan.user.userVertify.UserVertifyActivity;
import com.jaldavan.user.userVertify.UserVertifyStep2Activity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.google.gson.JsonObject;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.comment.AlbumHalfCommentController;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The detail page's comment card: a comment posted from the page, a reply to it, a like; a comment's detail (its replies). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumCommentsTest {
    /**
     * Set by login before each test. One test replaces it with a different account's token.
     */
    private String token;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void login() {
        // Logs in at the server, not through the UI. The nanoTime suffix makes each test's account
        // a new one.
        JsonObject login = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=cm" + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        token = login.get("ssotk").getAsString();
        // Cached so the page's own requests go out as this user.
        PreferencesManager.getInstance().setSso_tk(token);
    }

    private static AlbumHalfFragment open(long vid) {
        AlbumPlayActivity page = Robolectric.buildActivity(AlbumPlayActivity.class,
                new AlbumPlayActivityConfig(BaseApplication.getInstance()).create4HotFeed(2, 80001, vid, 33, false).getIntent()).setup().get();
        AlbumHalfFragment half = page.getHalfFragment();
        // The wait ends once the comment controller's data state leaves NULL, so callers can read
        // the comment list.
        TestServer.idleUntil(() -> half.getCommentController().dataState != AlbumHalfCommentController.DataState.NULL);
        return half;
    }

    private static List<String> shown(AlbumHalfFragment half) {
        return shown(half.getListView());
    }

    private static List<String> shown(View list) {
        // A ListView creates only the rows that fit. The 20000-pixel exact height makes every
        // comment row exist before the texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> into = new ArrayList<>();
        texts(list, into);
        return into;
    }

    private static void texts(View v, List<String> into) {
        // Pre-order walk: a view's own text comes before its children's, so texts keep their
        // on-screen order and a reply line follows its comment.
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static void send(AlbumHalfCommentController comments, String text) {
        // The keyboard's view must exist already. Callers wait for it before calling.
        View box = comments.getCommentSoftKeyboard().getView();
        ((EditText) box.findViewById(R.id.soft_keyboard_edit)).setText(text);
        box.findViewById(R.id.soft_keyboard_send).performClick();
    }

    @Test
    public void aCommentPostedFromTheDetailPageShowsInItsCommentList() {
        AlbumHalfFragment half = open(80104);
        AlbumHalfCommentController comments = half.getCommentController();
        // Lays out the list so the comment header row exists before its send text is clicked.
        shown(half);
        comments.getHeadController().sendHeadTextView.performClick(); // the send box under the comment header
        TestServer.idleUntil(() -> comments.getCommentSoftKeyboard().getView() != null);
        send(comments, "第四集好看");
        // The comment list grows to one only after the server accepts the post.
        TestServer.idleUntil(() -> half.getAdapter().getCommentListSize() == 1);

        assertTrue(shown(half).contains("第四集好看"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get("/comment/list?vid=80104", null).contains("第四集好看")); // the server keeps it
    }

    @Test
    public void aReplyShowsUnderItsCommentAndALikeCountsOnce() {
        // Seeded before open, so the list loads it in the same request.
        TestServer.get("/comment/add?vid=80105&pid=80001&content=" + "%E5%A5%BD", token); // "好"
        AlbumHalfFragment half = open(80105);
        AlbumHalfCommentController comments = half.getCommentController();
        assertEquals(1, half.getAdapter().getCommentListSize());
        // The id is kept for the direct like call at the end.
        String id = half.getAdapter().getCommentList().get(0)._id;

        comments.replyComment(half.getAdapter().getCommentList().get(0)); // as a tap on the comment's row
        TestServer.idleUntil(() -> comments.getCommentSoftKeyboard().getView() != null);
        send(comments, "同意");
        // Waits until the reply is attached to the comment, with still only one top-level comment.
        TestServer.idleUntil(() -> half.getAdapter().getCommentListSize() == 1 && half.getAdapter().getCommentList().get(0).replys != null);
        assertEquals("同意", half.getAdapter().getCommentList().get(0).replys.get(0).content);
        // The reply's line comes directly after the comment's text and ends with the reply after a
        // colon and a space.
        assertTrue(shown(half).toString(), shown(half).get(shown(half).indexOf("好") + 1).endsWith(": 同意")); // right under it

        comments.likeComment(half.getAdapter().getCommentList().get(0));
        TestServer.idleUntil(() -> half.getAdapter().getCommentList().get(0).like == 1);
        // A second like by the same user still leaves the count at 1.
        assertTrue(TestServer.get("/comment/like?commentid=" + id, token).contains("\"like\":1")); // the same user again
    }

    @Test
    public void aVoteForASideCountsOnTheServer() {
        AlbumHalfFragment half = open(80103);
        // The list is laid out again on each poll, and isShown needs the flag and all its
        // ancestors to be visible.
        TestServer.idleUntil(() -> {
            shown(half);
            View flag = half.getListView().findViewById(R.id.red_flag);
            return flag != null && flag.isShown();
        });
        half.getListView().findViewById(R.id.red_flag).performClick();
        // The vote has reached the server.
        TestServer.idleUntil(() -> TestServer.get("/comment/votes?vid=80103", token).contains("\"num\":1,\"isVote\":1"));
    }

    /** The comment's detail, opened by a tap on the comment's replies, once it has loaded. */
    private static View openDetail(AlbumHalfFragment half) {
        // The list must be laid out so the comment row and its replies view exist. findViewById
        // returns the first one, which belongs to the first comment.
        shown(half);
        half.getListView().findViewById(R.id.comment_replies).performClick();
        View detail = half.getExpandFragment().getContent();
        // The detail becomes visible once its data has loaded.
        TestServer.idleUntil(() -> detail.findViewById(R.id.rl_root_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void aCommentsDetailShowsItsRepliesFromTheServer() {
        TestServer.get("/comment/add?vid=80106&pid=80001&content=" + "%E5%A5%BD", token); // "好"
        AlbumHalfFragment half = open(80106);
        String id = half.getAdapter().getCommentList().get(0)._id;
        // Two replies are seeded at the server after open, so only the detail, not the list, can
        // show them.
        TestServer.get("/comment/reply?commentid=" + id + "&content=" + "%E4%B8%80", token); // "一"
        TestServer.get("/comment/reply?commentid=" + id + "&content=" + "%E4%BA%8C", token); // "二"

        View detail = openDetail(half);
        assertTrue(half.isExpand());
        List<String> texts = shown(detail);
        // containsAll ignores order, so the test does not rely on the replies' sort.
        assertTrue(texts.toString(), texts.containsAll(List.of("好", "二", "一")));
        assertEquals("2条回复", half.getExpandFragment().getTitleView().getText().toString());
    }

    @Test
    public void aReplyAndALikeFromTheDetailReachTheServer() {
        TestServer.get("/comment/add?vid=80102&pid=80001&content=" + "%E5%A5%BD", token);
        // With a bound phone, the reply goes out directly. The last test shows an account without
        // one being sent to phone verification.
        PreferencesManager.getInstance().setUserMobile("13800000000"); // the account has a bound phone
        AlbumHalfFragment half = open(80102);
        AlbumHalfCommentController comments = half.getCommentController();
        String detailUrl = "/comment/detail?id=" + half.getAdapter().getCommentList().get(0)._id;
        View detail = openDetail(half);

        detail.findViewById(R.id.send_coment_text_view_bottom).performClick(); // the reply bar
        TestServer.idleUntil(() -> comments.getCommentSoftKeyboard().getView() != null);
        send(comments, "说得对");
        // Waits for the server to list the reply under the comment.
        TestServer.idleUntil(() -> TestServer.get(detailUrl, token).contains("说得对")); // a reply to the comment
        TestServer.idleUntil(() -> shown(detail).contains("说得对")); // shown at once

        detail.findViewById(R.id.comment_praise_bottom_btn).performClick();
        // The server records one like and marks it as this user's.
        TestServer.idleUntil(() -> TestServer.get(detailUrl, token).contains("\"like\":1,\"isLike\":true"));
    }

    @Test
    public void aLoggedOutLikeAsksToLogInUntilNoMoreTips() {
        // Seeded while logged in, before the token is cleared.
        TestServer.get("/comment/add?vid=80101&pid=80001&content=" + "%E5%A5%BD", token);
        PreferencesManager.getInstance().setSso_tk(""); // logged out
        AlbumHalfFragment half = open(80101);
        half.getCommentController().likeComment(half.getAdapter().getCommentList().get(0));
        ShadowLooper.idleMainLooper();
        // The like tip is a DialogFragment that the half fragment's parent manager holds under
        // this tag.
        DialogFragment tip = (DialogFragment) half.getParentFragmentManager().findFragmentByTag("comment_like");
        tip.getDialog().findViewById(R.id.detailplay_half_comment_like_tip3).performClick(); // "no more tips"
        tip.getDialog().findViewById(R.id.detailplay_half_comment_like_bottom_left).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing no more tips sets the stored flag.
        assertTrue(PreferencesManager.getInstance().getCommentLikeDialogShow());
        // Passes whether the dismissal is still running or has finished.
        assertTrue(tip.isRemoving() || !tip.isAdded());
    }

    /**
     * Set by replyLoggedOut for the test that called it. JUnit makes a new instance per test, so
     * the values never carry over.
     */
    private AlbumHalfCommentController comments;
    private String detailUrl;

    /** Logged out, opens the reply box of a comment's detail; returns the detail. */
    private View replyLoggedOut() throws Exception {
        TestServer.get("/comment/add?vid=80201&pid=80002&content=" + "%E5%A5%BD", token);
        // A bound phone is set so that only the missing login holds the reply back.
        PreferencesManager.getInstance().setUserMobile("13800000000");
        PreferencesManager.getInstance().setSso_tk(""); // logged out
        // Called with this test's Application before the page is built, so the login page can be
        // routed to.
        TestServer.initRoutes(BaseApplication.getInstance());
        AlbumHalfFragment half = open(80201);
        comments = half.getCommentController();
        detailUrl = "/comment/detail?id=" + half.getAdapter().getCommentList().get(0)._id;
        View detail = openDetail(half);
        // Opens the detail's reply bar, whose soft keyboard the callers then use.
        detail.findViewById(R.id.send_coment_text_view_bottom).performClick();
        TestServer.idleUntil(() -> comments.getCommentSoftKeyboard().getView() != null);
        return detail;
    }

    @Test
    public void aLoggedOutReplyOpensTheLoginAndIsSentOnceLoggedIn() throws Exception {
        replyLoggedOut();
        send(comments, "登录后再说");
        // getNextStartedActivity removes each intent it reads, so the poll moves through the queue
        // until it reaches the login page.
        TestServer.idleUntil(() -> {
            Intent next = Shadows.shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // Caching the token and posting 1 on msg_login stand for a completed login, the same post
        // logIn in the user tests waits for.
        PreferencesManager.getInstance().setSso_tk(token); // the login page's success
        LiveEventBus.get("msg_login").post(1);
        // The held reply is sent once the login is posted.
        TestServer.idleUntil(() -> TestServer.get(detailUrl, token).contains("登录后再说"));
    }

    @Test
    public void aReplyTypedAgainAfterLeavingTheLoginIsTheOneSentOnceLoggedIn() throws Exception {
        View detail = replyLoggedOut();
        send(comments, "先不登录"); // the login page opens; the user leaves it
        // The reply bar is opened again and a second reply is typed while still logged out.
        detail.findViewById(R.id.send_coment_text_view_bottom).performClick();
        send(comments, "登录后再回复");

        PreferencesManager.getInstance().setSso_tk(token); // the login page's success
        LiveEventBus.get("msg_login").post(1);
        TestServer.idleUntil(() -> TestServer.get(detailUrl, token).contains("登录后再回复"));
        // Only the last reply typed is sent, not the one left behind at the login page.
        assertFalse(TestServer.get(detailUrl, token).contains("先不登录"));
    }

    @Test
    public void aReplyFromAUserWithoutABoundPhoneOpensThePhoneVerificationAndIsSentOnceVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This account has no bound phone and replaces the token for this test only.
        token = TestServer.logIn(app, "nophone").get("ssotk").getAsString(); // an account with no phone
        TestServer.get("/comment/add?vid=80201&pid=80002&content=" + "%E5%A5%BD", token);
        AlbumHalfFragment half = open(80201);
        AlbumHalfCommentController comments = half.getCommentController();
        String detailUrl = "/comment/detail?id=" + half.getAdapter().getCommentList().get(0)._id;
        openDetail(half).findViewById(R.id.send_coment_text_view_bottom).performClick();
        TestServer.idleUntil(() -> comments.getCommentSoftKeyboard().getView() != null);
        send(comments, "绑定手机后再说");

        // Built from the intent that the held reply queued, taken as the phone-verification page.
        UserVertifyActivity phone = Robolectric.buildActivity(UserVertifyActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phonenum)).setText("13800005678");
        phone.findViewById(R.id.vertify_start_btn).performClick();
        UserVertifyStep2Activity code = Robolectric.buildActivity(UserVertifyStep2Activity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the server has issued a code for this account under the phone-verification
        // purpose.
        TestServer.idleUntil(() -> TestServer.smsCode(token, "phonenumverify") != null);
        String sms = TestServer.smsCode(token, "phonenumverify");
        ViewGroup boxes = code.findViewById(R.id.vertify_input); // one box a digit
        for (int i = 0; i < sms.length(); i++) ((EditText) boxes.getChildAt(i)).setText(sms.substring(i, i + 1));
        // Before the code is confirmed, the reply is still held.
        assertFalse(TestServer.get(detailUrl, token).contains("绑定手机后再说"));
        code.findViewById(R.id.coindetail_confirm_btn).performClick();
        // The reply goes out once the phone is verified, and the success toast confirms it.
        TestServer.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())); // verified: the reply is sent
        assertTrue(TestServer.get(detailUrl, token).contains("绑定手机后再说"));
    }
}
