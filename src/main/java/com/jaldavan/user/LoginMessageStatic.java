package com.jaldavan.user;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

/**
 * The login messages of the player pages: 1904 opens the login page with a
 * LoginSdkConfig.LoginSuccessParam; when the login succeeds ("msg_login"), 1923 hands that
 * parameter back to the pages that wait for it. 2 opens the phone verification (its context as
 * the data), whose success sends Rx 3 (UserVertifyStep2Activity).
 */
public class LoginMessageStatic implements StaticInterface {

    private static LoginSdkConfig.LoginSuccessParam sPending;

    static {
        LeMessageManager.getInstance().registerTask(new LeMessageTask(1904, msg -> {
            Object data = msg.getData();
            sPending = data instanceof LoginSdkConfig.LoginSuccessParam
                    ? (LoginSdkConfig.LoginSuccessParam) data : new LoginSdkConfig.LoginSuccessParam(0);
            ARouter.getInstance().build("/user/Login").navigation(msg.getContext());
            return null;
        }));
        LeMessageManager.getInstance().registerTask(new LeMessageTask(2, msg -> {
            Context context = msg.getData() instanceof Context ? (Context) msg.getData() : msg.getContext();
            ARouter.getInstance().build("/user/vertify").navigation(context);
            return null;
        }));
        LiveEventBus.get("msg_login", int.class).observeForever(status -> {
            if (sPending != null) {
                LoginSdkConfig.LoginSuccessParam param = sPending;
                sPending = null;
                LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(1923, param));
            }
        });
    }
}
