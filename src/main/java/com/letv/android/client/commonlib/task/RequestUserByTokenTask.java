/*
 * Builds one Volley request for the token's user, reading the disk cache before the network, and
 * hands each result to the caller's callback. UserParser turns the answer's data object into a
 * UserBean. A null token is sent as an empty one.
 */
package com.letv.android.client.commonlib.task;

import android.content.Context;
import android.net.Uri;

import com.letv.core.api.LetvRequest;
import com.letv.core.bean.UserBean;
import com.letv.core.config.LeViewConfig;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

/**
 * Fetches the signed-in user (GET /user/info?sso_tk=) through Volley: the cached user first, then the
 * server's, each handed to the callback (onCacheResponse / onNetworkResponse).
 */
public class RequestUserByTokenTask {

    public static void getUserByTokenTask(Context context, String token, SimpleResponse<UserBean> callback) {
        // The token is URI-encoded, so "a+b" is sent as "a%2Bb".
        new LetvRequest<UserBean>(UserBean.class)
                .setUrl(LeViewConfig.getApiBaseUrl() + "/user/info?sso_tk=" + Uri.encode(token == null ? "" : token))
                .setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setCache(new VolleyDiskCache("RequestUserByTokenTask"))
                .setParser(new UserParser())
                .setTag("RequestUserByTokenTask")
                .setCallback(callback)
                .add();
    }

    /** data: {uid, nickname, avatar, mobile, sex, is_vip} as the profile carries it. */
    private static class UserParser extends LetvMobileParser<UserBean> {
        @Override
        public UserBean parse(JSONObject object) throws Exception {
            JSONObject data = object.optJSONObject("data");
            // An answer without a usable data object gives null instead of a UserBean.
            if (isNull(data)) return null;
            UserBean user = new UserBean();
            user.uid = data.optString("uid");
            user.nickname = data.optString("nickname");
            // The answer has no separate user name, so the nickname fills both fields.
            user.username = user.nickname;
            user.picture = data.optString("avatar");
            user.mobile = data.optString("mobile");
            // Only sex 1 gives "1"; any other value, and a missing one (read as 0), gives "2".
            user.gender = data.optInt("sex") == 1 ? "1" : "2";
            // is_vip true gives "1"; false or missing gives "0".
            user.isvip = data.optBoolean("is_vip") ? "1" : "0";
            return user;
        }
    }
}
