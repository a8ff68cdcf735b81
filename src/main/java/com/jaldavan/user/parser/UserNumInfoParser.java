/*
 * Copies the four counters in the response's "data" object into a UserNumsInfoBean. org.json's
 * optInt makes a missing or non-numeric key read as 0. When isNull flags the data object, the bean
 * comes back with its fields untouched.
 */
package com.jaldavan.user.parser;

import com.jaldavan.user.signIn.bean.UserNumsInfoBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

public class UserNumInfoParser extends LetvMobileParser<UserNumsInfoBean> {

    @Override
    public UserNumsInfoBean parse(JSONObject object) throws Exception {
        UserNumsInfoBean numInfoBean = new UserNumsInfoBean();
        object.optJSONObject("data");
        JSONObject data = object.optJSONObject("data");
        if (!isNull(data)) {
            numInfoBean.followNums = data.optInt("followNums");
            numInfoBean.fansNums = data.optInt("fansNums");
            numInfoBean.favoriteNums = data.optInt("favoriteNums");
            numInfoBean.playNums = data.optInt("playNums");
        }
        return numInfoBean;
    }

}
