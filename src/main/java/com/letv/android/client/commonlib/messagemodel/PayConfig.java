/*
 * Groups purchase parameters; BuyAlbumConfig carries the product and video ids, price, name and
 * description as strings for buying a single album.
 */
package com.letv.android.client.commonlib.messagemodel;

public class PayConfig{
    

    public static class BuyAlbumConfig {
        public String productid; //商品id
        public String pid; //视频id
        public String price;
        public String product_name;
        public String product_desc;

        /**
         * Assigns each argument to the field of the same name, in the same order.
         */
        public BuyAlbumConfig(String productid, String pid, String price, String product_name, String product_desc) {
            this.productid = productid;
            this.pid = pid;
            this.price = price;
            this.product_name = product_name;
            this.product_desc = product_desc;
        }
    }

}
