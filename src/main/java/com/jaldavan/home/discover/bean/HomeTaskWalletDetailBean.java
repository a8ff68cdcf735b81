/*
 * Holds six string values and two boolean flags as a plain Serializable bean, each with a getter
 * and setter and no logic between them.
 */
package com.jaldavan.home.discover.bean;

import java.io.Serializable;

public class HomeTaskWalletDetailBean implements Serializable {
    /**
     * Numeric-looking values such as ore, coins and moneys are kept as String, so callers must
     * parse them before any arithmetic; every string is null until set.
     */
    private String ore;
    private String coins;
    private String moneys;
    private String coin_exchange_money;
    /**
     * Both flags default to false when never set.
     */
    private boolean is_banner;
    private boolean is_vip;

    private String ore_all_comein;
    private String wz_vip;

    /**
     * The accessor adds the is prefix to a field that already starts with is_, so under JavaBeans
     * naming the property stays is_vip; the same holds for is_banner.
     */
    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getOre_all_comein() {
        return ore_all_comein;
    }

    public void setOre_all_comein(String ore_all_comein) {
        this.ore_all_comein = ore_all_comein;
    }

    public String getWz_vip() {
        return wz_vip;
    }

    public void setWz_vip(String wz_vip) {
        this.wz_vip = wz_vip;
    }

    public String getOre() {
        return ore;
    }

    public void setOre(String ore) {
        this.ore = ore;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }

    public String getCoin_exchange_money() {
        return coin_exchange_money;
    }

    public void setCoin_exchange_money(String coin_exchange_money) {
        this.coin_exchange_money = coin_exchange_money;
    }

    public boolean isIs_banner() {
        return is_banner;
    }

    public void setIs_banner(boolean is_banner) {
        this.is_banner = is_banner;
    }
}
