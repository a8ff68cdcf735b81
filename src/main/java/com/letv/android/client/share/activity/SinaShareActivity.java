/*
 * Serves as a screenless bridge to the Weibo SDK. A caller starts it through launchForBind or
 * launchForShare. onCreate registers the share API and routes the intent extra either to an
 * authorize-only bind flow or to a share flow. Both flows use the stored token when already logged
 * in; otherwise they run SSO authorization, whose result arrives through onActivityResult. Sharing
 * builds a text or text-plus-image message, downloading remote images on a background task, and
 * hands it to the Weibo client. Its verdict returns through onResponse, which reports statistics,
 * points and red-packet success, clears the static share state and finishes.
 */
package com.letv.android.client.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.RedPacketProtocol;
import com.letv.android.client.share.R;
import com.letv.android.client.share.controller.AccessTokenKeeper;
import com.letv.android.client.share.controller.LetvSinaShare;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareResultUtils;
import com.letv.core.BaseApplication;
import com.letv.core.api.UserCenterApi;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/** 上传微博的Activity */
public class SinaShareActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Rebuilt on each onCreate and used both for SSO authorization and for sendRequest.
     */
    private AuthInfo mAuthInfo;

    /**
     * Intent extra key whose value, BIND or SHARE, picks the flow in handleRequest; any other
     * value starts nothing.
     */
    private static String LAUNCH_FOR = "launchfor";

    private static String BIND = "bind";

    private static String SHARE = "share";

    /**
     * Static so onActivityResult and the auth callbacks can reach the handler; null means no SSO
     * authorization is awaiting its callback.
     */
    private static SsoHandler mSsoHandler;

    /**
     * Caller activity, read by onResponse for the red-packet protocol and by bindLogin to refresh
     * a ShareActivity; cleared in onDestroy and onResponse.
     */
    private static Activity mActivity;

    private IWeiboShareAPI mWeiboShareApi;

    public static void launchForBind(Activity activity) {
        mActivity = activity;
        Intent intent = new Intent(activity, SinaShareActivity.class);
        intent.putExtra(LAUNCH_FOR, BIND);
        activity.startActivity(intent);
    }

    /**
     * Records the caller only when shareFrom is 11, the one share case in which onResponse reads
     * mActivity.
     */
    public static void launchForShare(Activity activity) {
        if (LetvSinaShare.shareFrom == 11) {
            mActivity = activity;
        }
        Intent intent = new Intent(activity, SinaShareActivity.class);
        intent.putExtra(LAUNCH_FOR, SHARE);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scope string lists the Weibo permissions requested during SSO authorization.
        mAuthInfo = new AuthInfo(BaseApplication.getInstance(), "YOUR_WEIBO_APP_KEY", "http://m.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        if (mWeiboShareApi == null) {
            // 创建微博 SDK 接口实例并注册
            mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            mWeiboShareApi.registerApp();
        }
        // Any response carried by the launching intent is dispatched to onResponse before a new
        // request is considered.
        mWeiboShareApi.handleWeiboResponse(getIntent(), this);
        handleRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the Weibo client returns to this running activity, its result arrives here and is
        // passed to onResponse.
        super.onNewIntent(intent);
        if (mWeiboShareApi != null) {
            mWeiboShareApi.handleWeiboResponse(intent, this);
        }
    }

    private void handleRequest() {
        // A share or bind still marked in progress turns a relaunch into a no-op, so its extras
        // are ignored.
        if (LetvSinaShare.isReady2Share) {
            return;
        }
        String lauchFor = getIntent().getStringExtra(LAUNCH_FOR);
        if (!TextUtils.isEmpty(lauchFor)) {
            if (lauchFor.equals(SHARE)) {
                share();
            } else if (lauchFor.equals(BIND)) {
                bindLogin();
            }
        }
    }

    private void share() {
        // Set before authorization; onComplete proceeds only while it is still true, and in this
        // flow only onResponse clears it.
        LetvSinaShare.isReady2Share = true;
        if (LetvSinaShare.isLogin(this)) {
            // 直接分享
            sendMultiMessage();
        } else {
            mSsoHandler = new SsoHandler(SinaShareActivity.this, mAuthInfo);
            mSsoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    if (!LetvSinaShare.isReady2Share) {
                        return;
                    }
                    // Token is kept on LetvSinaShare so sendRequest can pass it to the SDK.
                    LetvSinaShare.accessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (LetvSinaShare.accessToken.isSessionValid()) {
                        // 保存认证信息到本地
                        AccessTokenKeeper.keepAccessToken(SinaShareActivity.this, LetvSinaShare.accessToken);
                        // 分享
                        sendMultiMessage();
                    }
                    mSsoHandler = null;
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    // On error or cancel the activity closes without sending anything.
                    finish();
                    mSsoHandler = null;
                }

                @Override
                public void onCancel() {
                    finish();
                    mSsoHandler = null;
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            // Forwarding lets the SSO handler invoke the WeiboAuthListener registered in share or
            // bindLogin; the activity then finishes whatever the outcome.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            mSsoHandler = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static caller reference when this screen goes away.
        mActivity = null;
    }

    // 新浪的返回结果
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Code 0 is handled as success, 1 as cancel and 2 as failure; other codes only reach
            // noticeLeBzResult and the cleanup below.
            switch (baseResp.errCode) {
            case 0:
                // The JS callback gets 1 on success and 0 on failure; a cancel sends nothing.
                ShareResultUtils.jsShareCallback(1);
                ToastUtils.showToast(R.string.shareactivity_sina_ok);
                // Points are requested through the message bus only when the points rules allow
                // it.
                if (LetvTools.PointsUtils.canShareGainPoints()) {
                    LeMessageManager.getInstance().dispatchMessage(this, new LeMessage(1915,
                            UserCenterApi.POINT_ADD_ACTION.SHAREVIDEO));
                }
                // packetid stays empty when there is no caller, no protocol or no packet info,
                // giving for example rpid=&ref=rp.
                if (LetvSinaShare.shareFrom == 11) {
                    RedPacketProtocol protocol = null;
                    String packetid = "";
                    if (mActivity != null) {
                        protocol = ((LetvBaseActivity) mActivity).getRedPacketProtocol();
                        if (protocol != null) {
                            protocol.onShareSuccess();
                            if (protocol.getRedPacketInfo() != null) {
                                packetid = protocol.getRedPacketInfo().id;
                            }
                        }
                    }
                    StatisticsUtils.statisticsActionInfo(this, LetvSinaShare.statisticId, "19", "s10", null, 1, "rpid=" + packetid + "&ref=rp");
                } else {
                    // 统计
                    ShareStatisticInfoBean shareStatisticInfo = null;
                    if (LetvSinaShare.shareInfo != null) {
                        shareStatisticInfo = LetvSinaShare.shareInfo.getShareStatisticInfo();
                    }
                    // Completion is reported only when the share info carries a fragment id. ty
                    // becomes "-" for a negative playType, and lid is replaced by "-" when
                    // playType is 2; for example sc 1 with playType 2 gives sc=1&ty=2 and lid "-".
                    if (shareStatisticInfo != null && !TextUtils.isEmpty(shareStatisticInfo.shareCompleteFragId)) {
                        int playType = shareStatisticInfo.playType;
                        StatisticsUtils.statisticsActionInfo(this, LetvSinaShare.statisticId, "19", shareStatisticInfo.shareCompleteFragId,
                                "5003", 3,
                                "sc=" + shareStatisticInfo.sc + "&ty=" + (playType > -1 ? playType : "-"), shareStatisticInfo.cid, null,
                                shareStatisticInfo.vid, null, playType == 2 ? "-" : shareStatisticInfo.lid);
                    }
                }
                break;
            case 1:
                LogInfo.log("zhangying", "sina share cancel");
                break;
            case 2:
                ShareResultUtils.jsShareCallback(0);
                ToastUtils.showToast(R.string.shareactivity_sina_fail);
                break;
            }
            noticeLeBzResult(baseResp.errCode);
        }
        // Cleanup runs even for a null response, so the next launch is not blocked by
        // isReady2Share and stale share info is not reused.
        LetvSinaShare.isReady2Share = false;
        mActivity = null;
        mSsoHandler = null;
        LetvSinaShare.shareInfo = null;
        finish();
    }

    /**
     * Only logs the result code.
     */
    private void noticeLeBzResult(int errCode) {
        LogInfo.log("Lebz", "noticeLeBzResult--" + errCode);
    }

    private void bindLogin() {
        // When already logged in, nothing beyond the log happens and the activity is not finished
        // here.
        if (LetvSinaShare.isLogin(this)) {
            LogInfo.log("zhangying", "already login");
        } else {
            // Marks the bind as in progress; the error and cancel callbacks clear the flag again.
            LetvSinaShare.isReady2Share = true;
            mSsoHandler = new SsoHandler(SinaShareActivity.this, mAuthInfo);
            mSsoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    if (!LetvSinaShare.isReady2Share) {
                        return;
                    }
                    LetvSinaShare.accessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (LetvSinaShare.accessToken.isSessionValid()) {
                        // 保存认证信息到本地
                        AccessTokenKeeper.keepAccessToken(SinaShareActivity.this, LetvSinaShare.accessToken);
                    } else {
                        values.getString("code");
                    }
                    // 刷新分享页
                    if (mActivity != null && mActivity instanceof ShareActivity) {
                        ShareActivity activity = (ShareActivity) mActivity;
                        activity.refreshBindState();
                    }
                    mSsoHandler = null;
                    finish();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    LetvSinaShare.isReady2Share = false;
                    mSsoHandler = null;
                    finish();
                }

                @Override
                public void onCancel() {
                    LetvSinaShare.isReady2Share = false;
                    mSsoHandler = null;
                    finish();
                }
            });
        }
    }

    /**
     * 分享：无图片时发文字，本地图片直接解码，网络图片先下载
     */
    private void sendMultiMessage() {
        if (LetvSinaShare.shareInfo == null) {
            return;
        }
        // No image path means a text-only post; shareFrom 4 decodes the path as a local file; any
        // other source treats it as a URL and downloads it.
        if (TextUtils.isEmpty(LetvSinaShare.shareInfo.getImgPath())) {//图文分享时没有图片，发文字为准
            sendTextMessage();
            return;
        } else if (LetvSinaShare.shareFrom == 4) {
            sendImageMessage(BitmapFactory.decodeFile(LetvSinaShare.shareInfo.getImgPath()));
        } else { // 当前几个场景中，只有本地照片分享是分享本地其他类型是分享链接图片这里需要下载一下
            // The download runs off the main thread and onPostExecute builds the message on it; a
            // failed download yields null, which sendImageMessage replaces with the app icon.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    InputStream inputStream = null;
                    try {
                        URL url = new URL(LetvSinaShare.shareInfo.getImgPath());
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        inputStream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    sendImageMessage(result);
                }
            }.execute();
        }
    }

    private void sendTextMessage() {
        if (LetvSinaShare.shareInfo == null) {
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Title, content and target URL are joined with no separator.
        String textContent = LetvSinaShare.shareInfo.getTitle() + LetvSinaShare.shareInfo.getContent() + LetvSinaShare.shareInfo.getTargetUrl();
        if (!TextUtils.isEmpty(textContent)) {
            TextObject text = new TextObject();
            text.text = textContent;
            weiboMessage.textObject = text;
        }
        sendRequest(weiboMessage);
    }

    private void sendImageMessage(Bitmap imageContent) {
        if (LetvSinaShare.shareInfo == null) {
            return;
        }

        String mTargetUrl = LetvSinaShare.shareInfo.getTargetUrl();
        // For source 14, each occurrence of that one Chinese word in the URL is percent-encoded as
        // UTF-8; all other characters are left as they are.
        if (LetvSinaShare.shareFrom == 14) { // 此来源的targetURL中的中文需要进行一次urlEncode编码
            if (!TextUtils.isEmpty(mTargetUrl)) {
                try {
                    mTargetUrl = mTargetUrl.replace("北京", URLEncoder.encode("北京", "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        String textContent = LetvSinaShare.shareInfo.getTitle() + LetvSinaShare.shareInfo.getContent() + mTargetUrl;
        if (!TextUtils.isEmpty(textContent)) {
            TextObject text = new TextObject();
            text.text = textContent;
            weiboMessage.textObject = text;
        }
        ImageObject image = new ImageObject();
        // The bitmap is converted to bytes by ShareInfoUtils and decoded back before being
        // attached; a null bitmap falls back to getDefaultBitmap.
        byte[] imageBitmap = ShareInfoUtils.bmpToByteArray(imageContent == null ? getDefaultBitmap() : imageContent, true);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBitmap, 0, imageBitmap.length);
        image.setImageObject(bitmap);
        weiboMessage.imageObject = image;
        sendRequest(weiboMessage);
    }

    private void sendRequest(WeiboMultiMessage weiboMessage) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // Without a registered API the request is dropped and the activity stays open.
        if (mWeiboShareApi == null) {
            return;
        }
        // 发送请求消息到微博，唤起微博分享界面
        mWeiboShareApi.sendRequest(this, request, mAuthInfo, LetvSinaShare.accessToken.getToken(), new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(BaseApplication.getInstance(), newToken);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private Bitmap getDefaultBitmap() {
        // App icon used as the image when no bitmap could be obtained.
        return BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.letv_icon);
    }

}
