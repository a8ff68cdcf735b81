package com.letv.download.parse;

import com.letv.core.bean.TimestampBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

/**
 * The server time answer ({"header":..,"body":{"time":seconds}}, or its body alone): records it as
 * the app's server time.
 */
public class TimestampParser extends LetvMobileParser<TimestampBean> {

    @Override
    public TimestampBean parse(JSONObject data) {
        JSONObject body = data.optJSONObject(BODY);
        TimestampBean.getTm().updateTimestamp((body != null ? body : data).optInt("time"));
        return TimestampBean.getTm();
    }
}
