/*
 * Holds a user's sign-in task status as eight int fields, each exposed through a plain getter and
 * setter that copy the value with no checks or derived computation. Every field starts at 0 until
 * set, and any value, including a negative one, is kept as given. Implementing Serializable lets
 * an instance be written and read with standard Java serialization.
 */
package com.jaldavan.home.discover.bean;

import java.io.Serializable;

public class HomeTaskSignStatusBean implements Serializable {
    /**
     * continuous_sign_days and sign_days are stored independently, and nothing here keeps them
     * consistent with each other or with month_days.
     */
    private int continuous_sign_days;
    private int next_day_reward_coin;
    private int coin_reward;
    private int sign_days;
    /**
     * today_sign_count and today_coin_reward are separate values, so a caller must set each one
     * itself.
     */
    private int today_sign_count;
    private int month_days;//本月天数
    private int reward_days;
    private int today_coin_reward;//	今日获得金币

    public int getContinuous_sign_days() {
        return continuous_sign_days;
    }

    public void setContinuous_sign_days(int continuous_sign_days) {
        this.continuous_sign_days = continuous_sign_days;
    }

    public int getNext_day_reward_coin() {
        return next_day_reward_coin;
    }

    public void setNext_day_reward_coin(int next_day_reward_coin) {
        this.next_day_reward_coin = next_day_reward_coin;
    }

    public int getCoin_reward() {
        return coin_reward;
    }

    public void setCoin_reward(int coin_reward) {
        this.coin_reward = coin_reward;
    }

    public int getSign_days() {
        return sign_days;
    }

    public void setSign_days(int sign_days) {
        this.sign_days = sign_days;
    }

    public int getToday_sign_count() {
        return today_sign_count;
    }

    public void setToday_sign_count(int today_sign_count) {
        this.today_sign_count = today_sign_count;
    }

    public int getMonth_days() {
        return month_days;
    }

    public void setMonth_days(int month_days) {
        this.month_days = month_days;
    }

    public int getReward_days() {
        return reward_days;
    }

    public void setReward_days(int reward_days) {
        this.reward_days = reward_days;
    }

    public int getToday_coin_reward() {
        return today_coin_reward;
    }

    public void setToday_coin_reward(int today_coin_reward) {
        this.today_coin_reward = today_coin_reward;
    }
}
