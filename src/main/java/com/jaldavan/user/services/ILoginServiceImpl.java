/*
 * Implements the app's login service around a session token kept in the default MMKV store under
 * "user_ssotk". wxLoginSucess exchanges a code from the weixin endpoint for that token, saves it,
 * and then calls refreshUserDetailInfoWithLogin. That method fetches the profile with the token
 * header, caches it as JSON under "user_infostr" and in PreferencesManager, and announces the
 * login over LiveEventBus. isLogin, getToken, getUUID and getUserInfo read back from those stored
 * values. The static from field is shared by all instances and is consumed once a login refresh
 * succeeds.
 */
package com.jaldavan.user.services;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.storage.MmkvHelper;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.common.contract.UserInfo;
import com.jaldavan.common.services.ILoginService;
import com.jaldavan.user.login.bean.LoginUserBaseBean;
import com.jaldavan.user.login.bean.LoginUserInfoBean;
import com.jaldavan.user.login.bean.WXLoginBaseBean;
import com.jaldavan.user.login.bean.WXLoginSucessBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.core.utils.LogInfo;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

@Route(path = "/service/login")
public class ILoginServiceImpl implements ILoginService {
    private String TAG = "ILoginService";
    /**
     * Tag carried through a login; when non-empty it is posted on "msg_login_with_from" after the
     * login profile refresh and then reset to "".
     */
    public static String from = "";
    /**
     * Cached flag: init and isLogin overwrite it from token presence, and saveStatus sets it
     * directly until the next isLogin call.
     */
    private boolean loginStatus;

    @Override
    public void init(Context context) {
        // Only a null token, meaning the key is absent, counts as logged out; any stored string,
        // including an empty one, marks the user as logged in.
        if (getToken() != null) {
            loginStatus = true;
        } else {
            loginStatus = false;
        }
    }

