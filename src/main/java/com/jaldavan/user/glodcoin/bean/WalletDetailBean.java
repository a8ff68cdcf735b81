/*
 * Wraps wallet details under data. The nested DataBean holds money, coin and ore amounts, and the
 * exchange and withdrawal totals, as strings. It also holds one boolean banner flag, and it has no
 * logic beyond getters and setters.
 */
package com.jaldavan.user.glodcoin.bean;

import com.jaldavan.base.bean.BaseBean;

public class WalletDetailBean extends BaseBean {

   private DataBean data;

   public DataBean getData() {
      return data;
   }

   public void setData(DataBean data) {
      this.data = data;
   }

   public static class DataBean {
      /**
       * Amounts are kept as text, so any arithmetic or comparison needs the caller to parse them
       * first.
       */
      private String moneys;
      private String coins;
      private String ore;
      private String ore_all_comein;
      private String coin_exchange_money;
      private String total_withdraw_moneys;
      private boolean is_banner;//是否显示活动banner

      public String getOre_all_comein() {
         return ore_all_comein;
      }

      public void setOre_all_comein(String ore_all_comein) {
         this.ore_all_comein = ore_all_comein;
      }

      /**
       * isIs_banner and getIs_banner both read the same is_banner field, so either accessor gives
       * the same answer.
       */
      public boolean isIs_banner() {
         return is_banner;
      }

      public String getOre() {
         return ore;
      }

      public void setOre(String ore) {
         this.ore = ore;
      }


      public boolean getIs_banner() {
         return is_banner;
      }


      public void setIs_banner(boolean is_banner) {
         this.is_banner = is_banner;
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

      public String getTotal_withdraw_moneys() {
         return total_withdraw_moneys;
      }

      public void setTotal_withdraw_moneys(String total_withdraw_moneys) {
         this.total_withdraw_moneys = total_withdraw_moneys;
      }
   }


}
