/*
 * Routes Tencent share activity results to the matching share handler and sends share results
 * meant for JavaScript through the message bus.
 */
package com.letv.android.client.share.utils;

import android.content.Intent;

import com.letv.android.client.share.controller.LetvQZoneShare;
import com.letv.android.client.share.controller.LetvTencentShare;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

/**
 *  分享结果处理工具类
 */
public class ShareResultUtils {

    /**
     * 将腾讯系（QQ，QQ空间）分享的ActivityResult转交给对应的分享处理
     */
    public static void shareResult(int requestCode, int resultCode, Intent data) {
        // Request code 10103 goes to LetvTencentShare and 10104 to LetvQZoneShare; any other code
        // is ignored.
        if (requestCode == 10103) {
            LetvTencentShare.getInstance().onTencentShareComplete(requestCode, resultCode, data);
        }

        if (requestCode == 10104) {
            LetvQZoneShare.getInstance().onQZoneShareComplete(requestCode, resultCode, data);
        }
    }

    /**
     * 将分享结果返回给js
     */
    public static void jsShareCallback(int shareType) {
        // Dispatches message 714 carrying the share type, without passing a context.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(714, shareType));
    }
}
