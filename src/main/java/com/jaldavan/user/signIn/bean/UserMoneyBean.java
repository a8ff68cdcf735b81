package com.jaldavan.user.signIn.bean;

import java.io.Serializable;

/**
 * @description  这里的属性使用 “_”分割，这里的命名是与服务端一致。
 * 当直接使用Java风格的成员属性名（例如：memberId）+ 默认的FieldNamingPolicy（策略）（FieldNamingPolicy.IDENTITY）
 * json序列化到服务端会出现找不到这个属性的情况。当然可以手动配置fieldNamingPolicy（FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES），
 * 所以这里跟服务端保持统一的命名。
 *
 */
public class UserMoneyBean implements Serializable {

    /**
     * {
     * moneys: "11253.6179",
     * coins: 22507,//金币数
     * coin_exchange_money: "0.16",
     * ore: "225.0700",//元石
     * ore_all_comein: "233.4900",//累计获得
     * wz_vip: "",
     * is_vip: false
     * }
     */

    public String moneys;
    public  int coins;
    /**
     * Money-like values arrive as strings such as "0.16" and "225.0700", so trailing zeros are
     * kept; parse them before doing arithmetic. Only coins is an integer.
     */
    public String coin_exchange_money;
    public String ore;  //元石

    public String ore_all_comein;

    public String wz_vip;

    public boolean is_vip;

}
