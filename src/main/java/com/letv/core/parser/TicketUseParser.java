package com.letv.core.parser;

import com.letv.core.bean.TicketUseBean;

import org.json.JSONObject;

/**
 * Reads the answer of using a viewing ticket, {"code":..,"msg":..}.
 */
public class TicketUseParser extends LetvMobileParser<TicketUseBean> {

    @Override
    protected TicketUseBean parse(JSONObject data) {
        TicketUseBean bean = new TicketUseBean();
        bean.code = getInt(data, "code");
        bean.msg = getString(data, "msg");
        return bean;
    }
}
