/*
 * Starts screens that live in other installed packages, building Intents either from an action
 * string or from fixed package and class names. Most entry points catch startup failures, so a
 * missing target app is silently ignored, logged or reported with a toast; jumpMobileNetGetPage
 * and jumpFreeFlowManagePage let failures propagate. The detail-page jump picks a transparent or
 * regular fallback screen from a system version check, and otherwise defers the jump through a
 * one-shot message-bus task when the user is not logged in.
 */
package com.letv.android.client.commonlib.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.core.BaseApplication;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.EUIVersionUtil;
import com.letv.core.utils.ToastUtils;

import java.util.HashMap;

/**
 * 领航页面跳转工具类
 */
public final class LeadingPageJumpOutUtil {

    public static final String COM_LETV_ANDROID_FANNATION_ACTION_STAR_PAGE = "com.letv.android.fannation.ACTION_STAR_PAGE";

    /**
     * Fallback components inside the account package, used when no activity answers the star-page
     * action; the Trans variant is chosen when isMyLetvAttSupportTrans holds.
     */
    public static final String MY_LETV_CONCERN_DETAIL_ACTIVITY = "com.letv.android.accountinfo.activity.StarPageActivity";
    public static final String MY_LETV_CONCERN_TRANS_DETAIL_ACTIVITY = "com.letv.android.accountinfo.activity.StarPageTransActivity";
    public static final String MY_LETV_APPSTORE_PACKAGE_NAME = "com.letv.app.appstore";
    public static final String MY_LETV_APPSTORE_DETAIL_ACTIVITY = "com.letv.app.appstore.appmodule.details.DetailsActivity";

    public static final String MY_LETV_ACCOUNT_PACKAGE_NAME = "com.letv.android.accountinfo";

    public static final String MY_LETV_CONCERN_ACTIVITY = MY_LETV_ACCOUNT_PACKAGE_NAME + ".activity.MyConcernTransActivity";

    private static final String MY_LETV_THEME_WHITE = "0";
    private static final String MY_LETV_THEME_BLACK = "1";

    /**
     * Type codes a caller can pass as the type argument; jumpMyLetvAttDetail parses it to an int
     * for the tagType extra.
     */
    public static final String MY_LETV_ATTENTION_TEAM_TYPE = "1";
    public static final String MY_LETV_ATTENTION_STAR_TYPE = "2";
    public static final String MY_LETV_ATTENTION_VIDEO_TYPE = "3";

