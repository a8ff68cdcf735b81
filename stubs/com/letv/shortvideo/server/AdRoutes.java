// Part of the server stand-in (not the product's code): the third-party ad config the app asks for per ad
// position (LetvUrlMaker.getThirdAdUrl -> GET /ad/third?posid=, read by letvadthird's AdParser in the Volley
// envelope). Added by the ads part.
package com.letv.shortvideo.server;

import com.letv.shortvideo.server.AppServer.Reply;
import com.letv.shortvideo.server.AppServer.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad positions the server configures: "isSdk" 1 hands the position to a vendor SDK ("vendor", "tagid" the
 * vendor's slot), "isSdk" 0 is an ad the server serves itself ("data": title, subtitle, img, actionid,
 * linkaddr, tracking urls) drawn by the style "adTypeId" names (production ids: 1 splash, 2 left picture and
 * right text, 4 picture above text, 9 banner, 38 reward). A position with no ad answers header status 0 (no ad).
 */
final class AdRoutes {
    private AdRoutes() {
    }

    static Reply thirdAd(ServerState s, Request r) {
        String posid = r.param("posid", "");
        String host = "http://" + r.headers.getOrDefault("host", "localhost");
        Map<String, Object> ad;
        switch (posid) {
            case "splash":
                ad = sdk(posid, "1", "gdt-lj", "gdt-splash");
                break;
            case "sign-reward":
            case "1001": // the rewards tab's ad task (data/feed.json, tasks: ad_list)
                ad = sdk(posid, "38", "TT-jl", "tt-reward");
                break;
            case "feed":
                ad = api(posid, "2", served("猫咪的惊吓", "看猫咪被吓一跳", host + "/img/v70001.png", host + "/h5/privacy"));
                break;
            case "exit": // the exit dialog (config exit_ad_posid): picture above text
                ad = api(posid, "4", served("海边日落", "看更多好视频", host + "/img/v70005.png", host + "/h5/privacy"));
                break;
            case "banner":
                ad = api(posid, "9", served("", "", host + "/img/v70001.png", host + "/h5/privacy"));
                break;
            default:
                return noAd();
        }
        return Reply.volley(ad);
    }

    private static Map<String, Object> sdk(String posid, String adTypeId, String vendor, String tagid) {
        Map<String, Object> m = Routes.map("posid", posid, "adTypeId", adTypeId, "isSdk", "1", "vendor", vendor,
                "appid", "", "tagid", tagid, "adw", "", "adh", "", "ext3", 0);
        return m;
    }

    private static Map<String, Object> api(String posid, String adTypeId, Map<String, Object> data) {
        return Routes.map("posid", posid, "adTypeId", adTypeId, "isSdk", "0", "vendor", "lesee",
                "tagid", posid, "ext3", 0, "data", Collections.singletonList(data));
    }

    /** actionid 12 opens linkaddr in the app's web page. */
    private static Map<String, Object> served(String title, String subtitle, String img, String link) {
        List<String> none = Collections.emptyList();
        return Routes.map("title", title, "subtitle", subtitle, "img", Collections.singletonList(img),
                "actionid", "12", "linkaddr", link, "imp_tracking", none, "clk_tracking", none);
    }

    private static Reply noAd() {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("status", "0");
        header.put("message", "no ad");
        return Reply.json(Routes.map("header", header, "body", new LinkedHashMap<>()));
    }
}
