/*
 * Holds a sign-in reward response as plain mutable beans: the outer bean, which extends BaseBean,
 * carries one DataBean. DataBean holds the day counts as ints, the coin amounts as strings, and a
 * list of RewardSettingBean entries that each hold a coin value as a string.
 */
package com.jaldavan.user.signIn.bean;

import com.jaldavan.base.bean.BaseBean;

import java.util.List;

public class SignRewrardBean extends BaseBean {

    /**
     * Payload of the response; stays null until setData is called, so readers must check it before
     * calling getters on it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The coin values and today_sign_count are kept as String while the day counts are int, so
         * callers must parse the strings themselves before doing any arithmetic on them.
         */
        private String coinreward;
        private String today_sign_count;
        private int sign_days;
        private int month_days;
        private int reward_days;
        private String today_coin_reward;
        private int continuous_sign_days;
        /**
         * Null until setReward_setting is called; the getter hands back this same list reference,
         * so changes a caller makes to it show through the bean.
         */
        private List<RewardSettingBean> reward_setting;

        public String getCoinreward() {
            return coinreward;
        }

        public void setCoinreward(String coinreward) {
            this.coinreward = coinreward;
        }

        public String getToday_sign_count() {
            return today_sign_count;
        }

        public void setToday_sign_count(String today_sign_count) {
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
     * One entry of reward_setting; it carries only a coin amount as text, and its place in the
     * list is the only other information it has.
     */
    public static class RewardSettingBean {

        private String coin;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

    }
}
