/*
 * Bridge object whose @JavascriptInterface methods can be called from script in a web page.
 * callAndroid shows the page's message as a long toast. The four task_makemoney yes/no methods log
 * the call and record a Umeng event that has the method's own name, using msg only in the log.
 * task_makemoney_bottom posts 1 on the LiveEventBus channel msg_webview_bottom for any observers
 * in the app. WebView calls these methods on a background bridge thread, which is why the UI work
 * is posted to the main looper.
 */
package com.letv.android.client.tools.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.letv.core.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;

public class DorteToAndroidInterface {
    private Context context;
    private AgentWeb agent;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread, where a Toast must
     * be shown.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());

    public DorteToAndroidInterface(AgentWeb agentWeb, Context context) {
        LogInfo.log("DorteToAndroidInterface", "init:");
        this.agent = agentWeb;
        this.context = context;
    }

    @JavascriptInterface
    public void callAndroid(final String msg) {
        LogInfo.log("DorteToAndroidInterface", "callAndroid:" + msg);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Concatenating with the empty string turns a null msg into the text null rather
                // than passing null to makeText.
                Toast.makeText(context.getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @JavascriptInterface
    public void task_makemoney_yes(String msg) {
        LogInfo.log("DorteToAndroidInterface", "task_makemoney_yes:" + msg);
        MobclickAgent.onEvent(context, "task_makemoney_yes");
    }

    @JavascriptInterface
    public void task_makemoney_no(String msg) {
        LogInfo.log("DorteToAndroidInterface", "task_makemoney_no:" + msg);
        MobclickAgent.onEvent(context, "task_makemoney_no");
    }

    @JavascriptInterface
    public void task_makemoney2_yes(String msg) {
        LogInfo.log("DorteToAndroidInterface", "task_makemoney2_yes:" + msg);
        MobclickAgent.onEvent(context, "task_makemoney2_yes");
    }

    @JavascriptInterface
    public void task_makemoney2_no(String msg) {
        LogInfo.log("DorteToAndroidInterface", "task_makemoney2_no:" + msg);
        MobclickAgent.onEvent(context, "task_makemoney2_no");
    }

    @JavascriptInterface
    public void task_makemoney_bottom(String msg) {
        LogInfo.log("DorteToAndroidInterface", "task_makemoney_bottom:" + msg);
        LiveEventBus.get("msg_webview_bottom").post(1);
    }

}
