package com.letv.download.parse;

import com.letv.core.bean.TimestampBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

/**
 * The server time answer ({"header":..,"body":{"time":seconds}}): records it as the app's server
 * time.
 */
public class TimestampParser extends LetvMobileParser<TimestampBean> {

    public TimestampBean parse(String json) throws Exception {
        return doParse(json);
    }

    @Override
    protected TimestampBean parse(JSONObject data) throws Exception {
        TimestampBean.getTm().updateTimestamp(data.optInt("time"));
        return TimestampBean.getTm();
    }
}
