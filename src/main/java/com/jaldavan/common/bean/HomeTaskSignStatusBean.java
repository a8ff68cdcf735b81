/*
 * Data holder with getters only, so its values come from deserialization rather than from code.
 * The counts stay 0 and the reward texts stay null until filled.
 */
package com.jaldavan.common.bean;

import java.io.Serializable;

/**
 * The sign-in status (/v1/task/signstatus): days signed this month, today's signs and the rewards.
 * The reward texts may carry a unit ("0.3元").
 */
public class HomeTaskSignStatusBean implements Serializable {
    private int month_days;
    private int sign_days;
    private int coin_reward;
    private int today_sign_count;
    private int continuous_sign_days;
    /**
     * The reward amounts here are Strings rather than numbers, so a caller that wants a number has
     * to strip any unit before parsing.
     */
    private String money_reward;
    private String today_coin_reward;
    private String next_day_reward_coin;

    public int getMonth_days() {
        return month_days;
    }

    public int getSign_days() {
        return sign_days;
    }

    public int getCoin_reward() {
        return coin_reward;
    }

    public int getToday_sign_count() {
        return today_sign_count;
    }

    public int getContinuous_sign_days() {
        return continuous_sign_days;
    }

    public String getMoney_reward() {
        return money_reward;
    }

    public String getToday_coin_reward() {
        return today_coin_reward;
    }

    public String getNext_day_reward_coin() {
        return next_day_reward_coin;
    }
}
