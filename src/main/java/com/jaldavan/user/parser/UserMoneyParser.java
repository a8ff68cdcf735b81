/*
 * Reads the "data" object of a response into a UserMoneyBean of coin, money, ore and vip values.
 * Missing keys fall back to "0", 0 or false. If isNull flags the data object, the bean is returned
 * with its fields untouched rather than null. getData passes the whole response to parse.
 */
package com.jaldavan.user.parser;

import com.jaldavan.user.signIn.bean.UserMoneyBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

public class UserMoneyParser extends LetvMobileParser<UserMoneyBean> {
    @Override
    public UserMoneyBean parse(JSONObject object) throws Exception {
        UserMoneyBean bean = new UserMoneyBean();
        JSONObject data = object.optJSONObject("data");
        if (!isNull(data)) {
            bean.coin_exchange_money = data.optString("coin_exchange_money", "0");
            bean.coins = data.optInt("coins", 0);
            bean.moneys = data.optString("moneys", "0");
            bean.ore = data.optString("ore", "0");
            bean.ore_all_comein = data.optString("ore_all_comein", "0");
            bean.wz_vip = data.optString("wz_vip", "0");
            bean.is_vip = data.optBoolean("is_vip", false);
        }
        return bean;
    }

    @Override
    protected JSONObject getData(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        if (isNull(jsonObject)) {
            return null;
        } else {
            return jsonObject;
        }
    }

    @Override
    protected boolean canParse(String result) {
        return true;
    }
}
