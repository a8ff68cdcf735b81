/*
 * Shared base for third-party ad styles: it turns a touch on an ad view into the action chosen by
 * the ad's actionid and into tracking requests. onclickAndRePort must run first, because it stores
 * the report interface, fires impression URLs and installs a touch listener that records down and
 * up coordinates into fields later URL rewrites read. On ACTION_UP, onAdClick opens a web page,
 * market page or deep link, or starts an APK download (directly, after a network request, or after
 * a confirm dialog on mobile data). It then sends click tracking URLs with vendor placeholders
 * filled. Only the first AdDataBean in data is used.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.popdialog.ApkDownloadAsyncTask;
import com.letv.android.client.commonlib.popdialog.DownloadCallBack;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.HtmlWebViewActivity;
import com.letv.android.client.letvadthird.R;
import com.letv.android.client.letvadthird.http.bean.GdtBean;
import com.letv.android.client.letvadthird.http.bean.YZBean;
import com.letv.core.api.LetvRequest;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.mobile.core.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdStyle {
    /**
     * Set by subclasses. It is cast to Activity on the download paths, so it must be an Activity
     * whenever a download can start.
     */
    protected Context mContext;
    /**
     * Set in onclickAndRePort and used by onAdClick and the download callbacks, so click handling
     * assumes binding already happened.
     */
    private AdReportInterface adReportInterface;
    String TAG = BaseAdStyle.class.getSimpleName() + "_onClick";
    /**
     * Last touch coordinates in view-local pixels, shared by the listener and every URL rewrite.
     * -1 means not yet recorded; a real coordinate of exactly -1 is stored as -999 so the two stay
     * distinct. They go into URLs as Java float text: 120.5f becomes 120.5, and an unset value
     * becomes -1.0.
     */
    float mUserDownX = -1;
    float mUserDownY = -1;
    float mUserUpX = -1;
    float mUserUpY = -1;

    public abstract void adClick();

    public abstract void showFail();

    public abstract View getView();

    public abstract void show(AdDataBean adDataBean, String vendor, boolean duringPlay);

    public abstract void show(AdBodyBean adBodyBean, Boolean imp_tracking, AdReportInterface adReportInterface, boolean duringPlay);


    public abstract void videoAdStopPlay();

    public abstract void videoAdStartPlay();


    /**
     * Binds without an extra click callback.
     */
    public void onclickAndRePort(final AdBodyBean adBodyBean, View view, final AdReportInterface adReportInterface) {
        onclickAndRePort(adBodyBean, view, adReportInterface, null);
    }

    public void onclickAndRePort(final AdBodyBean adBodyBean, View view, final AdReportInterface adReportInterface,
                                 final AdClickCallback adClickCallback) {
        this.adReportInterface = adReportInterface;
        // The click fires from ACTION_UP in this listener, not from an OnClickListener, so the up
        // coordinates are always stored before any URL rewrite reads them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Down coordinates are only recorded here; nothing happens until the finger
                    // lifts.
                    case MotionEvent.ACTION_DOWN:
                        mUserDownX = event.getX();
                        mUserDownY = event.getY();
                        if (mUserDownX == -1) {
                            mUserDownX = -999;
                        }
                        if (mUserDownY == -1) {
                            mUserDownY = -999;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mUserUpX = event.getX();
                        mUserUpY = event.getY();
                        if (mUserUpX == -1) {
                            mUserUpX = -999;
                        }
                        if (mUserUpY == -1) {
                            mUserUpY = -999;
                        }
                        // onAdClick runs before the optional callback, so by the time the callback
                        // is called, navigation and tracking requests have already been started.
                        onAdClick(adBodyBean);
                        if (adClickCallback != null) {
                            adClickCallback.adClick();
                        }
                        break;
                    default:
                        break;
                }
                // actionid 为 11 时不消费触摸事件
                AdDataBean adDataBean = adBodyBean.data != null ? adBodyBean.data.get(0) : null;
                if (adDataBean != null && "11".equals(adDataBean.actionid)) {
                    return false;
                }
                // Every other actionid consumes the event, so the view's own touch and click
                // handling does not run.
                return true;
            }
        });

        // Impression URLs fire on every call, at bind time rather than when the view is displayed.
        if (adBodyBean.data != null && adBodyBean.data.get(0) != null
                && adBodyBean.data.get(0).imp_tracking != null) {
            doAdTracking(adBodyBean.data.get(0).imp_tracking);
        }
    }

    /**
     * Conversion URL template saved by actionid "1" clicks and read later inside the
     * gdtDownloadStyle response callback, so it holds whatever the most recent such click stored.
     */
    private String report;

    /**
     * Resolves linkaddr first (trimmed, touch placeholders filled), then dispatches on actionid.
     * Actions "0" and "1" use clk_tracking[0] as their target, while 12 to 15 use the resolved
     * url. Unknown actionids open nothing but still report the click.
     */
    public void onAdClick(AdBodyBean adBodyBean) {
        AdDataBean adDataBean = adBodyBean.data.get(0);
        if (adDataBean == null)
            return;
        String url = "";
        if (!TextUtils.isEmpty(adDataBean.linkaddr)) {
            url = adDataBean.linkaddr.trim();
            url = replaceLinkaddrAdReportUrl(url, adDataBean);
        }
        LogInfo.log(TAG, "adDataBean.actionid:" + adDataBean.actionid);
        switch (adDataBean.actionid) {
            case "0":
                LogInfo.log(TAG, "广点通网页");
                if (adDataBean.clk_tracking.length > 0) {//第一个就是跳转链接
                    LetvWebViewActivityConfig webViewConfig = new LetvWebViewActivityConfig(mContext);
                    webViewConfig.launch(adDataBean.clk_tracking[0], "广告");
                }
                break;
            case "1":
                LogInfo.log(TAG, "广点通下载");
                // conv_tracking entry 5 is kept as the template that gdtDownloadStyle fills in
                // after its request returns.
                report = adDataBean.conv_tracking.get(5);
                if (adDataBean.clk_tracking.length > 0) {
                    gdtDownloadStyle(adDataBean.clk_tracking[0], adDataBean);
                }
                break;
            case "12":
                //Aiclk渠道的linkaddr连接需要进行拼接操作
                if (adBodyBean.vendor.equals("aiclk")) {
                    url = rePlaceAiclkAdReportUrl(url);
                }
                LetvWebViewActivityConfig config = new LetvWebViewActivityConfig(mContext);
                config.launch(url, "广告");
                break;
            case "13":
                downloadAdClick(adBodyBean, url);
                break;
            case "14":
                // For actionid 14 the resolved url is treated as a package name.
                openMarket(url);
                break;
            case "15":
                deepLink(url);
                break;
            default:
                break;
        }
        // Reported for every actionid, including unknown ones, as a query-style string, e.g.
        // upx=120.5&upy=40.0.
        adReportInterface.adClick("upx=" + mUserUpX + "&upy=" + mUserUpY);
        // Actions 0 and 1 already used clk_tracking[0] as their target, so their tracking URLs are
        // not fired here. All others send every clk_tracking URL after rewriting; vendors other
        // than vlion, gdt-lj and YZ send them unchanged.
        if (!"0".equals(adDataBean.actionid) && !"1".equals(adDataBean.actionid)) {
            String[] urls = adBodyBean.data.get(0).clk_tracking;
            if (adBodyBean.vendor.equals("vlion")) {
                urls = rePlaceVlionClkTracking(urls, adDataBean);
            } else if (adBodyBean.vendor.equals("gdt-lj")) {
                urls = rePlaceGdtClkTracking(urls, adDataBean, adBodyBean.adw, adBodyBean.adh);
            }
            else if (adBodyBean.vendor.equals("YZ")) {
                urls = replaceYZClkTracking(urls, adDataBean);
            }
            doAdTracking(urls);
            LogInfo.log("devlog", "点击上报");
        }

    }

    /**
     * 对广告中的linkaddr进行动态替换
     *
     * @param url
     * @param adDataBean
     * @return
     */
    private String replaceLinkaddrAdReportUrl(String url, AdDataBean adDataBean) {
        // All four placeholder names must be non-empty, or the url comes back unchanged. Each is
        // replaced wherever it occurs: with downX "__DX__" and mUserDownX 120.5f, "a?x=__DX__"
        // becomes "a?x=120.5". Replacement runs down-x, down-y, up-x, up-y in that order, so if
        // one placeholder's text contains another, the earlier one wins.
        String downX = adDataBean.linkaddrReplace.downX;
        String downY = adDataBean.linkaddrReplace.downY;
        String upX = adDataBean.linkaddrReplace.upX;
        String upY = adDataBean.linkaddrReplace.upY;
        if (TextUtils.isEmpty(downX) || TextUtils.isEmpty(downY) || TextUtils.isEmpty(upX) || TextUtils.isEmpty(upY)) {
            return url;
        }

        url = url.replace(downX, "" + mUserDownX).replace(downY, "" + mUserDownY).replace(upX, "" + mUserUpX).replace(upY, "" + mUserUpY);

        return url;
    }

    /**
     * 对yz广告中的clicktracking_url进行动态替换
     *
     * @return
     */
    private String[] replaceYZClkTracking(String[] clkTrackingUrl, AdDataBean adDataBean) {

        String downX = adDataBean.clkTrackingReplace.downX;
        String downY = adDataBean.clkTrackingReplace.downY;
        String upX = adDataBean.clkTrackingReplace.upX;
        String upY = adDataBean.clkTrackingReplace.upY;
        if (TextUtils.isEmpty(downX) || TextUtils.isEmpty(downY) || TextUtils.isEmpty(upX) || TextUtils.isEmpty(upY)) {
            return clkTrackingUrl;
        }
        // The input array is left as is. Empty entries stay null in the returned copy.
        String[] urls = new String[clkTrackingUrl.length];
        for (int i = 0; i < clkTrackingUrl.length; i++) {
            if (TextUtils.isEmpty(clkTrackingUrl[i]))
                continue;
            urls[i] = clkTrackingUrl[i].replace(downX, "" + mUserDownX)
                    .replace(downY, "" + mUserDownY)
                    .replace(upX, "" + mUserUpX).replace(upY, "" + mUserUpY);
        }
        return urls;
    }

    /**
     * 对yz广告中的extend链接进行动态替换
     *
     * @return
     */
    private String replaceYZExtend(String url, AdDataBean adDataBean) {

        // Same all-or-nothing rule and order as the linkaddr rewrite, using the extendReplace
        // placeholders.
        String downX = adDataBean.extendReplace.downX;
        String downY = adDataBean.extendReplace.downY;
        String upX = adDataBean.extendReplace.upX;
        String upY = adDataBean.extendReplace.upY;
        if (TextUtils.isEmpty(downX) || TextUtils.isEmpty(downY) || TextUtils.isEmpty(upX) || TextUtils.isEmpty(upY)) {
            return url;
        }

        url = url.replace(downX, "" + mUserDownX).replace(downY, "" + mUserDownY).replace(upX, "" + mUserUpX).replace(upY, "" + mUserUpY);
        return url;

    }

    /**
     * 对Aiclk广告中的linkaddr链接进行拼接：
     * 追加".05"和包含down_x、down_y、slot_w、slot_h的JSON的base64编码
     *
     * @param url
     * @return
     */
    private String rePlaceAiclkAdReportUrl(String url) {
        StringBuffer sb = new StringBuffer(url);
        // slot_w and slot_h come from the view's current size, which is 0 before layout. A
        // JSONException is only printed, so any keys already added are still encoded.
        JSONObject json = new JSONObject();
        try {
            json.put("down_x", mUserDownX);
            json.put("down_y", mUserDownY);
            json.put("slot_w", getView().getWidth());
            json.put("slot_h", getView().getHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String base64Url = Base64.encodeToString(json.toString().getBytes(), 0);
        sb.append(".").append("05").append(base64Url);
        return sb.toString();
    }

    /**
     * 广点通扩展类型清求广告上报链接并且替换替换动态参数
     *
     * @param clkTrackingUrl
     * @param adDataBean
     * @return
     */
    private String[] rePlaceGdtClkTracking(String[] clkTrackingUrl, AdDataBean adDataBean, String adw, String adh) {
        // Unlike the vlion and YZ rewrites, each placeholder is optional here: it is replaced only
        // when its name is non-empty and present in the URL. reqWidth and reqHeight take the adw
        // and adh strings from the body, while width and height take the view's current size. For
        // example, with width "__W__" and a 640 px wide view, "w=__W__" becomes "w=640".
        String downX = adDataBean.clkTrackingReplace.downX;
        String downY = adDataBean.clkTrackingReplace.downY;
        String upX = adDataBean.clkTrackingReplace.upX;
        String upY = adDataBean.clkTrackingReplace.upY;
        String reqWidth = adDataBean.clkTrackingReplace.reqWidth;
        String reqHeight = adDataBean.clkTrackingReplace.reqHeight;
        String width = adDataBean.clkTrackingReplace.width;
        String height = adDataBean.clkTrackingReplace.height;
        // One output entry per input URL, in the same order.
        String[] replaced = new String[clkTrackingUrl.length];
        for (int i = 0; i < clkTrackingUrl.length; i++) {
            String urls = clkTrackingUrl[i];
            if (!TextUtils.isEmpty(downX) && urls.contains(downX)) {
                urls = urls.replace(downX, "" + mUserDownX);
            }
            if (!TextUtils.isEmpty(downY) && urls.contains(downY)) {
                urls = urls.replace(downY, "" + mUserDownY);
            }
            if (!TextUtils.isEmpty(upX) && urls.contains(upX)) {
                urls = urls.replace(upX, "" + mUserUpX);
            }
            if (!TextUtils.isEmpty(upY) && urls.contains(upY)) {
                urls = urls.replace(upY, "" + mUserUpY);
            }
            if (!TextUtils.isEmpty(reqWidth) && urls.contains(reqWidth)) {
                urls = urls.replace(reqWidth, "" + adw);
            }
            if (!TextUtils.isEmpty(reqHeight) && urls.contains(reqHeight)) {
                urls = urls.replace(reqHeight, "" + adh);
            }
            if (!TextUtils.isEmpty(width) && urls.contains(width)) {
                urls = urls.replace(width, "" + getView().getWidth());
            }
            if (!TextUtils.isEmpty(height) && urls.contains(height)) {
                urls = urls.replace(height, "" + getView().getHeight());
            }
            replaced[i] = urls;
        }
        return replaced;
    }

    /**
     * 对Vlion广告中的clicktracking链接进行动态替换
     *
     * @param clkTrackingUrl
     * @return
     */
    private String[] rePlaceVlionClkTracking(String[] clkTrackingUrl, AdDataBean adDataBean) {
        // Same all-or-nothing rule and replacement order as the YZ click tracking rewrite.
        String downX = adDataBean.clkTrackingReplace.downX;
        String downY = adDataBean.clkTrackingReplace.downY;
        String upX = adDataBean.clkTrackingReplace.upX;
        String upY = adDataBean.clkTrackingReplace.upY;
        if (TextUtils.isEmpty(downX) || TextUtils.isEmpty(downY) || TextUtils.isEmpty(upX) || TextUtils.isEmpty(upY)) {
            return clkTrackingUrl;
        }
        String[] urls = new String[clkTrackingUrl.length];
        for (int i = 0; i < clkTrackingUrl.length; i++) {
            if (TextUtils.isEmpty(clkTrackingUrl[i]))
                continue;
            urls[i] = clkTrackingUrl[i].replace(downX, "" + mUserDownX)
                    .replace(downY, "" + mUserDownY)
                    .replace(upX, "" + mUserUpX).replace(upY, "" + mUserUpY);
        }
        return urls;
    }

    private void openHtmlWebviewActivity(String url) {
        Intent intent = new Intent(mContext, HtmlWebViewActivity.class);
        intent.putExtra("html", url);
        mContext.startActivity(intent);
    }

    /**
     * 广告点击下载功能
     */
    private void downloadAdClick(AdBodyBean adBodyBean, String url) {
        // Entries 5 and 7 of conv_tracking are read before branching, so the list needs at least
        // eight entries even when the YZ path is taken.
        final AdDataBean adDataBean = adBodyBean.data.get(0);
        if (adDataBean == null)
            return;
        String downloadStartUrl = adDataBean.conv_tracking.get(5);
        String downloadSuccessUrl = adDataBean.conv_tracking.get(7);
        final String[] urls = new String[]{downloadStartUrl, downloadSuccessUrl};
        //请求网络获取下载链接
        if (adBodyBean.vendor.equals("YZ") && TextUtils.isEmpty(adDataBean.linkaddr) && !TextUtils.isEmpty(adDataBean.extend)) {
            String extendUrl = adDataBean.extend.trim();
            extendUrl = replaceYZExtend(extendUrl, adDataBean);
            LetvRequest<YZBean> request = new LetvRequest<YZBean>(YZBean.class);
            request.setUrl(extendUrl).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setHttpMethod(VolleyRequest.HttpRequestMethod.GET)
                    .setCallback(
                            new SimpleResponse<YZBean>() {
                                @Override
                                public void onNetworkResponse(VolleyRequest<YZBean> request, YZBean result, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                                    if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                                        // 对对象进行操作
                                        if (result != null && result.ret == 0 && !TextUtils.isEmpty(result.data.dstlink)) {
                                            downloadApk(result.data.dstlink, new String[]{adDataBean.extend});
                                        }
                                    }
                                }

                            }).add();
        } else {
            // Direct path: url is the resolved linkaddr, which may be empty; downloadApk then
            // returns at once.
            downloadApk(url, urls);
        }
    }

    /**
     * Chooses by network state. No network shows a toast, wifi downloads at once, and mobile data
     * asks first; if neither wifi nor mobile is reported, nothing happens. Both download paths
     * forward begin and success to the stored report interface.
     */
    private void downloadApk(final String url, final String[] urls) {
        if (TextUtils.isEmpty(url))
            return;

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(mContext, R.string.net_error);
            return;
        }
        if (NetworkUtils.isWifi()) {
            ApkDownloadAsyncTask.downloadApkfromAd((Activity) mContext, url.trim(), "", urls, new DownloadCallBack() {
                @Override
                public void success() {
                    adReportInterface.downloadSuccess();
                }

                @Override
                public void begin() {
                    adReportInterface.beginDownload();
                }
            });
            return;
        }
        if (NetworkUtils.isMobileNetwork()) {
            // The negative button only dismisses. The positive one dismisses, then starts the same
            // download as the wifi branch.
            DialogUtil.showDialog((Activity) mContext, "正在使用非wifi网络,是否下载应用？", "取消", "确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ApkDownloadAsyncTask.downloadApkfromAd((Activity) mContext, url.trim(), "", urls, new DownloadCallBack() {
                        @Override
                        public void success() {
                            adReportInterface.downloadSuccess();
                        }

                        @Override
                        public void begin() {
                            adReportInterface.beginDownload();
                        }
                    });
                }
            });
        }

    }

    /**
     * 在手机上显示当前的deeplink
     *
     * @param url
     */
    private void deepLink(String url) {
        // Started only if some activity resolves the intent, so an unhandled link does nothing
        // instead of throwing ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 打开应用市场详情页
     *
     * @param packageName
     */
    private void openMarket(String packageName) {
        // Any exception from starting the market activity is caught and dropped.
        // FLAG_ACTIVITY_NEW_TASK lets this start even when mContext is not an Activity.
        try {
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(marketIntent);
        } catch (Exception e) {

        }
    }

    /**
     * 对广点通广告的扩展处理：请求点击链接获取下载地址后下载
     *
     * @param url
     */
    private void gdtDownloadStyle(final String url, final AdDataBean adDataBean) {
        // Fetches the click URL. On SUCCESS it fills the saved report template three times,
        // setting the action-id placeholder to 5, 6 and 7 and the click-id placeholder to the
        // returned clickid, then downloads dstlink with those three URLs. For example, template
        // "t?a=__A__&c=__C__" with clickid "k1" gives "t?a=5&c=k1", "t?a=6&c=k1" and "t?a=7&c=k1".
        // Any other state does nothing.
        LetvRequest<GdtBean> request = new LetvRequest<GdtBean>(GdtBean.class);
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(url).setTag(TAG).setCallback(new SimpleResponse<GdtBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<GdtBean> request, GdtBean result, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                super.onNetworkResponse(request, result, dataHull, state);
                switch (state) {
                    case SUCCESS:
                        String replaceActionId = adDataBean.convTrackingReplace.actionId;
                        String replaceClickId = adDataBean.convTrackingReplace.clickid;
                        String[] urls = null;
                        // With no saved template, urls stays null and the download goes ahead
                        // without conversion URLs.
                        if (report != null) {
                            String clickId = result.data.clickid;
                            urls = new String[]{
                                    report.replace(replaceActionId, "5").replace(replaceClickId, clickId),
                                    report.replace(replaceActionId, "6").replace(replaceClickId, clickId),
                                    report.replace(replaceActionId, "7").replace(replaceClickId, clickId)
                            };
                        }
                        LogInfo.log("devlog", "广点通请求回接口:" + result.data.dstlink);
                        downloadApk(result.data.dstlink, urls);
                        break;
                    default:
                        break;
                }
            }
        }).add();
    }

    /**
     * One fire-and-forget GET per URL with no callback, so results are neither checked nor
     * retried. Null or empty input does nothing.
     */
    public void doAdTracking(String[] urls) {
        if (urls == null || urls.length < 1)
            return;
        for (String url : urls) {
            new LetvRequest<>().setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setHttpMethod(VolleyRequest.HttpRequestMethod.GET)
                    .setUrl(url)
                    .add();
        }
    }

    /**
     * No-op implementation meant to be overridden. As a non-static inner class, it needs an
     * enclosing BaseAdStyle instance.
     */
    public class AdClickCallback implements AdClickInterface {

        @Override
        public void adClick() {
        }

    }


    public interface AdClickInterface {
        void adClick();
    }

    /**
     * Picks the ad marker per vendor. "gdt-lj" shows only the image and keeps its current
     * drawable. Two other vendor strings show the image with their own logo plus layView. Any
     * other vendor, null included, hides the image and shows the label with the vendor as its
     * text.
     */
    protected void addAdIdentification(View layView, TextView adLable, ImageView imgText, String vendor) {
        if ("gdt-lj".equals(vendor)) {
            imgText.setVisibility(View.VISIBLE);
            layView.setVisibility(View.GONE);
            adLable.setVisibility(View.GONE);
        } else if ("baidu".equals(vendor)) {
            imgText.setVisibility(View.VISIBLE);
            imgText.setImageResource(R.drawable.ad_baidumob_logo);
            layView.setVisibility(View.VISIBLE);
            adLable.setVisibility(View.GONE);
        } else if ("TT-jl".equals(vendor)) {
            imgText.setVisibility(View.VISIBLE);
            imgText.setImageResource(R.drawable.ad_bytedance_logo);
            layView.setVisibility(View.VISIBLE);
            adLable.setVisibility(View.GONE);
        } else {
            imgText.setVisibility(View.GONE);
            layView.setVisibility(View.VISIBLE);
            adLable.setVisibility(View.VISIBLE);
            adLable.setText(vendor);
        }
    }
}
