/*
 * Activity built on the JPush DActivity that adds only logging: on creation and on each new intent
 * it logs the intent's URI and then hands control to the base class, and launch starts it with a
 * plain intent.
 */
package com.letv.android.client.push.jiguang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.DActivity;

import com.letv.core.utils.LogInfo;

public class JiGuangBlankActivity extends DActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, JiGuangBlankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogInfo.log("leitingJPush", "onCreate intent.toUri" + getIntent().toURI());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogInfo.log("leitingJPush", "intent.toUri" + intent.toURI());
        super.onNewIntent(intent);
    }
}
