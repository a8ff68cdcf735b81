package com.letv.android.client.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

/**
 * Opens what an operated (CMS) item points at: a web page (at 5, or an item with only a URL) in
 * the web view, a video or album on the detail page.
 */
public class UIControllerUtils {

    /** The item's action type of a web page. */
    public static final int AT_WEB = 5;

    public static void gotoActivity(Context context, HomeMetaData data) {
        gotoActivity(context, data, 0, 0);
    }

    /** ref: the statistics reference of the entry (not sent here). */
    public static void gotoActivity(Context context, HomeMetaData data, String ref) {
        gotoActivity(context, data, 0, 0);
    }

    /** position: the item's place in its card; from: the detail page's "from" code. */
    public static void gotoActivity(Context context, HomeMetaData data, int position, int from) {
        if (context == null || data == null) {
            return;
        }
        String url = !TextUtils.isEmpty(data.webViewUrl) ? data.webViewUrl : data.url;
        if (data.at == AT_WEB || (data.vid <= 0 && data.pid <= 0)) {
            if (!TextUtils.isEmpty(url)) {
                new LetvWebViewActivityConfig(context).launch(url, data.nameCn, false, false);
            }
            return;
        }
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(context).create(data.pid, data.vid, from, false)));
    }

    /** Whether the app handled the ad's click itself; ads come from the ad SDK, which lands its own clicks. */
    public static boolean clickAdJump(AdElementMime ad, Context context) {
        return false;
    }
}
