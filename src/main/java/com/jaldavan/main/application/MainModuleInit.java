/*
 * Sets up shared services at app start and then loads remote configuration that drives feature
 * switches, ad ids and a stored IP. onInitAhead runs the setup in order: screen adaptation, SDK
 * start-up, anti-fraud init in the main process only, global EasyHttp defaults, LoadSir status
 * pages, a server-time sync and two message dispatches. onInitLow calls initConfigAndStart, which
 * sends three GET requests that rely on the base URL, common params, headers and signing
 * interceptor set in onInitAhead. In the config response, each ConfigListBean entry passes through
 * setThirdAdPosid and initSwitch into PreferencesManager and is also copied raw into MMKV.
 */
package com.jaldavan.main.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.base.loadsir.EmptyCallback;
import com.jaldavan.base.loadsir.ErrorCallback;
import com.jaldavan.base.loadsir.LoadingCallback;
import com.jaldavan.base.loadsir.TimeoutCallback;
import com.jaldavan.base.storage.MmkvHelper;
import com.jaldavan.common.IModuleInit;
import com.jaldavan.common.adapter.ScreenAutoAdapter;
import com.jaldavan.common.global.GlobalKey;
import com.jaldavan.main.bean.ConfigBean;
import com.jaldavan.main.bean.ConfigIpBean;
import com.jaldavan.main.bean.ConfigListBean;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.kingja.loadsir.core.LoadSir;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.feed.helper.TimeStampHelper;
import com.letv.android.client.tools.feedback.FeedBackUtils;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvHttpApiConfig;
import com.letv.core.bean.TimestampBean;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.interceptor.CustomSignInterceptor;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.model.LetvApiResult;

import java.lang.reflect.Type;
import java.util.List;

public class MainModuleInit implements IModuleInit {
    private String TAG = "MainModuleInit";
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs in a fixed order: EasyHttp.init has to come before the EasyHttp.getInstance calls, and
     * the HTTP defaults are in place before onInitLow sends any request.
     */
    @Override
    public boolean onInitAhead(BaseApplication application) {
        LogUtil.d(TAG, "MainModuleInit onInitAhead 开始...");
        ScreenAutoAdapter.setup(application);
        BaseApplication.getInstance().startCde();
        // Creates the anti-fraud SDK only when the current process name equals the package name.
        initSmAntiFraud(application);
        BaseApplication.getInstance().initMdidSdk();
        EasyHttp.init(application);
        // Request logging under the tag "easyhttp" is switched on only in debug builds.
        if (LeViewConfig.isDebug()) {
            EasyHttp.getInstance().debug("easyhttp", true);
        }
        // 设置公共参数
        HttpParams httpParams = new HttpParams();
        // These four params are attached to every request; the device id and user id are read
        // once, at this point.
        httpParams.put("pcode", GlobalKey.DEFAULT_PCODE);
        httpParams.put("version", GlobalKey.DEFAULT_VERSION);
        httpParams.put("deviceid", LetvUtils.getDeviceId());
        httpParams.put("uid", PreferencesManager.getInstance().getUserId());
        // 公共请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        // The HTTP API config gets the same pcode and version as the common params, so the two
        // stay consistent.
        LetvHttpApiConfig.initialize(GlobalKey.DEFAULT_PCODE,
                GlobalKey.DEFAULT_VERSION);
        // The SSOTK header is the stored token read at start-up. The chain that follows sets read,
        // write and connect timeouts to 20 * 1000 = 20000 ms each, retries failed requests 3
        // times, adds the signing interceptor and turns off caching by default.
        httpHeaders.put("SSOTK", PreferencesManager.getInstance().getSso_tk());
        // 初始化参数
        EasyHttp.getInstance()
                .setBaseUrl(LeViewConfig.getApiBaseUrl())//设置全局URL
                .addCommonParams(httpParams)//设置全局公共参数
                .addCommonHeaders(httpHeaders)// 设置全局公共头
                .setReadTimeOut(20 * 1000)//全局的读取超时时间
                .setWriteTimeOut(20 * 1000)//全局的写入超时时间
                .setConnectTimeout(20 * 1000)//全局的连接超时时间
                .setRetryCount(3)//网络不好自动重试3次
                .setCacheDiskConverter(new GsonDiskConverter())//使用GsonDiskConverter做缓存转换
                .addInterceptor(new CustomSignInterceptor())//添加自定义签名
                .setCacheMode(CacheMode.NO_CACHE);
        // Registers four status pages; because LoadingCallback is the default, a page registered
        // with LoadSir first shows the loading state.
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new TimeoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        Utils.init(application);
        // Asks for server time only when none has been recorded yet.
        updateServierTime();
        // Sends two messages through LeMessageManager; the second also carries the application and
        // this instance.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(3401));
        LeMessageManager.getInstance().dispatchMessage(application, new LeMessage(12000, this));
        FeedBackUtils.initFeedBack();
        LogUtil.d(TAG, "MainModuleInit onInitAhead 结束...");
        return false;
    }

