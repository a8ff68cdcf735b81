/*
 * Plain holders for red packet data: the id and title of a packet, and the content of a
 * share-for-gift dialog.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.app.Dialog;

public class RedPacketConfig {

    public static class RedPacketInfo{
        public String id;
        public String title;

        public RedPacketInfo(String id,String title) {
            this.id = id;
            this.title = title;
        }
    }

    public static class RedPackageShareGift {
        public String picUrl;
        public String title;
        public String url;
        public Dialog dialog;

        /**
         * The argument order (dialog, url, picUrl, title) differs from the field order, so check
         * positions when calling.
         */
        public RedPackageShareGift(Dialog dialog, String url, String picUrl, String title) {
            this.dialog = dialog;
            this.url = url;
            this.picUrl = picUrl;
            this.title = title;
        }
    }
}
