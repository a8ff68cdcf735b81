/*
 * Shared singleton with two ways to tell the user about a refused permission. A single refusal
 * gets a short toast. A refusal for good gets a tip dialog whose OK button opens this app's system
 * details page, where the permission can be switched on; its cancel does nothing beyond closing
 * the dialog.
 */
package com.prirovel.xswsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.dialog.XswCommonTipDialog;

/**
 * Tells the user about a refused permission.
 */
public class ShowPermissionTipUtil {

    private static final ShowPermissionTipUtil INSTANCE = new ShowPermissionTipUtil();

    public static ShowPermissionTipUtil getInstance() {
        return INSTANCE;
    }

    /** The permission is refused for good: explains why and offers the app's settings page. */
    public void showSeettingDlg(final Activity activity, String tip) {
        XswCommonTipDialog dialog = new XswCommonTipDialog(activity, new XswCommonTipDialog.CommonDialogCallback() {
            @Override
            public void enter() {
                // A package: uri built from this app's package name points the settings screen at
                // this app's own details page rather than a list of apps.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }

            @Override
            public void cancel() {
            }
        });
        dialog.setTitle("提示");
        dialog.setContent(tip);
        dialog.setButtonText("去设置");
        // A colour resource id, which the dialog resolves to a colour itself.
        dialog.setOkBtnColor(R.color.xsw_light_green);
        dialog.show();
    }

    /** The permission was refused this time. */
    public void setShowPermissionDenied(Activity activity) {
        Toast.makeText(activity, R.string.xsw_permission_denied, Toast.LENGTH_SHORT).show();
    }
}
