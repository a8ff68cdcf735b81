/*
 * Receives WeChat Pay results, using its own IWXAPI created with the key from LeViewConfig. Both
 * the launching intent and any later intent are passed to it. onResp maps error codes 0, -1 and -2
 * to success, failure and cancel. Each of those outcomes shows a toast and queues a Message to a
 * main-looper handler. The handler sends the analytics report and then finishes the activity.
 * Success and failure also open the pay result screen, and success posts an event-bus event.
 */
package com.letv.shortvideo.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.config.LeViewConfig;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXPayEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, LeViewConfig.getWxKEY(), false);
        api.registerApp(LeViewConfig.getWxKEY());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest pay result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Runs on the main looper, so finish is called from a queued message after onResp has sent it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null when the response could not be cast to PayResp.
            PayResp payResp = (PayResp) msg.obj;
            switch (msg.what) {
                case 0:
                    ReportManager.umengReport("支付成功", "lesee_purchase_vip_paysuccess");
                    // Posted for every successful payment, whatever extData holds.
                    LiveEventBus.get("msg_game_pay_success").post(0);
                    // A payment whose extData is "game-yz" gets an extra report on success, and
                    // log lines on failure or cancel.
                    if (payResp != null && payResp.extData != null && payResp.extData.equals("game-yz")){
                        ReportManager.umengReport("养猪-支付成功", "lesee_feedpigs_purchase_vip_paysuccess");
                    }
                    break;
                case -1:
                    ReportManager.umengReport("支付失败", "lesee_purchase_vip_payfail");
                    if (payResp != null && payResp.extData != null && payResp.extData.equals("game-yz")){
                        LogUtil.d(TAG,"养猪-支付失败");
                    }
                    break;
                case -2:
                    ReportManager.umengReport("支付取消", "lesee_purchase_vip_paycancel");
                    if (payResp != null && payResp.extData != null && payResp.extData.equals("game-yz")){
                        LogUtil.d(TAG,"养猪-支付取消");
                    }
                    break;
            }
            // Finishes after any message, including a what value that matches no case.
            finish();
        }
    };

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogInfo.log(TAG, "onPayFinish, errCode = " + resp.errCode);
        PayResp payResp = null;
        // If resp is not a PayResp, the ClassCastException is caught and payResp stays null, which
        // the handler checks for.
        try {
            payResp = (PayResp) resp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Responses of other types are ignored, and the activity is not finished here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            Message msg = new Message();
            msg.obj = payResp;

            if (resp.errCode == 0) {
                // what mirrors errCode, so the handler's cases 0, -1 and -2 line up with these
                // three branches.
                msg.what = 0;
                mHandler.sendMessage(msg);

                ToastUtils.showToast(this, "支付成功");
                // On success, the result screen opens with home_pay_member_result true, and
                // msg_make_money_pay_result receives 0.
                ARouter.getInstance().build("/home/HomePayResultActivity")
                        .withBoolean("home_pay_member_result", true).navigation(this);
                LiveEventBus.get("msg_make_money_pay_result").post(0);
            } else if (resp.errCode == -1) {
                msg.what = -1;
                mHandler.sendMessage(msg);
                ToastUtils.showToast(this, "支付失败");
                // On failure, the same screen opens with false, and no event-bus post is made.
                ARouter.getInstance().build("/home/HomePayResultActivity")
                        .withBoolean("home_pay_member_result", false).navigation(this);

            } else if (resp.errCode == -2) {
                // A cancel only reports and toasts; no result screen opens. Error codes other than
                // 0, -1 and -2 send nothing to the handler.
                msg.what = -2;
                mHandler.sendMessage(msg);
                ToastUtils.showToast(this, "取消支付");
            }
        }
    }
}
