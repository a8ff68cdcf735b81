/*
 * Turns an ad-configuration JSON string into an AdBean. The raw text and the top-level tracking
 * fields are stored first. Then each element of the "ad" array becomes an AdEntity with its string
 * lists and its "es" map of delay keys to URL lists. Nested arrays and the "es" object are fetched
 * as strings and parsed again with new JSONArray or JSONObject. Any JSONException outside the
 * per-key "es" handling aborts the whole parse.
 */
package adsdk.dw.com.bean.parse;

import adsdk.dw.com.bean.AdBean;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdParser extends AbsParser<AdBean> {
    private static final String TAG = "DW_SplashAdParser";

    @Override
    public AdBean parse(String content) throws JSONException {
        Log.d(TAG, "json = " + content);
        JSONObject jsonObject = new JSONObject(content);
        AdBean adBean = new AdBean();
        // The raw text is kept so that callers can cache it; FeedAd and InterstitialAd store
        // getJsonS in SharedPreferences and parse it again on the next load.
        adBean.setJsonS(content);
        // Both res and source become 0 when absent; FeedAd treats source 0 as its own ad entries
        // and source 1 as an SDK request.
        adBean.setRes(getJsonInt(jsonObject, "res"));
        adBean.setSource(getJsonInt(jsonObject, "source"));
        // optString yields an empty string, not null, when a key is absent, unlike the
        // getJsonString calls used for the nested fields.
        adBean.setAdoptionid(jsonObject.optString("adoptionid"));
        adBean.setAppid(jsonObject.optString("appid"));
        adBean.setClkurl(jsonObject.optString("clkurl"));
        adBean.setNoticeurl(jsonObject.optString("noticeurl"));
        adBean.setShowurl(jsonObject.optString("showurl"));
        adBean.setErrurl(jsonObject.optString("errurl"));
        String adStr = getJsonString(jsonObject, "ad");
        // When "ad" is absent or is an empty array, setAd is never called.
        if (adStr != null) {
            JSONArray adArray = new JSONArray(adStr);
            if (adArray.length() > 0) {
                List<AdBean.AdEntity> adEntityList = new ArrayList<>();
                adBean.setAd(adEntityList);
                for (int i = 0; i < adArray.length(); i++) {
                    AdBean.AdEntity adEntity = new AdBean.AdEntity();
                    adEntityList.add(adEntity);
                    JSONObject adObject = adArray.getJSONObject(i);
                    adEntity.setAdIcon(getJsonString(adObject, "adIcon"));
                    adEntity.setAdLogo(getJsonString(adObject, "adLogo"));
                    adEntity.setAl(getJsonString(adObject, "al"));
                    String apiStr = getJsonString(adObject, "api");
                    // The api list is set only when the array is non-empty; an empty array leaves
                    // setApi uncalled. The ec list below follows the same rule.
                    if (apiStr != null) {
                        JSONArray apiArray = new JSONArray(apiStr);
                        if (apiArray.length() > 0) {
                            List<String> apiList = new ArrayList<>();
                            adEntity.setApi(apiList);
                            for (int j = 0; j < apiArray.length(); j++) {
                                apiList.add(apiArray.getString(j));
                            }
                        }
                    }
                    adEntity.setAti(getJsonString(adObject, "ati"));
                    adEntity.setAuto(getJsonBool(adObject, "auto"));
                    adEntity.setSubtitle(getJsonString(adObject, "subtitle"));
                    String ecStr = getJsonString(adObject, "ec");
                    if (ecStr != null) {
                        JSONArray ecArray = new JSONArray(ecStr);
                        if (ecArray.length() > 0) {
                            List<String> ecList = new ArrayList<>();
                            adEntity.setEc(ecList);
                            for (int j = 0; j < ecArray.length(); j++) {
                                ecList.add(ecArray.getString(j));
                            }
                        }
                    }
                    String esStr = getJsonString(adObject, "es");
                    if (esStr != null) {
                        JSONObject esObject = new JSONObject(esStr);
                        // Each key is a delay time and its value is an array of URLs; for example
                        // {"3":["u1","u2"]} gives delayTime 3 with urls [u1, u2].
                        Iterator<String> iterator = esObject.keys();
                        List<AdBean.AdEntity.EsEntity> esList = new ArrayList<>();
                        while (iterator.hasNext()) {
                            AdBean.AdEntity.EsEntity esEntity = new AdBean.AdEntity.EsEntity();
                            String key = iterator.next();
                            // A failing key is logged and skipped while the other keys are still
                            // parsed. A key fails when it is not an integer, such as "x", or when
                            // its value is not an array. The entity is added only at the end, so a
                            // half-filled one is dropped.
                            try {
                                esEntity.setDelayTime(Integer.parseInt(key));
                                String esValue = getJsonString(esObject, key);
                                Log.d(TAG, "es urls = " + esValue);
                                JSONArray urlsArray = new JSONArray(esValue);
                                if (urlsArray.length() > 0) {
                                    List<String> urlsList = new ArrayList<>();
                                    esEntity.setUrls(urlsList);
                                    for (int j = 0; j < urlsArray.length(); j++) {
                                        urlsList.add(urlsArray.getString(j));
                                    }
                                }
                                esList.add(esEntity);
                            } catch (Exception e) {
                                Log.d(TAG, "error key = " + key);
                            }
                        }
                        // setEs is called even when every key failed, giving an empty list, unlike
                        // api and ec.
                        adEntity.setEs(esList);
                    }
                    // Both int flags default to 0 when absent.
                    adEntity.setIshttps(getJsonInt(adObject, "ishttps"));
                    adEntity.setSupportDeeplink(getJsonInt(adObject, "support_deeplink"));
                }
            }
        }
        return adBean;
    }
}
