/*
 * Receives WeChat login and share callbacks through the shared IWXAPI, which onCreate hands the
 * launching intent to. Auth responses go to ILoginServiceImpl as either an auth code or a cancel.
 * Other responses, apart from messages shown from WeChat, are handled as share results. Each share
 * result is broadcast on the message bus as message 714 with an outcome value, plus an Rx response
 * id. Message 712 follows each share result, and 711 is sent on success only.
 */
package com.letv.shortvideo.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jaldavan.common.CommonModuleInit;
import com.jaldavan.common.services.IWXLoginService;
import com.jaldavan.user.services.ILoginServiceImpl;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.ToastUtils;
import com.letv.shortvideo.android.AppApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, IWXLoginService {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the IWXAPI from CommonModuleInit; handleIntent calls back into onReq or onResp on
        // this activity.
        IWXAPI mWXApi = CommonModuleInit.getWXInstancce(AppApplication.getInstance());
        mWXApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A new login service object is created for each response.
        ILoginServiceImpl iLoginService = new ILoginServiceImpl();
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Any error code other than ERR_OK, such as user cancel or auth denied, is reported as
            // a login cancel.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                iLoginService.onLoginCancel();
            } else {
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // An OK response that is not a SendAuth.Resp is treated as a cancel in the
                    // else branch; otherwise the auth code is passed on.
                    iLoginService.wxLoginSucess(resp.code);
                } else {
                    iLoginService.onLoginCancel();
                }
            }
            finish();
        } else if (baseResp.getType() != ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            try {
                // Message 714 carries 1 for success, 0 for failure and -1 for cancel. The Rx ids
                // are 26001 for success, 26002 for cancel and 26003 for failure. For example,
                // ERR_USER_CANCEL sends 714 with -1 and Rx 26002, with no toast.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:// 发送失败
                        ToastUtils.showToast(this, "分享失败");
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(714, 0));
                        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(26003));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {//用户取消
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(714, -1));
                        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(26002));
                        finish();
                        break;
                    }
                    case BaseResp.ErrCode.ERR_COMM: {
                        ToastUtils.showToast(this, "分享失败");
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(714, 0));
                        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(26003));
                        finish();
                        break;
                    }
                    case BaseResp.ErrCode.ERR_OK: {
                        ToastUtils.showToast(this, "分享成功");
                        LogInfo.log("WXEntryActivity", "weixin ERR_OK");
                        // 分享成功，调用接口，判断是否获取积分
                        LetvTools.PointsUtils.canShareGainPoints();
                        // Only the success case dispatches 711, and it passes this activity as the
                        // context.
                        LeMessageManager.getInstance().dispatchMessage(this, new LeMessage(711, 0));
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(714, 1));
                        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(26001));
                        finish();
                        break;
                    }
                    // Unlisted error codes count as failures (714 with 0, Rx 26003) but show no
                    // toast.
                    default: {
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(714, 0));
                        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(26003));
                        finish();
                        break;
                    }
                }
            } catch (Exception e) {
                // If any step throws, the activity still finishes.
                finish();
                e.printStackTrace();
            } finally {
                // Dispatched after every share response, whether the switch completed or threw.
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(712));
            }
        }

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onWXLogin() {

    }

    public static void doWXLogin() {

    }
}