    /**
     * Does nothing here except start the three remote requests in initConfigAndStart.
     */
    @Override
    public boolean onInitLow(BaseApplication application) {
        LogUtil.d(TAG, "MainModuleInit onInitLow 开始...");
        initConfigAndStart();
        LogUtil.d(TAG, "MainModuleInit onInitLow 结束...");
        return false;
    }

    /**
     * Sends three requests one after another; each has its own callback, and none waits for or
     * depends on another's result.
     */
    private void initConfigAndStart() {
        LogUtil.d(TAG, "请求开机接口:/v1/app/config...");
        LogUtil.record("请求开机接口:/v1/app/config");
        // Reports the request as an analytics event, as the failure paths below do.
        ReportManager.umengReport("请求开机接口", "lesee_start_interface", "request");
        EasyHttp.get("/v1/app/config")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogUtil.d(TAG, "api:/v1/app/config请求失败:" + e.getMessage());
                        LogUtil.record("api:/v1/app/config请求失败:" + e.getMessage());
                        ReportManager.umengReport("请求开机接口失败", "lesee_start_interface", "request_failed");
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The anonymous TypeToken subclass captures the full generic type, so Gson
                        // builds a ConfigBean inside LetvApiResult instead of a plain map.
                        Type type = new TypeToken<LetvApiResult<ConfigBean>>() {
                        }.getType();
                        LetvApiResult<ConfigBean> bean = null;
                        // If parsing throws, bean stays null, the failure is reported, and the
                        // block below is skipped, so no switch is reset. The result is only
                        // recorded when parsing succeeds.
                        try {
                            bean = GsonUtils.fromJson(result, type);
                            LogUtil.record("api:/v1/app/config请求结果:" + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ReportManager.umengReport("请求开机接口失败", "lesee_start_interface", "request_failed");
                        }
                        if (bean != null) {
                            ConfigBean configBean = bean.getData();
                            // 先统一重置各开关为false，再按配置设置
                            PreferencesManager.getInstance().setlejworkEnable(false);
                            PreferencesManager.getInstance().setlejwelfareEnable(false);
                            PreferencesManager.getInstance().setMushRoomEnable(false);
                            PreferencesManager.getInstance().setXWEnable(false);
                            PreferencesManager.getInstance().setPriroVelEnable(false);
                            PreferencesManager.getInstance().setKaipingEnable(false);
                            PreferencesManager.getInstance().setRewardAdDialogEnable(false);
                            PreferencesManager.getInstance().setGameIconEnable(false);

                            if (bean.isOk() && configBean != null && configBean.getData() != null) {
                                // Stored third-party ad data is cleared only on an ok response
                                // with a list, just before the list is applied.
                                PreferencesManager.getInstance().clearThirdAdData();

                                List<ConfigListBean> list = configBean.getData();
                                // Entries with a null or empty key are skipped. Every other entry
                                // goes through both helpers and is then written to MMKV under its
                                // own key, including keys neither helper knows.
                                for (ConfigListBean configListBean : list) {
                                    if (!TextUtils.isEmpty(configListBean.getKey())) {
                                        setThirdAdPosid(configListBean);
                                        initSwitch(configListBean);
                                        MmkvHelper.getInstance().getMmkv().encode(configListBean.getKey(), configListBean.getValue());
                                    }
                                }
                            } else {
                                // Reached when the response is not ok or carries no list; the code
                                // and message are logged, and the switches stay at the false set
                                // above.
                                LogUtil.d(TAG, "api:/v1/app/config请求失败:" + bean.getCode() + bean.getMsg());
                                LogUtil.record("api:/v1/app/config请求失败:" + bean.getCode() + bean.getMsg());
                            }
                        }
                    }
                });

        // Sends device details as query params; lon and lat are always empty, and the brand name
        // fills both manufacturer and brand. The response body is ignored.
        EasyHttp.get("/v1/app/report")
                .cacheMode(CacheMode.NO_CACHE)
                .params("mac", LetvUtils.getMacAddress())
                .params("imei", LetvUtils.getIMEI())
                .params("sim", LetvUtils.getSimNumber())
                .params("lon", "")
                .params("lat", "")
                .params("os", "android")
                .params("os_version", LetvUtils.getOSVersionName())
                .params("manufacturer", LetvUtils.getBrandName())
                .params("model", LetvUtils.getModelName())
                .params("brand", LetvUtils.getBrandName())
                .params("device", LetvUtils.getDeviceName())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogUtil.d(TAG, "api:/v1/app/report请求失败:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {

                    }
                });

        EasyHttp.get("/v1/tool/ip")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failure here only logs, so the value stored under "dorteto_ip" from an
                        // earlier run stays.
                        LogInfo.log("initConfigAndStart", "onError---" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        Type type = new TypeToken<LetvApiResult<ConfigIpBean>>() {
                        }.getType();
                        LetvApiResult<ConfigIpBean> bean = null;
                        try {
                            bean = GsonUtils.fromJson(result, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparsable body ends the callback with nothing stored or logged
                        // beyond the stack trace.
                        if (bean == null) {
                            return;
                        }
                        if (bean.isOk() && bean.getData() != null) {
                            // Stored under "dorteto_ip" only when the response is ok and carries
                            // data; otherwise the old value stays.
                            MmkvHelper.getInstance().getMmkv().putString("dorteto_ip", bean.getData().getIp());
                        } else {
                            LogUtil.d(TAG, "api:/v1/tool/ip请求失败:" + bean.getCode() + bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Skipped once a server time has been recorded. The callback uses a non-zero server time, cast
     * to int. If the server time is 0, it falls back to the device clock in whole seconds; for
     * example, 5999 ms becomes 5.
     */
    private void updateServierTime() {
        if (!TimestampBean.getTm().mHasRecodeServerTime) {
            TimeStampHelper.getServerTime(serverTime -> {
                LogUtil.d(TAG, "更新服务器时间..." + serverTime);
                if (serverTime != 0) {
                    TimestampBean.getTm().updateTimestamp((int) serverTime);
                } else {
                    long systemTime = System.currentTimeMillis();
                    TimestampBean.getTm().updateTimestamp((int) (systemTime / 1000));
                }
            });
        }
    }


    /**
     * Each if compares the key with a fixed name, and since the names differ, one entry matches at
     * most one branch. Flag values are true only for the exact string "1", so "true" or "01" both
     * give false. All other values are stored as strings without conversion.
     */
    private void setThirdAdPosid(ConfigListBean configListBean) {
        if ("thirdAD".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setThirdAdEnable("1".equals(configListBean.getValue()));
        }
        if ("kaiping_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setSplashAdPosid(configListBean.getValue());
        }
        if ("exit_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setExitAppAdPosid(configListBean.getValue());
        }
        if ("front_sy_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setFrontFeedAdPosid(configListBean.getValue());
        }
        if ("front_bp_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setFrontHalfAdPosid(configListBean.getValue());
        }
        if ("front_cjs_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setFrontDarkAdPosid(configListBean.getValue());
        }
        if ("end_sy_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setEndFeedAdPosid(configListBean.getValue());
        }
        if ("end_bp_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setEndHalfAdPosid(configListBean.getValue());
        }
        if ("end_cjs_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setEndDarkAdPosid(configListBean.getValue());
        }
        if ("sign_ad_posid".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setRewardAdPosid(configListBean.getValue());
        }
        if ("front_djs".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setFrontAdTime(configListBean.getValue());
        }
        if ("front_ad_yz".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setFrontAdApperYZ(configListBean.getValue());
        }
        if ("lejvideoAD".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setRewardAdEnable("1".equals(configListBean.getValue()));
        }
        if ("adscore".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setGameRewardAdScore(configListBean.getValue());
        }
        if ("adcoin".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setGameRewardAdCoin(configListBean.getValue());
        }
        if ("adenergy".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setGameRewardAdEnergy(configListBean.getValue());
        }
        if ("advip".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setGameRewardAdVip(configListBean.getValue());
        }
        if ("adofflinecoin".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setGameRewardAdOffline(configListBean.getValue());
        }
        // Only this key is converted to a number. A non-numeric or null value throws
        // NumberFormatException, which is caught, so the setter is skipped and the earlier stored
        // time remains.
        try {
            if ("table_coin_ball_time".equals(configListBean.getKey())) {
                PreferencesManager.getInstance().setTableCoinBallTime(Integer.valueOf(configListBean.getValue()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies on/off switches the same way: a flag is true only when the value is exactly "1".
     * new_user_reward is stored as a string. Keys not listed here leave every switch untouched.
     */
    private void initSwitch(ConfigListBean configListBean) {
        if ("kaiping".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setKaipingEnable("1".equals(configListBean.getValue()));
        }
        if ("lejwork".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setlejworkEnable("1".equals(configListBean.getValue()));
        }
        if ("lejwelfare".equals(configListBean.getKey())) {
            // The outcome is also reported, with the boolean appended to the event value, such as
            // "lejwelfare_true".
            boolean until = "1".equals(configListBean.getValue());
            ReportManager.umengReport("初始化开关lejwelfare", "lesee_start_interface", "lejwelfare_" + until);
            PreferencesManager.getInstance().setlejwelfareEnable(until);
        }
        if ("new_user_reward".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setNewUserReward(configListBean.getValue());
        }

        if ("mushroom".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setMushRoomEnable("1".equals(configListBean.getValue()));
        }

        if ("xianwan".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setXWEnable("1".equals(configListBean.getValue()));
        }

        if ("shanyou".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setPriroVelEnable("1".equals(configListBean.getValue()));
        }

        if ("strategy".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setRewardAdDialogEnable("1".equals(configListBean.getValue()));
        }

        if ("feedpigs".equals(configListBean.getKey())) {
            PreferencesManager.getInstance().setGameIconEnable("1".equals(configListBean.getValue()));
        }
    }

    private void initSmAntiFraud(BaseApplication application) {
        // 只在主进程中初始化
        if (application.getPackageName().equals(getCurProcessName(application))) {
            // Sets organization, app id, public key and ainfo key on the options before creating
            // the SDK with the application.
            SmAntiFraud.SmOption smOption = new SmAntiFraud.SmOption();
            smOption.setOrganization("YOUR_ORGANIZATION");
            smOption.setAppId("default");
            smOption.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjEwNTA3MDMzMDEwWhcNNDEwNTAyMDMzMDEwWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCZ34cRvi4iaLXqx/WocLbD+92jAyG0JDHjlZ0axnHMjMgW9JsXEu99qO7EfusAyJsJHPysP5EVOurzIDNABHQYuCASNlOy+fdsnw130h54W1JD+dRpFrqkklV1kNiXrv9lkx12bPmlJ+yiwy7LjidGgjTbFQlRcysVFkgzrEpdyjTDhODW3hEZGijFaCKoM3SScutAwHnEV2eIX5YhczgJ/VnMLDi+YPAKtM6Tp7VWwaDYVoNgColOSFCabCogdzi2RJswZ0WW51yHCfb+pJQZ9lvgVkJjJxDrmjoJpDLQPwwNJ2cQIoii8yjCeKWNOGkGimsRi0mR/ZHtdGPMPlm5AgMBAAGjUDBOMB0GA1UdDgQWBBR7PIosglsTmg1Mx1oWuoOUPXsDuzAfBgNVHSMEGDAWgBR7PIosglsTmg1Mx1oWuoOUPXsDuzAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAbDAv6Yx82mqBMvyn3m22rN1yZaaKRAq/MS/bXb9XF3W2DgU6l9+T5LpNpvn4Tt3b8uKtCDSsL/edQdl4aVyrX1wZwViPgv+kPpcIngApH6o4c9LR1SwcOFn4CrWcARkpem8cJHAVDebuvIyeylwXKF6N34WrKVKb+m9KCgUWraCkhOOKtpu4eJeIrZVg3GzTWKiJpcYfOtmR3WTYUh6TbUIM1yypiq5YgbScR8lx94mQsu0jbMqsDDs3Z4Bohgw5HdBmUQSNNVyZA8O9IkSreVTuYvtyqK4ZwzbAq6ktCGNZdNTH7jrn4HnUROdeV7gX2E+GklqtfvFFJxJs/L/rF");
            smOption.setAinfoKey("YOUR_AINFO_KEY");
            SmAntiFraud.create(application, smOption);
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes, and returns
     * null when none matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
