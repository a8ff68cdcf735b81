package com.letv.core.parser;

import com.letv.core.bean.InviterBean;

import org.json.JSONObject;

/**
 * Reads the user's inviter, {"requestCode":"0","inviterId":..,"nickName":..,"imgUrl":..}; a user
 * without an inviter (another requestCode, or no inviterId) gets no bean.
 */
public class InviterBeanDataParser extends LetvMobileParser<InviterBean> {

    @Override
    protected InviterBean parse(JSONObject data) {
        if (!"0".equals(getString(data, "requestCode")) || getString(data, "inviterId").length() == 0) {
            return null;
        }
        InviterBean bean = new InviterBean();
        bean.requestCode = getString(data, "requestCode");
        bean.message = getString(data, "message");
        bean.inviterId = getString(data, "inviterId");
        bean.nickName = getString(data, "nickName");
        bean.imgUrl = getString(data, "imgUrl");
        return bean;
    }
}
