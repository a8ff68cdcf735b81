package com.letv.core.parser;

import com.letv.core.bean.ResultBean;

import org.json.JSONObject;

/**
 * Reads the answer of a follow or unfollow, {"code":200|..,"msg":..}.
 */
public class StarSingleFollowStatusParser extends LetvMobileParser<ResultBean> {

    @Override
    protected ResultBean parse(JSONObject data) {
        ResultBean bean = new ResultBean();
        bean.code = getInt(data, "code");
        bean.msg = getString(data, "msg");
        return bean;
    }
}