    @Override
    public boolean saveStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
        return loginStatus;
    }

    @Override
    public boolean isLogin() {
        if (getToken() != null) {
            loginStatus = true;
        } else {
            loginStatus = false;
        }
        return loginStatus;
    }

    @Override
    public void onTokenExpire() {

    }

    @Override
    public void onLoginCancel() {
        ToastUtils.showToast("登录失败！");
    }

    @Override
    public String getToken() {
        return MMKV.defaultMMKV().decodeString("user_ssotk");
    }

    @Override
    public String getUUID() {
        // Returns null when no profile has been cached yet; otherwise it returns the uid field of
        // the stored profile JSON converted with String.valueOf.
        String loginUserInfoStr = MMKV.defaultMMKV().decodeString("user_infostr");
        if (loginUserInfoStr != null) {
            LoginUserInfoBean data = GsonUtils.fromLocalJson(loginUserInfoStr, LoginUserInfoBean.class);
            return String.valueOf(data.getUid());
        }
        return null;
    }

    @Override
    public void logout() {
    }

    @Override
    public void refreshUserDetailInfo() {
        refreshUserDetailInfoWithLogin(false);
    }

    public void wxLoginSucess(String code) {
        if (code == null) {
            return;
        }
        // The base URL is set on the EasyHttp singleton before the request is built, and
        // refreshUserDetailInfoWithLogin does the same.
        EasyHttp.getInstance()
                .setBaseUrl(LeViewConfig.getApiBaseUrl());
        String apis = "/v1/user/login/weixin";
        // Both requests in this class use the same cache key, the simple class name.
        String cacheKey = this.getClass().getSimpleName();
        EasyHttp.get(apis)
                .params("code", code)
                .cacheKey(cacheKey)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A network failure clears any stored token and drops the status, so
                        // isLogin reports logged out afterwards.
                        MMKV.defaultMMKV().removeValueForKey("user_ssotk");
                        saveStatus(false);
                        logout();
                        LogInfo.log(TAG, "msg" + e.toString());
                        ToastUtils.showToast("登录失败！");
                    }

                    @Override
                    public void onSuccess(String response) {
                        WXLoginBaseBean wxLoginBaseBean = GsonUtils.fromLocalJson(response, WXLoginBaseBean.class);
                        WXLoginSucessBean data = wxLoginBaseBean.getData();
                        // the response carries the session token, so it is not logged
                        LogInfo.log(TAG, "wxlogin sucess" + ",from:" + from);
                        // A login counts as successful only when the code is 0 and data is
                        // present; any other response takes the failure branch and shows the
                        // server message.
                        if (wxLoginBaseBean.getCode() == 0 && data != null) {
                            // The token is written to three stores. PreferencesManager must be set
                            // before the profile refresh below, because that request reads its
                            // SSOTK header from PreferencesManager.
                            MMKV.defaultMMKV().encode("user_ssotk", data.getSsotk());
                            MmkvHelper.getInstance().putObject("user_ssotk", data.getSsotk());
                            PreferencesManager.getInstance().setSso_tk(data.getSsotk());
                            saveStatus(true);
                            refreshUserDetailInfoWithLogin(true);
                        } else {
                            MMKV.defaultMMKV().removeValueForKey("user_ssotk");
                            saveStatus(false);
                            logout();
                            ToastUtils.showToast("登录失败：" + wxLoginBaseBean.getMessage());
                        }
                    }
                });

    }

    public void refreshUserDetailInfoWithLogin(boolean isLoginSuccess) {
        EasyHttp.getInstance()
                .setBaseUrl(LeViewConfig.getApiBaseUrl());
        String apis = "/v1/user/profile";
        String cacheKey = this.getClass().getSimpleName();
        EasyHttp.get(apis)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .cacheKey(cacheKey)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged: no login event or toast follows, even when this
                        // runs right after a token was saved.
                        LogInfo.log(TAG, "msg" + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogInfo.log(TAG, "login sucess" + response);
                        LoginUserBaseBean baseBean = GsonUtils.fromLocalJson(response, LoginUserBaseBean.class);
                        LoginUserInfoBean data = baseBean.getData();
                        // Profile fields are cached only for a code of 0 with data present;
                        // getUUID and getUserInfo later parse the "user_infostr" JSON written
                        // here.
                        if (baseBean.getCode() == 0 && data != null) {
                            String userInfoJson = GsonUtils.toJson(data);
                            MMKV.defaultMMKV().encode("user_infostr", userInfoJson);
                            MMKV.defaultMMKV().encode("user_uid", String.valueOf(baseBean.getData().getUid()));
                            MmkvHelper.getInstance().getMmkv().putString("user_mobile", String.valueOf(baseBean.getData().getMobile()));
                            LogInfo.log(TAG, "setusername@ILoginServiceImpl");
                            PreferencesManager.getInstance().setUserId(String.valueOf(baseBean.getData().getUid()));
                            PreferencesManager.getInstance().setUserName(baseBean.getData().getNickname());
                            PreferencesManager.getInstance().setUserHeadImage(baseBean.getData().getAvatar());
                            PreferencesManager.getInstance().setUserIntro(baseBean.getData().getIntroduction());
                            PreferencesManager.getInstance().setUserMobile(baseBean.getData().getMobile());
                        }
                        // The login events and toast fire whenever a profile response arrives with
                        // isLoginSuccess set, even if the profile itself was rejected.
                        // "msg_login_with_from" is posted before "msg_login", and from is cleared
                        // so it is used only once.
                        if (isLoginSuccess) {
                            if (!TextUtils.isEmpty(from)) {
                                LiveEventBus.get("msg_login_with_from").post(from);
                                from = "";
                            }
                            LiveEventBus.get("msg_login").post(1);
                            ToastUtils.showToast("登录成功");
                        }
                    }
                });
    }


    @Override
    public void login(boolean b) {

    }

    @Override
    public void login() {
        ARouter.getInstance().build("/user/Login").navigation();
    }

    @Override
    public UserInfo getUserInfo() {
        String loginUserInfoStr = MMKV.defaultMMKV().getString("user_infostr", null);
        UserInfo userInfo;
        // With a cached profile, the shared UserInfo instance is filled from it and from the
        // current token; otherwise it is returned without being updated.
        if (loginUserInfoStr != null) {
            LoginUserInfoBean data = GsonUtils.fromLocalJson(loginUserInfoStr, LoginUserInfoBean.class);
            userInfo = UserInfo.getInstance();
            userInfo.setUuid(data.getSsouid());
            userInfo.setAccessToken(getToken());
            // Sex code 1 maps to the male label, and any other value maps to the female label.
            userInfo.setSex(data.getSex() == 1 ? "男" : "女");
            userInfo.setAvatarRemoteUrl(data.getAvatar());
            userInfo.setName(data.getNickname());
            return userInfo;
        }
        userInfo = UserInfo.getInstance();

        return userInfo;
    }
}
