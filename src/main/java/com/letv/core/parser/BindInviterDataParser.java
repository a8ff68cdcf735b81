package com.letv.core.parser;

import com.letv.core.bean.InviterBean;

import org.json.JSONObject;

/**
 * Reads the answer of binding an inviter, {"requestCode":"0"|..,"message":..,"inviterId":..,
 * "nickName":..,"imgUrl":..}; requestCode "0" means bound, otherwise message says why not.
 */
public class BindInviterDataParser extends LetvMobileParser<InviterBean> {

    @Override
    protected InviterBean parse(JSONObject data) {
        InviterBean bean = new InviterBean();
        bean.requestCode = getString(data, "requestCode");
        bean.message = getString(data, "message");
        bean.inviterId = getString(data, "inviterId");
        bean.nickName = getString(data, "nickName");
        bean.imgUrl = getString(data, "imgUrl");
        return bean;
    }
}
