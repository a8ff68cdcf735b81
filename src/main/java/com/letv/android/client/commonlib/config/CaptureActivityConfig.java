/*
 * Prepares and starts the QR-code scanning screen, which lives in a separately loaded plugin APK.
 * checkAndLaunchQRCodePlugin asks PluginStoreManager to start the plugin; on success it launches
 * only if the same activity is still on top and the app is in the foreground, requesting camera
 * permission first when it is missing. On failure it shows a no-network toast when offline and
 * logs. Each launch overload wraps a new config in a LeMessage with id 1 and dispatches it through
 * LeMessageManager, and run then builds the intent with the plugin's package and class extras plus
 * the prompt texts and starts it.
 */
package com.letv.android.client.commonlib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.letv.android.client.commonlib.R;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.config.LeIntentConfig;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.plugin.pluginloader.dynamic.service.PluginStoreManager;

import pub.devrel.easypermissions.EasyPermissions;

public class CaptureActivityConfig extends LeIntentConfig {

    private String mTop;

    private String mBottom;

    private boolean mOnlySupportVideoTransfer;

    /**
     * Defaults are the two standard scan-prompt strings with video-transfer-only off, so
     * launch(context) without texts still shows the usual prompts.
     */
    public CaptureActivityConfig(Context context) {
        super(context);
        mTop = mContext.getString(R.string.more_setting_scan_qr_code);
        mBottom = mContext.getString(R.string.more_setting_scan_qr_code_bottom);
        mOnlySupportVideoTransfer = false;
    }

    public CaptureActivityConfig create(String top, String bottom) {
        return create(top, bottom, false);
    }

    /**
     * Values are stored as given, with no null check, and only read when run builds the intent.
     */
    public CaptureActivityConfig create(String top, String bottom, boolean onlySupportVideoTransfer) {
        mTop = top;
        mBottom = bottom;
        mOnlySupportVideoTransfer = onlySupportVideoTransfer;
        return this;
    }

    public static void launch(Context context) {
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(1, new CaptureActivityConfig(context)));
    }

    public static void launch(Context context, String top, String bottom) {
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(1, new CaptureActivityConfig(context).create(top, bottom)));
    }

    public static void launch(Context context, String top, String bottom, boolean onlySupportVideoTransfer) {
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(1, new CaptureActivityConfig(context).create(top, bottom, onlySupportVideoTransfer)));
    }

    public static void checkAndLaunchQRCodePlugin(final Context context){
        checkAndLaunchQRCodePlugin(context, context.getString(R.string.more_setting_scan_qr_code),
                context.getString(R.string.more_setting_scan_qr_code_bottom), false);
    }

    public static void checkAndLaunchQRCodePlugin(final Context context, final String top, final String bottom) {
        checkAndLaunchQRCodePlugin(context, top, bottom, false);
    }

    public static void checkAndLaunchQRCodePlugin(
            final Context context, final String top, final String bottom, final boolean onlySupportVideoTransfer) {
        // Taken before the asynchronous plugin start so the callback can tell whether the user
        // moved to another screen while the plugin was loading.
        final Activity curActivity = BaseApplication.getInstance().getTopActivity();
        PluginStoreManager.getInstance().startSinglePlugin(
                context, "LetvZxing.apk", new PluginStoreManager.OnPluginStateListener() {

            @Override
            public void onResponse(boolean state) {
                if (state) {
                    //如果用户在下载过程中离开当前界面，则不去拉起二维码
                    if (curActivity == BaseApplication.getInstance().getTopActivity()
                            && BaseApplication.getInstance().isForeground()) {
                        // Without camera permission nothing is launched in this call; the
                        // permission is requested with request code 100, and this method does not
                        // launch after a grant.
                        if (EasyPermissions.hasPermissions(context, EasyPermissions.PERMS_CAMERA)) {
                            CaptureActivityConfig.launch(context, top, bottom, onlySupportVideoTransfer);
                        } else {
                            EasyPermissions.requestPermissions(
                                    context, BaseApplication.getInstance().getString(R.string.permissions_granted),
                                    100, EasyPermissions.PERMS_CAMERA);
                        }
                    }else{
                        LogInfo.log("plugin", "已经离开当前界面");
                    }
                }else {
                    if(!NetworkUtils.isNetworkAvailable()){
                        // The toast goes through ThreadManager's handler rather than being shown
                        // directly from the plugin callback.
                        ThreadManager.getInstance().mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(BaseApplication.getInstance().getString(com.letv.base.R.string.load_data_no_net));
                            }
                        });
                    }
                    LogInfo.log("plugin", "二维码插件加载失败");
                }
            }
        });
    }

    @Override
    public void run() {
        // The action targets the plugin's capture screen; the jarname, packagename and class
        // extras name the plugin APK and its entry activity.
        Intent intent = new Intent("com.letv.zxing.ex.CaptureActivity");
        intent.putExtra("extra.jarname", "LetvZxing.apk");
        intent.putExtra("extra.packagename", "com.letv.zxing");
        intent.putExtra("extra.class", "CaptureActivity");

        intent.putExtra("top", mTop);
        intent.putExtra("bottom", mBottom);
        intent.putExtra("only_support_videotransfer", mOnlySupportVideoTransfer);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws on Android.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        // The slide-in transition applies only on API 23 and later, and only when the context is
        // an Activity.
        if(Build.VERSION.SDK_INT >= 23) {
            if (mContext instanceof Activity) {
            	((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, 0);
            }

        }
        LogInfo.LogStatistics("发现--二维码");
    }

}
