/*
 * Shares text, images, web pages and videos to WeChat chats or the timeline. share records the
 * request in static fields, logs a start statistic, checks the installed WeChat and its API level,
 * trims the title and description, then branches on the share target type. Text is sent at once;
 * the other types start an AsyncTask subclass that loads a bitmap off the main thread where needed
 * and then, on the main thread, builds a WXMediaMessage with a thumbnail and sends it through
 * IWXAPI.sendReq. The static fields are shared by every call, and getBitMap reads shareFrom from a
 * background thread, so a new share changes what a running task sees.
 */
package com.letv.android.client.share.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.listener.ShareCompeletCallback;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.view.CustomLoadingDialog;
import com.letv.android.client.share.R;
import com.letv.android.client.share.activity.ShareAllChannelActivity;
import com.letv.android.client.share.bean.ShareInfoBean;
import com.letv.android.client.share.builder.ShareInfoGenerator;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.core.BaseApplication;
import com.letv.core.constant.ThirdPartAppConstant;
import com.letv.core.utils.FileUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LetvWeixinShare {
    /**
     * Set on each share call and read by getBitMap on the task's background thread to pick
     * local-file or network loading.
     */
    public static int shareFrom;
    public static ShareStatisticInfoBean mShareStatisticInfo;
    public static ShareCompeletCallback mShareCompleteCallback;

    /**
     * Held only when shareFrom is 11; otherwise cleared to null on each share.
     */
    public static Activity mActivity;
    public static boolean mIsTimeLine;
    public static String mStaticticId;

    /**
     * Base task that carries the context, scene flag and API handle. Its doInBackground returns
     * null, so a subclass that does not override it receives a null bitmap in onPostExecute.
     */
    private static class SendToWX extends AsyncTask<Void, Void, Bitmap> {
        private CustomLoadingDialog mDialog;
        private Context context;
        boolean isTimeLine;
        IWXAPI api;
        private boolean mDialogShown;

        public SendToWX(Context context, boolean isTimeLine, IWXAPI api) {
            this.context = context;
            this.isTimeLine = isTimeLine;
            this.api = api;
            mDialog = new CustomLoadingDialog(context);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog.cancel();
                }
            });
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDialog.cancel();
                }
            });
        }

        /**
         * Toggles the dialog. If it is hidden, it is shown at most once per task and only for a
         * non-finishing Activity context, and a failing show() is ignored. If it is showing, it is
         * cancelled.
         */
        protected void showLoadingDialog() {
            if (mDialog == null && context == null) {
                return;
            }
            if (!mDialog.isShowing()) {
                if (!mDialogShown && context != null && context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        try {
                            mDialogShown = true;
                            mDialog.show();
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            } else {
                mDialog.cancel();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is hidden at this point, so this call shows it when the context is a live
            // Activity.
            showLoadingDialog();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // No background work in the base task.
            return null;
        }
    }

    private static class SendImageToWX extends SendToWX {
        String imgUrl;
        int width;
        int height;

        public SendImageToWX(Context context, String imgUrl, boolean isTimeLine, int width, int height, IWXAPI api) {
            super(context, isTimeLine, api);
            this.imgUrl = imgUrl;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs off the main thread. The result may be null when loading fails.
            return getBitMap(imgUrl);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The dialog is now showing, so this second call cancels it. If the user already
            // closed it, mDialogShown stops this call from reopening it.
            showLoadingDialog();

            // shareImage falls back to the app icon as thumbnail when the download gave null.
            shareImage(api, result, isTimeLine);
        }
    }

    /**
     * Does not override doInBackground, so the file is read in onPostExecute on the main thread.
     */
    private static class SendLocalImageToWX extends SendToWX {
        String imgUrl;
        String title;
        String desc;

        int width;
        int height;

        public SendLocalImageToWX(Context context, String imgUrl, String title, String desc, boolean isTimeLine,
                int width, int height, IWXAPI api) {
            super(context, isTimeLine, api);
            this.imgUrl = imgUrl;
            this.title = title;
            this.desc = desc;
            this.width = width;
            this.height = height;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showLoadingDialog();
            shareLocalImage(api, title, desc, imgUrl, width, height, isTimeLine);
        }
    }

    /**
     * Reuses SendImageToWX's background download of imgUrl and overrides only the step that sends.
     */
    private static class SendWebPageToInvite extends SendImageToWX {
        String title;
        String desc;
        String targetUrl;

        public SendWebPageToInvite(Context context, String title, String desc, String targetUrl, String imgUrl,
                boolean isTimeLine, int width, int height, IWXAPI api) {
            super(context, imgUrl, isTimeLine, width, height, api);
            this.title = title;
            this.desc = desc;
            this.targetUrl = targetUrl;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showLoadingDialog();
            shareWebPage(api, title, desc, targetUrl, result, width, height, isTimeLine);
        }
    }

    private static class SendVideoToWX extends SendImageToWX {
        String title;
        String desc;
        String targetUrl;

        public SendVideoToWX(Context context, String title, String desc, String targetUrl, String imgUrl,
                boolean isTimeLine, int width, int height, IWXAPI api) {
            super(context, imgUrl, isTimeLine, width, height, api);
            this.title = title;
            this.desc = desc;
            this.targetUrl = targetUrl;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showLoadingDialog();
            // The downloaded bitmap becomes the thumbnail, and targetUrl becomes the video URL.
            shareVideo(api, targetUrl, title, desc, result, width, height, isTimeLine);
        }
    }

    public static void share(Activity context, ShareConfig.ShareParam shareParam, boolean isTimeLine, String staticticId) {
        // Channel code 0 is used for the timeline and 1 for a chat.
        ShareInfoBean mShareInfo = ShareInfoGenerator.getShareInfo(shareParam, isTimeLine ? 0 : 1);
        mShareStatisticInfo = mShareInfo.getShareStatisticInfo();
        mShareCompleteCallback = mShareInfo.getShareCompeletCallback();

        shareFrom = shareParam.shareFrom;
        mStaticticId = staticticId;
        mIsTimeLine = isTimeLine;
        mActivity = shareFrom == 11 ? context : null;

        // Timeline and chat shares log different action codes, "5001" and "5002".
        StatisticsUtils.statisticsActionInfo(context, staticticId, "4", mShareStatisticInfo.sharefragId,
                isTimeLine ? "5001" : "5002",
                isTimeLine ? 1 : 2, null,
                mShareStatisticInfo.cid, mShareStatisticInfo.pid, mShareStatisticInfo.vid, "-", "-");

        /** check WeiXin supported **/
        if (!isWeiXinInstalledAndSupport()) {
            // When WeChat is missing or too old, a message dialog is shown and nothing is sent.
            UIsUtils.callDialogMsgPositiveButton(context, "707", null);
            return;
        }

        /** get WeiXin Api **/
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(),
                ThirdPartAppConstant.Weixin.APP_ID, true);
        api.registerApp(ThirdPartAppConstant.Weixin.APP_ID);

        if (isTimeLine) { // timeline share has special rule
            // A value of 0 leads to opening WeChat first. If it opens, the whole share, start
            // statistic included, runs again 3000 ms later with the same arguments; if it does not
            // open, the flow continues and sends anyway.
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion == 0) {
                /** open WeiXin first and retry the share later **/
                boolean isOpenWeiXin = api.openWXApp();
                if (isOpenWeiXin) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            share(context, shareParam, isTimeLine, staticticId);
                        }
                    }, 3000);
                    return;
                }
            } else if (wxSdkVersion < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
                ToastUtils.showToast(context, R.string.weixin_not_new);
                BaseApplication.getInstance().setWxisShare(false);
                if(context !=null && context instanceof ShareAllChannelActivity)
                    context.finish();
                return;
            }
        }

        /** distribute every type share content **/
        final String title = mShareInfo.getTitle();
        final String desc = mShareInfo.getContent();

        final String imgUrl = mShareInfo.getImgPath();

        final String targetUrl = mShareInfo.getTargetUrl();

        // A missing title becomes the app name. On the timeline the description is joined to the
        // title, so title "A" and description "B" give title "A B" and an empty description.
        String realTitle = title;
        String realDesc = desc;
        if (TextUtils.isEmpty(title)) {
            realTitle = LetvUtils.getString(R.string.app_name);
        }
        if (isTimeLine) {
            realTitle = realTitle + " " + realDesc;
            realDesc = "";
        }

        /** checklength of API provided **/
        if (!TextUtils.isEmpty(realTitle) && realTitle.getBytes().length > 256 * 2) {
            realTitle = realTitle.substring(0, Math.min(256, realTitle.length()));
        }
        // Same rule for the description: over 1024 bytes, it is cut to 512 characters.
        if (!TextUtils.isEmpty(realDesc) && realDesc.getBytes().length > 512 * 2) {
            realDesc = realDesc.substring(0, Math.min(512, realDesc.length()));
        }

        /** distribute every types **/
        String type = mShareInfo.getShareTargetType();
        // A type matching no branch sends nothing, though the start statistic was already logged.
        if (type.equals("image")) {
                // The 120x120 size is stored but not used: shareImage scales its thumbnail to
                // 120x120 itself.
                new SendImageToWX(context, imgUrl, isTimeLine, 120, 120, api).execute();
        } else if (type.equals("localimage")) {
            // The local-image thumbnail is scaled to 120x90.
            new SendLocalImageToWX(context, imgUrl, realTitle, realDesc, isTimeLine, 120, 90, api).execute();
        } else if (type.equals("text")) {
            sharePlainText(api, realTitle, realDesc, isTimeLine);
        } else if (type.equals("webpage")) {
            // Web-page thumbnails are 60x60, or 75x75 when shareFrom is 11.
            int width = 60;
            int height = 60;
            if (shareFrom == 11) {
                width = 75;
                height = 75;
            }
            new SendWebPageToInvite(context, realTitle, realDesc, targetUrl, imgUrl, isTimeLine, width, height, api)
                    .execute();
        } else if (type.equals("video")) {
            new SendVideoToWX(context, realTitle, realDesc, targetUrl, imgUrl, isTimeLine, 120, 120, api).execute();
        }
    }

    private static void sharePlainText(IWXAPI api, String title, String desc, boolean isTimeLine) {
        WXTextObject textObj = new WXTextObject();
        // Both the text and the description carry the title, which on the timeline already holds
        // the joined description.
        textObj.text = title;

        /** set the WXMediaMessage parameter **/
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = title;

        /** construct a Req **/
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request so a reply can be matched to its content type.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        /** call api interface to send to weixin **/
        api.sendReq(req);
    }

    private static void shareImage(IWXAPI api, Bitmap bmp, boolean isTimeLine) {
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = null;
        if (bmp != null) {
            // The thumbnail is scaled to 120x120. The source bitmap is recycled afterwards unless
            // it is the thumbnail itself, and the thumbnail is recycled during encoding.
            thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
        } else {
            // With no bitmap, the app icon becomes the thumbnail while the image object was built
            // from null.
            thumbBmp = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.letv_icon);
        }
        msg.thumbData = ShareInfoUtils.bmpToByteArray(thumbBmp, true);

        /** construct a Req **/
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        /** call api interface to send to weixin **/
        api.sendReq(req);
    }

    private static void shareLocalImage(IWXAPI api, String title, String desc, String imgUrl, int width, int height,
            boolean isTimeLine) {
        WXImageObject imgObj = new WXImageObject();
        // imgUrl is a local file path here, used both for the shared image and for decoding the
        // thumbnail.
        imgObj.setImagePath(imgUrl);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = desc;

        Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
        // When the file cannot be decoded, the message is sent without thumbData.
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            // Unlike the other share methods, this one encodes its thumbnail as full PNG with
            // bmpToOriginByteArray.
            msg.thumbData = bmpToOriginByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static void shareVideo(IWXAPI api, String url, String title, String desc, final Bitmap bmp, int width,
            int height, boolean isTimeLine) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.mediaObject = video;
        msg.title = title;
        msg.description = desc;

        Bitmap thumbBmp = null;
        if (bmp != null) {
            // Scaled to the size the caller chose. The source is recycled unless scaling returned
            // the same object.
            thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
        } else {
            thumbBmp = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.letv_icon);
        }

        msg.thumbData = ShareInfoUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static void shareWebPage(IWXAPI api, String title, String desc, String url, Bitmap bmp, int width,
            int height, boolean isTimeLine) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = desc;

        Bitmap thumbBmp = null;
        if (bmp != null) {
            // The page thumbnail is scaled to the chosen size and the source recycled unless it is
            // the same object; a null bitmap falls back to the app icon.
            thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
        } else {
            thumbBmp = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.letv_icon);
        }
        msg.thumbData = ShareInfoUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value has no effect. The bitmap is
     * recycled only after compress has written its bytes, and it must not be null.
     */
    public static byte[] bmpToOriginByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // The type is followed by the current milliseconds, for example "video" plus the
        // millisecond count. Two calls in the same millisecond get the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static boolean isWeiXinInstalledAndSupport() {
        IWXAPI api = WXAPIFactory
                .createWXAPI(BaseApplication.getInstance(), ThirdPartAppConstant.Weixin.APP_ID, true);
        // Requires the app to be installed and its supported API level to be at least the SDK's
        // own level.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
    }

    public static Bitmap getBitMap(String urlDisplay) {
        Bitmap mBitmap = null;
        // For shareFrom 4 the value is treated as a local path: a non-empty value without "http"
        // is decoded at 120x120. An http URL or an empty value returns null.
        if (shareFrom == 4) {
            if (!TextUtils.isEmpty(urlDisplay) && !urlDisplay.contains("http")) {
                try {
                    mBitmap = FileUtils.getBitmapByPath(urlDisplay, 120, 120);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {

            if (!TextUtils.isEmpty(urlDisplay)) {
                URL myFileUrl = null;
                try {
                    // A malformed URL returns null at once.
                    myFileUrl = new URL(urlDisplay);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return mBitmap;
                }
                InputStream is = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    // decodeStream returns null for data that is not an image, and an I/O error
                    // also leaves the result null.
                    mBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }

            } else {
                // Outside shareFrom 4, an empty URL yields the app icon instead of null.
                mBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(),
                        R.drawable.letv_icon);
            }

        }
        return mBitmap;
    }
}
