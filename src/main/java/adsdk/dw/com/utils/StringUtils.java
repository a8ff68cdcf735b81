/*
 * Opens a deep link: isHandleDeepLink builds an ACTION_VIEW intent from the string and starts it
 * only when deviceCanHandleIntent finds at least one activity that resolves it.
 */
package adsdk.dw.com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class StringUtils {

    private static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            return !pm.queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static boolean isHandleDeepLink(Context context, String deeplink){

        if(!TextUtils.isEmpty(deeplink)){
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            boolean isActivity = deviceCanHandleIntent(context, intent);
            if(isActivity) {
                context.startActivity(intent);
                return  true;
            }
        }

        // Reached for null or empty links and for links no activity resolves; nothing is started.
        return false;
    }

}