    public static void jumpEUISysVersionUpdate(Context context) {
        // Any failure, such as the target package not being installed, is swallowed with no
        // feedback.
        try {
            ComponentName comp = new ComponentName("com.letv.android.ota", "com.letv.android.ota.LeSystemUpgrade");
            Intent intent = new Intent();
            intent.setComponent(comp);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context keeps the new screen in its own task.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static boolean jumpMyLetvAttDetail(final Activity activity, final String id, final String name, final String img,
                                              final String type) {
        // On a supported system version the transparent page opens straight away, with no login
        // check.
        if (isMyLetvAttSupportTrans()) {
            return jumpMyLetvAttDetail(activity, id, name, img, type, true);
        }

        if (PreferencesManager.getInstance().isLogin()) {
            return jumpMyLetvAttDetail(activity, id, name, img, type, false);
        } else {
            // When the user is not logged in, a task registered under id 111 runs the jump and
            // unregisters itself, and then message 1904 is dispatched with a LoginSuccessParam;
            // the jump happens only when the message bus runs that task, yet this branch returns
            // true at once.
            int uniqueId = 111;
            LeMessageManager.getInstance().registerTask(new LeMessageTask(uniqueId, new LeMessageTask.TaskRunnable() {
                @Override
                public LeResponseMessage run(LeMessage msg) {
                    jumpMyLetvAttDetail(activity, id, name, img, type, false);
                    // Uses the literal 111, which must stay equal to uniqueId above or the task
                    // stays registered.
                    LeMessageManager.getInstance().unRegister(111);
                    return null;
                }
            }));

            LeMessageManager.getInstance().dispatchMessage(activity,
                    new LeMessage(1904,
                            new LoginSdkConfig.LoginSuccessParam(16, "", 12002)));
        }
        return true;
    }

    private static boolean jumpMyLetvAttDetail(Activity activity, String id, String name, String img, String type,
                                               boolean isSupportTrans) {
        try {
            Intent intent = new Intent();
            intent.setAction(COM_LETV_ANDROID_FANNATION_ACTION_STAR_PAGE);
            intent.putExtra("tagId", id);
            intent.putExtra("tagName", name);
            intent.putExtra("appType", "le_video");
            intent.putExtra("appPrimary", -1812152);
            // The action-based page is preferred; hasSupportActivity checks that some activity
            // resolves the intent before it is started.
            if (hasSupportActivity(activity, intent)) {
                activity.startActivity(intent);
            } else {
                // The fallback is a fresh intent with its own extra keys: tagid and tagType are
                // numeric, converted by BaseTypeUtils with 0 passed as the default, and the theme
                // is fixed to MY_LETV_THEME_WHITE.
                intent = new Intent();
				if (isSupportTrans) {
                    intent.setComponent(new ComponentName(MY_LETV_ACCOUNT_PACKAGE_NAME, MY_LETV_CONCERN_TRANS_DETAIL_ACTIVITY));
                } else {
					intent.setComponent(new ComponentName(MY_LETV_ACCOUNT_PACKAGE_NAME, MY_LETV_CONCERN_DETAIL_ACTIVITY));
                }
                intent.putExtra("starIconUrl", img);
                intent.putExtra("tagid", BaseTypeUtils.stol(id, 0L));
                intent.putExtra("starName", name);
                intent.putExtra("tagType", BaseTypeUtils.stoi(type, 0));
                intent.putExtra("themeId", MY_LETV_THEME_WHITE);
                activity.startActivity(intent);
            }
            // Returns true once startActivity returns, and false on any exception, for example
            // when the fallback component is not installed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasSupportActivity(Context act, Intent intent) {
        // True when the package manager resolves the intent to an activity, matching on its action
        // and any other intent fields.
        return intent.resolveActivityInfo(act.getPackageManager(), PackageManager.GET_ACTIVITIES) != null;
    }

    public static void jumpAlbumMusicDetail(Context context, String id) {
        try {
            Intent intent = new Intent("com.letv.music.view.album");
            // Long.valueOf throws NumberFormatException for a non-numeric or null id; that, like a
            // missing handler app, lands in the catch and shows a toast.
            intent.putExtra("id", Long.valueOf(id));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.album_music_jump_error_prompt);
        }
    }

    private static boolean isMyLetvAttSupportTrans() {
        // 支持透明详情页的EUI版本
        String euiVersion = "5.0.114D";
        String euiVersion2 = "5.0.016E";
        String euiVersion3 = "5.0.004S";
        return EUIVersionUtil.isSupportTheVersion(euiVersion, euiVersion2, euiVersion3);
    }

    /**
     * 免流获取所页面
     *
     * @param context
     */
    public static void jumpMobileNetGetPage(Context context) {
        // A null context falls back to the application instance, which can start activities only
        // because FLAG_ACTIVITY_NEW_TASK is always added below; failures are not caught here.
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.letv.android.freeflow", "com.letv.android.freeflow.activity.FlowMainActivity"));
        intent.putExtra("isfrom", "3");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转流量管理页面
     *
     * @param context
     */
    public static void jumpFreeFlowManagePage(Context context) {
        // There is no FLAG_ACTIVITY_NEW_TASK and no try/catch, so the caller should pass an
        // Activity context and handle a missing target app itself.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.letv.android.freeflow", "com.letv.android.freeflow.activity.FlowQuery"));
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param adElementMime
     */
    public static void jumpEUIAppStore(Context context, AdElementMime adElementMime) {
        // Null arguments fail loudly only in test builds; elsewhere the call simply returns.
        if (adElementMime == null || context == null) {
            if (LetvConfig.isForTest()) {
                throw new NullPointerException("adElementMime or context is null!");
            }
            return;
        }

        // Does nothing unless LetvConfig.isLeading() is true.
        if (!LetvConfig.isLeading()) {
            return;
        }

        String appName = adElementMime.text;
        HashMap<String, String> cmValues = adElementMime.cmValues;
        // The target package name comes from the cmValue8 entry; a missing map or an empty entry
        // means there is nothing to open.
        if (cmValues == null || TextUtils.isEmpty(cmValues.get("cmValue8"))) {
            return;
        }

        String pkgName = cmValues.get("cmValue8");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(MY_LETV_APPSTORE_PACKAGE_NAME, MY_LETV_APPSTORE_DETAIL_ACTIVITY));
        intent.putExtra("packageName", pkgName);
        intent.putExtra("appName", appName);
        intent.putExtra("detailFromPage ", BaseApplication.getInstance().getString(R.string.app_name));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
