package com.letv.android.client.album.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.BaseTypeUtils;

/**
 * Launches the detail page from outside its callers' configs: an activity intent handed over whole
 * (task 104) and a deep link (IntentUriActivity: aid, vid and from in the uri's query).
 */
public class AlbumLaunchUtils {

    /** Opens the detail page with the intent's extras. */
    public static void initLite(Context context, Intent data) {
        Intent intent = new Intent(context, AlbumPlayActivity.class);
        if (data.getExtras() != null) {
            intent.putExtras(data.getExtras());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the detail page a deep link names; a link without an aid or vid opens nothing. */
    public static void initMParams(Activity activity, Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null) {
            return;
        }
        long aid = BaseTypeUtils.stol(uri.getQueryParameter("aid"));
        long vid = BaseTypeUtils.stol(uri.getQueryParameter("vid"));
        if (aid <= 0 && vid <= 0) {
            return;
        }
        String from = uri.getQueryParameter("from");
        int fromCode = TextUtils.isEmpty(from) ? 0 : BaseTypeUtils.stoi(from);
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                new AlbumPlayActivityConfig(activity).create(aid, vid, fromCode, 0L)));
    }
}
