/*
 * Holds the sign-in reward response. An outer bean wraps a DataBean with the day counts, sign type
 * and coin amounts, plus a list of RewardSettingBean entries that each pair a coin value with a
 * type. It only stores values through getters and setters, with no validation and no derived
 * fields, so any consistency between counts such as sign_days and month_days is up to whoever
 * fills it.
 */
package com.letv.android.client.tools.sign;

import com.jaldavan.base.bean.BaseBean;

import java.util.List;

public class SignRewrardBean extends BaseBean {

    /**
     * Null until setData is called, so callers must check it before reading the nested counts.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Coin amounts are kept as strings while day counts are ints, so any arithmetic on rewards
     * needs parsing by the caller. Unset int fields read as 0 and unset strings as null, which a
     * reader cannot tell apart from a real zero or missing value.
     */
    public static class DataBean {
        private String coinreward;
        private int today_sign_count;
        private int sign_days;
        private int month_days;
        private int reward_days; //奖励天数
        private String coinsreward_v2;
        private String today_coin_reward; //今日奖励金币
        private int continuous_sign_days; //连续签到天数
        private int type; //签到类型
        private int reward_times;

        public int getReward_times() {
            return reward_times;
        }

        public void setReward_times(int reward_times) {
            this.reward_times = reward_times;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Declared after the first accessors but part of the same bean; it stays null, not empty,
         * when never set, so iterating it needs a null check.
         */
        private List<RewardSettingBean> reward_setting;

        public String getCoinsreward_v2() {
            return coinsreward_v2;
        }

        public void setCoinsreward_v2(String coinsreward_v2) {
            this.coinsreward_v2 = coinsreward_v2;
        }

        public String getCoinreward() {
            return coinreward;
        }

        public void setCoinreward(String coinreward) {
            this.coinreward = coinreward;
        }

        public int getToday_sign_count() {
            return today_sign_count;
        }

        public void setToday_sign_count(int today_sign_count) {
            this.today_sign_count = today_sign_count;
        }

        public int getSign_days() {
            return sign_days;
        }

        public void setSign_days(int sign_days) {
            this.sign_days = sign_days;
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

        public String getToday_coin_reward() {
            return today_coin_reward;
        }

        public void setToday_coin_reward(String today_coin_reward) {
            this.today_coin_reward = today_coin_reward;
        }

        public int getContinuous_sign_days() {
            return continuous_sign_days;
        }

        public void setContinuous_sign_days(int continuous_sign_days) {
            this.continuous_sign_days = continuous_sign_days;
        }

        public List<RewardSettingBean> getReward_setting() {
            return reward_setting;
        }

        public void setReward_setting(List<RewardSettingBean> reward_setting) {
            this.reward_setting = reward_setting;
        }
    }

    /**
     * Each entry pairs a coin amount with a type, both stored as text with no checks on format or
     * range.
     */
    public static class RewardSettingBean {
        private String coin;
        private String type;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }

}
