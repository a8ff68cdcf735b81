/*
 * Registers two message-bus tasks in a static initializer, so they exist once the class has been
 * loaded. Task 3400 builds an AdClient from the message's context and data and returns it in the
 * response. Task 3401 initialises the three third-party ad SDKs with the application context and
 * returns no response.
 */
package com.letv.android.client.letvadthird;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.config.LeViewConfig;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.qq.e.comm.managers.GDTAdSdk;

public class AdClientStatic implements StaticInterface {

	static {
		// The response reuses the request's id 3400 and carries the new client as its payload.
		LeMessageManager.getInstance().registerTask(new LeMessageTask(3400, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage msg) {
				AdClient client = new AdClient(msg.getContext(), msg.getData());
				return new LeResponseMessage(3400, client);
			}
		}));

		LeMessageManager.getInstance().registerTask(new LeMessageTask(3401, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage msg) {
				// 第三方广告初始化

				LogUtil.d("devuser","广告初始化...");
				// Each SDK is given the application context rather than the message's context, so
				// it is not tied to an activity's lifetime.
				GDTAdSdk.init(BaseApplication.getInstance().getApplicationContext(), "YOUR_GDT_APP_ID");
				// 初始化TT广告sdk
				TTAdSdk.init(BaseApplication.getInstance().getApplicationContext(),
						new TTAdConfig.Builder()
								.appId("YOUR_TT_APP_ID")
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
								.appName("com.letv.shortvideo.android")
        .titleBarTheme(1) //可以根据广告sdk是否支持来决定是否调用
								.allowShowNotify(true) //是否允许sdk展示通知栏提示
        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页,默认关闭
        .directDownloadNetworkType(4) //允许直接下载的网络状态集合,没有设置的网络下点击下载apk会有二次确认弹窗
                .supportMultiProcess(true) //是否支持多进程。默认值为true
								.asyncInit(true)//允许异步初始化
								.debug(LetvUrlMaker.isTest()) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
								.build());
                // Reads the SDK version from the ad manager, which depends on TTAdSdk.init having
                // run just above.
                LogUtil.d("devuser_ad", "ttad:" + TTAdSdk.getAdManager().getSDKVersion());
                //建议在主线程进行初始化，否则可能因为Looper阻塞导致出现崩溃异常：CalledFromWrongThreadException
        KsAdSDK.init(BaseApplication.getInstance().getApplicationContext(), new SdkConfig.Builder() //第一个参数：必须传入使用的Application引用
                .appId("YOUR_KS_APP_ID") // 在快手联盟平台上申请得到，必传
                .appName("com.letv.shortvideo.android") // 在快手联盟平台上申请得到，必传
                   .showNotification(true) // 是否显示通知栏，必传
                .debug(LeViewConfig.isDebug()) // 是否开启日志，非必传，默认false
                .build()
        );

				// Callers of task 3401 get null, so they cannot read a result from it.
				return null;
			}
		}));
	}
}
