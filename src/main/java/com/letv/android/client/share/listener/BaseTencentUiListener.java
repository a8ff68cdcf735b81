/*
 * Handles Tencent share results. A completed response whose "ret" is 0 shows a success toast, may
 * dispatch a points message and calls addSuccessMethod, while a non-zero "ret" calls
 * addFailedMethod. Subclasses override these empty hooks; errors and cancels are only logged.
 */
package com.letv.android.client.share.listener;

import com.letv.android.client.share.R;
import com.letv.core.BaseApplication;
import com.letv.core.api.UserCenterApi;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tencent分享成功监听类
 */
public class BaseTencentUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        JSONObject result = (JSONObject) response;
        try {
            // A response without "ret" returns silently, so neither hook runs; a non-integer "ret"
            // throws JSONException, which is only printed.
            if (!result.has("ret")) return;
            if (result.getInt("ret") == 0) {
                ToastUtils.showToast(R.string.shareactivity_qzone_ok);
                // The points message goes out only when sharing can still earn points, and before
                // the success hook runs.
                if (LetvTools.PointsUtils.canShareGainPoints()) {
                    LeMessageManager.getInstance().dispatchMessage(BaseApplication.getInstance(), new LeMessage(1915, UserCenterApi.POINT_ADD_ACTION.SHAREVIDEO));
                }
                addSuccessMethod();
            } else {
                addFailedMethod();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError error) {
        LogInfo.log("BaseTencentUiListener", "onError");
    }

    @Override
    public void onCancel() {
        LogInfo.log("BaseTencentUiListener", "onCancel");
    }

    public void addSuccessMethod() {
    }

    public void addFailedMethod() {
    }

}
