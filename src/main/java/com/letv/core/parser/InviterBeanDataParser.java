package com.letv.core.parser;

import com.letv.core.bean.InviterBean;

import org.json.JSONObject;

/**
 * Reads the user's inviter, {"code":..,"data":{"inviterId","nickName","imgUrl"}}; a user without
 * an inviter gets no bean.
 */
public class InviterBeanDataParser extends LetvMobileParser<InviterBean> {

    @Override
    protected InviterBean parse(JSONObject data) {
        JSONObject inviter = getJSONObject(data, "data");
        if (inviter == null || getString(inviter, "inviterId").length() == 0) {
            return null;
        }
        InviterBean bean = new InviterBean();
        bean.requestCode = getString(data, "code");
        bean.inviterId = getString(inviter, "inviterId");
        bean.nickName = getString(inviter, "nickName");
        bean.imgUrl = getString(inviter, "imgUrl");
        return bean;
    }
}
