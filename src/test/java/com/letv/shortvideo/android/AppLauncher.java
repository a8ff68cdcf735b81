package com.letv.shortvideo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.dorteto.shortvideo.video.fragment.FeedFragment;
import com.jaldavan.main.ui.AdsActivity;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.letv.shortvideo.android.wxapi.WXEntryActivity;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): boots the manifest's Application under Robolectric, launches the LAUNCHER
 * activity, follows the app to the screens it starts, prints each screen's view tree and saves a PNG of it
 * under target/screens/. The stand-in server starts first. Run: mvn -q test -Dtest=AppLauncher (surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLauncher {
    private int shots;

    /** The app's server stand-in, started before the app and pointed at by the api host setting. */
    @BeforeClass
    public static void startServer() {
        System.out.println("app server: " + TestServer.start());
    }

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent next = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        for (int step = 0; next != null && step < 6; step++) {
            Activity a = start(next);
            if (tapTabs(a)) {
                logIn();
                tapTabs(a);   // the earning tabs open for the logged-in user
                watchRewardAd(a);
                exitDialog(a);
                return;
            }
            agreeToPrivacyProtocol();
            next = shadowOf(a).getNextStartedActivity();
            Intent under = shadowOf(a).getNextStartedActivity();   // the last started comes first: the splash ad over the main screen
            if (under != null) {
                splashAd(next);
                next = under;
            }
        }
    }

    /** Lets the app's network and picture threads answer: runs the main looper for ms of real time. */
    static void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The splash ad over the main screen: saved once the ad shows (the default background gone), then run to its end. */
    void splashAd(Intent intent) throws Exception {
        System.out.println("== screen: " + intent.getComponent().getClassName());
        // Robolectric keeps no task list: the ad screen is on top, as the device says when the ad ends
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = intent.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        Activity a = Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
        View background = a.findViewById(id("splash_ad_default_background")), icons = a.findViewById(id("splash_icon_view_container"));
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !(icons.getVisibility() == View.VISIBLE && background.getVisibility() == View.GONE); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shot(a.getWindow().getDecorView(), a.getLocalClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("== splash ad ended, screen finished: " + a.isFinishing());
    }

    /** The start-up poster over the main screen (/v1/launch): saved once its picture is in, then closed as a user would. */
    void poster(Activity a) throws Exception {
        settle(1500);
        View close = a.findViewById(id("main_poster_close"));
        if (close == null || !close.isShown()) return;
        shot(a.getWindow().getDecorView(), a.getLocalClassName() + "-poster");
        System.out.println("== close the poster");
        close.performClick();
        settle(500);
        Intent opened = shadowOf(a).getNextStartedActivity();   // a logged-out user is then asked to log in
        if (opened != null) start(opened);
    }

    /** Logs in as the login page asks WeChat to: WeChat's app hands its answer to WXEntryActivity. */
    void logIn() throws Exception {
        System.out.println("== WeChat answers the login");
        Robolectric.buildActivity(WXEntryActivity.class, TestServer.weChatAnswer("launcher" + System.nanoTime(), 0)).setup();
        TestServer.idleUntil(() -> !PreferencesManager.getInstance().getUserId().isEmpty());
        settle(500);
    }

    /** The rewards tab's ad task: its button asks first (the day's prompt), then shows the reward ad; both saved. */
    void watchRewardAd(Activity a) throws Exception {
        List<BaseTabItem> tabs = new ArrayList<>();
        collectTabs(a.findViewById(id("bottom_view")), tabs);
        if (tabs.get(4).getVisibility() != View.VISIBLE) return;   // the review version has no rewards tab
        System.out.println("== tap tab 4: " + tabs.get(4).getTitle() + ", its ad button");
        tabs.get(4).performClick();
        settle(1500);
        a.findViewById(id("task_layout_ad_time")).performClick();
        settle(1500);   // the ad is loaded meanwhile
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("reward_ad");
        if (prompt != null) {
            shot(prompt.getDialog().getWindow().getDecorView(), "dialog-RewardAdFragment");
            prompt.getView().findViewById(id("home_ra_watch")).performClick();
            settle(500);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shot(d.getWindow().getDecorView(), "dialog-" + d.getClass().getSimpleName());
        }
    }

    /** Back on the main screen: the exit dialog with its ad, saved once the ad is drawn. */
    void exitDialog(Activity a) throws Exception {
        System.out.println("== back");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && d.findViewById(id("ad_third_title")) == null; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(1000);   // its picture
        shot(d.getWindow().getDecorView(), "dialog-" + d.getClass().getSimpleName());
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * On the main screen (it has the bottom tab bar), taps each tab as a user would and saves what it shows:
     * the tab's page, or the screen the tab opens instead (a logged-out user gets the login page on the
     * earning tabs). Tabs the server's switches hide are named. Returns false on other screens.
     */
    boolean tapTabs(Activity a) throws Exception {
        int bar = id("bottom_view");
        if (bar == 0 || a.findViewById(bar) == null) return false;
        poster(a);
        List<BaseTabItem> tabs = new ArrayList<>();
        collectTabs(a.findViewById(bar), tabs);
        for (int i = 0; i < tabs.size(); i++) {
            BaseTabItem tab = tabs.get(i);
            if (tab.getVisibility() != View.VISIBLE) {
                System.out.println("== tab " + i + " \"" + tab.getTitle() + "\": hidden by the server's switches");
                continue;
            }
            System.out.println("== tap tab " + i + ": " + tab.getTitle());
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle(1000);
            Intent opened = shadowOf(a).getNextStartedActivity();
            if (opened != null) {
                start(opened);
            } else {
                awaitFeed(a);
                shot(a.getWindow().getDecorView(), a.getLocalClassName() + "-tab" + i);
            }
        }
        return true;
    }

    /**
     * The feed comes over the network: idles the looper (its clock moving on) until the feed page on show
     * has its list, for at most 10 s. Other tabs have no feed page on show and return at once.
     */
    static void awaitFeed(Activity a) throws InterruptedException {
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            FeedFragment page = shownFeedPage(fm);
            if (page == null || page.getMListAdapter() != null && page.getMListAdapter().getCount() > 0) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The channel page the user sees: a FeedFragment shown and marked visible, in a shown parent. */
    static FeedFragment shownFeedPage(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isVisible() || !f.getUserVisibleHint()) continue;
            if (f instanceof FeedFragment) return (FeedFragment) f;
            FeedFragment in = shownFeedPage(f.getChildFragmentManager());
            if (in != null) return in;
        }
        return null;
    }

    static void collectTabs(View v, List<BaseTabItem> tabs) {
        if (v instanceof BaseTabItem) {
            tabs.add((BaseTabItem) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), tabs);
        }
    }

    @SuppressWarnings("unchecked")
    Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {   // e.g. the system's permission request
            System.out.println("== opened outside the app: " + intent);
            return null;
        }
        String cls = intent.getComponent().getClassName();
        System.out.println("== screen: " + cls);
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup().get();
        shot(a.getWindow().getDecorView(), a.getLocalClassName());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) shot(d.getWindow().getDecorView(), "dialog-" + d.getClass().getSimpleName());
        return a;
    }

    /**
     * The splash asks for the privacy consent on the first start: agree, as a new user would, and let
     * the splash's one-second hand-over to the main screen run.
     */
    void agreeToPrivacyProtocol() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        int agree = id("privacy_protocol_rightbutton");
        if (d != null && d.isShowing() && agree != 0 && d.findViewById(agree) != null) {
            System.out.println("== tap: " + ((TextView) d.findViewById(agree)).getText());
            d.findViewById(agree).performClick();
            // the module inits the consent runs ask the server for the app config; its switches decide the tabs
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && MMKV.defaultMMKV().decodeString("lejwelfare") == null; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    void shot(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + (++shots) + "-" + name.replaceAll("\\W", "_") + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out);
        dump(root, "");
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
