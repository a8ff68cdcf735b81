package com.dorteto.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorteto.task.activity.TaskListActivity;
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


/** Online tasks against the server stand-in: the task list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TaskJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void http() throws Exception {
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
        // ARouter keeps the first test's Application (a static); routes start activities from this one.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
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

    private static <T extends Activity> T open(Class<T> type) {
        Intent started = nextStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void taskListShowsTheClaimedTaskUnderItsStatus() {
        TestServer.get("/v1/wz/rwxq/receiveoretask?task_id=501", PreferencesManager.getInstance().getSso_tk());

        ARouter.getInstance().build("/onlinetask/TaskListActivity").navigation();
        TaskListActivity list = open(TaskListActivity.class);
        ViewPager pager = list.findViewById(R.id.task_pager_viewpager);
        com.google.android.material.tabs.TabLayout tabs = list.findViewById(R.id.task_pager_tabs);
        TestServer.idleUntil(() -> "待提交(1)".contentEquals(tabs.getTabAt(1).getText()));
        RecyclerView rows = findList(pager, "全部");
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() >= 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("下载体验应用", ((TextView) rows.getChildAt(0).findViewById(R.id.task_title)).getText().toString());
        assertEquals("待提交", ((TextView) rows.getChildAt(0).findViewById(R.id.task_status)).getText().toString());
    }

    /** The task list of the tab whose type is the given name. */
    private static RecyclerView findList(ViewPager pager, String type) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) pager.getContext())
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof com.dorteto.task.fragment.TaskFragment && type.equals(((com.dorteto.task.fragment.TaskFragment) f).getMType())
                    && f.getView() != null) {
                return f.getView().findViewById(R.id.task_recyclerview);
            }
        }
        return null;
    }
}
