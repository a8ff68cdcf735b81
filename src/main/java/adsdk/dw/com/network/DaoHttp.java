/*
 * Builds and sends the SDK's HTTP requests through one shared HttpApi. loadAdData gathers screen,
 * device, network and app values plus fixed request fields into a form map, posts it to the ad
 * server and parses the reply into an AdBean. noticeUrl and reportUrl send event reports;
 * reportUrl does so on its own thread and only logs failures. toMap turns a JSON object's
 * top-level fields into a string map.
 */
package adsdk.dw.com.network;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.parse.Beanparse;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.manger.AdManager;
import adsdk.dw.com.utils.DeviceUtils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 网络库 Manager
 */
public class DaoHttp {
    /**
     * Static and shared by every caller, including the report threads.
     */
    public static HttpApi mHttpService = new HttpApi();


    public static String noticeUrl(String urls) throws CommHttpException, IOException {
        // An empty but non-null map still makes HttpApi send a POST with an empty body; Beanparse
        // turns the reply into a String.
        Map<String, String> map = new HashMap<String, String>();
        Parser<String> mPaser = new Beanparse();
        return mHttpService.doHttpRequest(urls, map, mPaser);
    }


    public static AdBean loadAdData(Context mContext, String adId) throws CommHttpException, IOException {
        try {
            Map<String, String> map = new HashMap<>();
            // The screen size is sent both as the device size and as the requested ad size.
            String width = DeviceUtils.getScreenWidth(mContext) + "";
            String height = DeviceUtils.getScreenHeight(mContext) + "";
            map.put("height", height);//设备高度
            map.put("width", width);//设备宽度
            map.put("ad_height", height);
            map.put("ad_width", width);
            map.put("ad_size", "1");  //广告尺寸类型
            // Appending "" makes each value a string, so a null result is sent as the text "null"
            // rather than as a null map value.
            map.put("android_id", DeviceUtils.getAndroidID(mContext) + "");
            map.put("pixel_ratio", DeviceUtils.getPixelRatio(mContext) + "");
            map.put("orientation", DeviceUtils.getScreenOrientation(mContext)+"");

            map.put("device_brand", DeviceUtils.getBrand() + "");
            map.put("device_model", DeviceUtils.getModel() + "");
            map.put("device_os", DeviceUtils.getOs() + "");
            map.put("device_osv", DeviceUtils.getOsVersion() + "");
            map.put("device_type", DeviceUtils.getDeviceType() + "");
            // Stored without that conversion, and sent again below as appkey.
            map.put("app_name", AdManager.getAppName());
            map.put("version", "2.6.0");
            map.put("app_version", DeviceUtils.getVersionCode(mContext) + "");

            map.put("ipv4", DeviceUtils.getIpAddress(mContext) + "");
            map.put("connection_type", DeviceUtils.getNetworkState(mContext) + "");//网络类型
            map.put("imei", DeviceUtils.getImei(mContext) + "");//设备imei
            map.put("mac", DeviceUtils.getMacAddress(mContext) + "");//设备mac地址
            map.put("coordinate_type", "0");
            map.put("req_version", "1.0.0");
            map.put("useragent", "Mozilla/5.0(Linux;Android5.0.2;MINOTEProBuild/LRX22G)AppleWebKit/537.36(KHTML,likeGecko)Version/4.0Chrome/37.0.0.0MobileSafari/537.36");
            map.put("adtype", "");
            map.put("adunitid", "");
            map.put("app_category", "shenghuofuwu");//分类
            map.put("catefullpath", "");
            map.put("channel_id", "447");
            map.put("dispcateid", "-10");
            map.put("displocalid", "523");
            map.put("isSecure", "false");
            map.put("idfa", "");
            map.put("infoid", "0");
            map.put("latitude", "");
            map.put("longitude", "");
            map.put("latlon", "");
            map.put("localfullpath", "0");
            map.put("newquest", "true");
            map.put("operator_type", "1645170985545");//运营商信息

            map.put("pagetype", "7");
            map.put("pixel", "1812_1080");//像素
            map.put("platform", "2");
            map.put("pn", "1");
            // The only per-slot value in the request: the caller's ad id is sent as position.
            map.put("position", adId);

            map.put("protocol", "HTTP");
            map.put("resource", "0");
            map.put("slotids", "17");
            // Milliseconds since the epoch, so each request carries a fresh value.
            map.put("timestamp", System.currentTimeMillis() + "");//时间戳
            map.put("slots", "");
            map.put("appid", "10008");

            map.put("appkey", AdManager.getAppName());
            // Sent as a URL-encoded form POST, following at most two redirects, and parsed by
            // SplashAdParser into an AdBean.
            return mHttpService.doHttpRequest("http://ad.adserver.example/native/api", map, new SplashAdParser());
        } catch (Exception e) {
            // Every failure ends here, including network errors and HTTP status errors, so callers
            // get null rather than an exception despite the throws clause.
            e.printStackTrace();
        }
        return null;

    }


    public static Map<String, String> toMap(String json) throws JSONException {

        // Only top-level keys are copied. A nested object or array is stored as its JSON text, and
        // a JSON null as the text "null".
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(json);
        Iterator iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            String value = jsonObject.get(key).toString();

            map.put(key, value);
        }
        return map;
    }

    /**
     * 上报事件
     * @param url 上报地址
     */
    public static void reportUrl(final String url) {
        // Fire-and-forget: the caller returns at once and never learns whether the report arrived;
        // failures only show up in the log with the URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DaoHttp.noticeUrl(url);
                } catch (Exception e) {
                    Log.d("DW_DaoHttp", "report:" + url);
                    Log.e("DW_DaoHttp", e.getMessage(), e);
                }
            }
        }).start();
    }

}
