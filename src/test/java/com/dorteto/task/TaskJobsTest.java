/*
 * Runs online-task flows against TestServer. Each test points EasyHttp at the API base URL, routes
 * the server's calls through this app and logs in a new weixin user, storing the token and uid in
 * preferences. Pages are reached by ARouter paths and then built by open, which takes starts in
 * the order they were recorded, so a page that forwards to another is opened once for itself and
 * once for its target. Tasks are claimed on the server directly or through the detail page,
 * submitted through submitWithAPicture, and then checked on the list, the review page, the review
 * countdown and the wallet's ore page.
 */
package com.dorteto.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorteto.task.activity.TaskCheckActivity;
import com.dorteto.task.activity.TaskDetailActivity;
import com.dorteto.task.activity.TaskListActivity;
import com.dorteto.task.activity.TaskSubmitActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhouyou.http.EasyHttp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;


/** Online tasks against the server stand-in: the task list; a task claimed, submitted with text and a picture, then under review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TaskJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void http() throws Exception {
        // Sets the base URL before the routes are bound and before the login that follows.
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
        TestServer.routesUseThisApp();
        // The nanoTime suffix makes each test's login code unique, so every test starts with a
        // user who has claimed nothing.
        JsonObject data = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=task" + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        PreferencesManager.getInstance().setSso_tk(data.get("ssotk").getAsString());
        PreferencesManager.getInstance().setUserId(data.get("uid").getAsString());
    }

    private static Intent nextStarted() {
        Intent[] found = new Intent[1];
        TestServer.idleUntil(() -> (found[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Fails at once if the next recorded start is for another activity, which keeps the steps of
     * each flow in their order.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent started = nextStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void taskListShowsTheClaimedTaskUnderItsStatus() {
        // Claims task 501 on the server before the list is opened, so the list has one task
        // waiting to be submitted.
        TestServer.get("/v1/wz/rwxq/receiveoretask?task_id=501", PreferencesManager.getInstance().getSso_tk());

        ARouter.getInstance().build("/onlinetask/TaskListActivity").navigation();
        TaskListActivity list = open(TaskListActivity.class);
        ViewPager pager = list.findViewById(R.id.task_pager_viewpager);
        com.google.android.material.tabs.TabLayout tabs = list.findViewById(R.id.task_pager_tabs);
        // Tab 1 shows the waiting-to-submit count, and "(1)" means the claim above has been
        // loaded.
        TestServer.idleUntil(() -> "待提交(1)".contentEquals(tabs.getTabAt(1).getText()));
        // findList returns the list only once the 全部 tab's fragment has a view.
        RecyclerView rows = findList(pager, "全部");
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() >= 1);
        // Measuring and laying out the list makes it bind row 0 for the text checks.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("下载体验应用", ((TextView) rows.getChildAt(0).findViewById(R.id.task_title)).getText().toString());
        assertEquals("待提交", ((TextView) rows.getChildAt(0).findViewById(R.id.task_status)).getText().toString());
        String left = ((TextView) rows.getChildAt(0).findViewById(R.id.task_duration)).getText().toString();
        assertTrue(left, left.matches("请在00:0[23]:\\d\\d内完成.*"));   // the three minutes to submit, counting down
    }

    @Test
    public void taskClaimedSubmittedThenUnderReview() throws Exception {
        ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", 501).navigation();
        TaskDetailActivity detail = open(TaskDetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.task_list).getVisibility());   // the task-list switches are off
        View claim = detail.findViewById(R.id.bt_member_start);
        // The claim button shows only once the task's details have loaded.
        TestServer.idleUntil(() -> claim.getVisibility() == View.VISIBLE);
        TextView hours = detail.findViewById(R.id.tv_average_check), left = detail.findViewById(R.id.tv_residual_percent);
        // Waiting for the remaining-places text means the details are filled in before the two
        // labels are joined.
        TestServer.idleUntil(() -> left.length() > 0);
        assertEquals("24小时 100%", hours.getText() + " " + left.getText());   // a day's check time; 100 places, none taken yet
        claim.performClick();
        // The claim's outcome shows as a dialog fragment tagged "status_dialog".
        TestServer.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("status_dialog") != null);

        // the claimed task reopens on its submit page
        ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", 501).navigation();
        // Opening detail again for the claimed task finishes it and starts the submit page, so two
        // opens follow in order.
        TaskDetailActivity again = open(TaskDetailActivity.class);
        TaskSubmitActivity submit = open(TaskSubmitActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(View.GONE, submit.findViewById(R.id.task_list).getVisibility());
        submitWithAPicture(submit, "已下载并打开");

        // the task now opens under review, and the list's review tab holds it
        ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", 501).navigation();
        // After the submit, the detail page forwards to the review page in the same way.
        open(TaskDetailActivity.class);
        TaskCheckActivity check = open(TaskCheckActivity.class);
        assertEquals(View.GONE, check.findViewById(R.id.task_list).getVisibility());
        TextView tip = check.findViewById(R.id.task_check_tip);
        TestServer.idleUntil(() -> "任务审核中".contentEquals(tip.getText()));
        TestServer.idleUntil(() -> "99%".contentEquals(((TextView) check.findViewById(R.id.tv_residual_percent)).getText()));   // this claim took one
    }

    @Test
    public void anInstantlyCheckedTaskPaysItsOreWithAnOreHistoryRow() throws Exception {
        ModuleLifecycleConfig.getInstance().initModuleAhead((BaseApplication) RuntimeEnvironment.getApplication());   // as after the privacy consent: the wallet pages' LoadSir
        // Task 503 is claimed on the server directly; submitting it alone should pay its ore.
        TestServer.get("/v1/wz/rwxq/receiveoretask?task_id=503", PreferencesManager.getInstance().getSso_tk());   // claimed
        ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", 503).navigation();
        open(TaskDetailActivity.class);
        TaskSubmitActivity submit = open(TaskSubmitActivity.class);
        submitWithAPicture(submit, "已关注");

        ARouter.getInstance().build("/user/StoneDetail").navigation();   // the wallet's ore page
        com.jaldavan.user.cash.StoneInfoActivity ore = open(com.jaldavan.user.cash.StoneInfoActivity.class);
        TextView balance = ore.findViewById(com.jaldavan.user.R.id.stoneetail_num);
        // Polls until the ore page's balance reads 50g.
        TestServer.idleUntil(() -> "50g".contentEquals(balance.getText()));
        RecyclerView history = ore.findViewById(com.jaldavan.user.R.id.coindetail_recycleview);
        // Exactly one history row is expected for the single payout.
        TestServer.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        assertEquals("+50g", ((TextView) history.getChildAt(0).findViewById(com.jaldavan.user.R.id.item_coindetail_desc)).getText().toString());
    }

    @Test
    public void theReviewCountdownRunsDownToZero() throws Exception {
        TestServer.get("/v1/wz/rwxq/receiveoretask?task_id=504", PreferencesManager.getInstance().getSso_tk());   // claimed
        ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", 504).navigation();
        open(TaskDetailActivity.class);
        // Goes through the detail page to the submit page and submits in one step.
        submitWithAPicture(open(TaskSubmitActivity.class), "已试玩");
        ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", 504).navigation();
        open(TaskDetailActivity.class);
        TaskCheckActivity check = open(TaskCheckActivity.class);
        TextView hour = check.findViewById(R.id.task_check_time_hour), minute = check.findViewById(R.id.task_check_time_minute),
                second = check.findViewById(R.id.task_check_time_second);
        // The countdown starts at 24 hours.
        TestServer.idleUntil(() -> "24".contentEquals(hour.getText()));   // a day to review
        // Advances the main looper 86405 s, that is 24 h (86400 s) plus 5 s, so the countdown
        // passes its end.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(86405, java.util.concurrent.TimeUnit.SECONDS);
        // Joins the three fields, so a countdown stopped at zero reads "00:00:00".
        assertEquals("00:00:00", hour.getText() + ":" + minute.getText() + ":" + second.getText());
    }

    /** Types the text, picks a picture and submits; waits for the success dialog. */
    private static void submitWithAPicture(TaskSubmitActivity submit, String text) throws Exception {
        ((EditText) submit.findViewById(R.id.task_submit_content_et)).setText(text);
        // A temporary file with a few bytes stands for the picked picture; its path is all the
        // submit uses here.
        File png = File.createTempFile("proof", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        picked.setRealPath(png.getPath());
        // Hands the picture straight to the submit page's adapter, so no picker is opened.
        submit.getMAdapter().setList(Collections.singletonList(picked));
        Thread.sleep(500);   // the task pages drop a tap under 500 ms after the last one (TaskUtils.isFastClick), as the claim was
        submit.findViewById(R.id.task_submit_bt).performClick();
        // Success shows as a dialog fragment tagged "submit_success", and its finish button is
        // tapped to close it.
        TestServer.idleUntil(() -> submit.getSupportFragmentManager().findFragmentByTag("submit_success") != null);
        ((androidx.fragment.app.DialogFragment) submit.getSupportFragmentManager().findFragmentByTag("submit_success"))
                .getView().findViewById(R.id.task_ss_finish).performClick();   // 完成: the dialog (one the app shares) closes
    }

    /** The task list of the tab whose type is the given name. */
    private static RecyclerView findList(ViewPager pager, String type) {
        // Looks inside the first fragment of the activity's fragment manager and scans that
        // fragment's child fragments for a TaskFragment of the given type that already has a view.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) pager.getContext())
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof com.dorteto.task.fragment.TaskFragment && type.equals(((com.dorteto.task.fragment.TaskFragment) f).getMType())
                    && f.getView() != null) {
                return f.getView().findViewById(R.id.task_recyclerview);
            }
        }
        // Null means no matching tab fragment has a view yet.
        return null;
    }
}
