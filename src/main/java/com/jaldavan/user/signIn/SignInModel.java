/*
 * Reads the user's daily sign-in status and can claim a sign-in reward over HTTP. The parsed
 * SignRewrardBean goes to BaseModel's loadSuccess and error text goes to loadFail. load() always
 * starts with the status call. In the old mode a usable status leads straight into the reward
 * call, while loadNew() makes the status bean itself the result. Both requests send the SSOTK
 * token from PreferencesManager and bypass caching.
 */
package com.jaldavan.user.signIn;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.utils.GsonUtils;
import com.letv.android.client.tools.sign.SignRewrardBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

public class SignInModel<T> extends BaseModel<T> {
    //单签
    public static int SignType_Noraml = 1;
    //双签
    public static int SigneType_Double = 2;
    /**
     * 是否是新接口
     */
    public boolean isNew = false;

    @Override
    protected void load() {
        getSignStatus();
    }

    /**
     * Sets isNew before loading. Nothing shown resets it, so later load() calls on this instance
     * also return the status bean directly.
     */
    public void loadNew() {
        isNew = true;
        load();
    }

    /**
     * 获取签到状态
     */
    public void getSignStatus() {
        // Skips the cache and identifies the user by the SSOTK header and the userid parameter.
        GetRequest request = EasyHttp.get("/v1/task/signstatus2")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("userid", PreferencesManager.getInstance().getUserId());
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                loadFail(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                SignRewrardBean signRewrardBean = GsonUtils.fromLocalJson(result, SignRewrardBean.class);
                // A missing data block counts as failure, and the server's own message is passed
                // on.
                if (signRewrardBean.getData() != null) {
                    //新接口，数据直接使用，不再请求
                    if (isNew) {
                        loadSuccess((T) signRewrardBean);
                    } else {
                        //老接口，已知签到次数，再次获取
                        int todaySignCount = signRewrardBean.getData().getToday_sign_count();
                        // Today's count picks the reward type: 0 requests type 1 (single sign), 1
                        // requests type 2 (double sign), and 2 or more means both are used up.
                        if (todaySignCount < 2) {
                            getSignreward(todaySignCount + 1);
                        } else {
                            loadFail("当前签到奖励已领完");
                        }
                    }
                } else {
                    loadFail(signRewrardBean.getMessage());
                }
            }
        });
    }

    /**
     * 获取签到奖励
     *
     * @param signInType 1-单签；2-双签
     */
    public void getSignreward(int signInType) {
        // Claims the reward for the given type. The parsed bean goes to loadSuccess without its
        // code or data being checked, so the receiver has to inspect them.
        GetRequest request = EasyHttp.get("/v1/task/signreward")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("type", signInType + "");
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                loadFail(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                SignRewrardBean signRewrardBean = GsonUtils.fromLocalJson(result, SignRewrardBean.class);
                loadSuccess((T) signRewrardBean);
            }
        });
    }
}
