package com.letv.core.parser;

import com.letv.core.bean.InviterBean;

import org.json.JSONObject;

/**
 * Reads the answer of binding an inviter, {"code":"0"|..,"message":..}; code "0" means bound.
 */
public class BindInviterDataParser extends LetvMobileParser<InviterBean> {

    @Override
    protected InviterBean parse(JSONObject data) {
        InviterBean bean = new InviterBean();
        bean.requestCode = getString(data, "code");
        bean.message = getString(data, "message");
        return bean;
    }
}
