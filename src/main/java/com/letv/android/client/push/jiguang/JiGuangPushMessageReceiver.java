/*
 * JPush receiver that, when a notification is opened, keeps the base class handling and then
 * writes one debug log line; no other callback is overridden.
 */
package com.letv.android.client.push.jiguang;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.letv.android.client.tools.util.LogUtil;

public class JiGuangPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        LogUtil.d("sguotao_push", "onNotifyMessageOpened@JiGuangPushMessageReceiver");
    }
}
