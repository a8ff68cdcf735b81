/*
 * Plain parameter holders passed with login events: one describes a successful login, the other a
 * QR-code login request.
 */
package com.letv.android.client.commonlib.messagemodel;

public class LoginSdkConfig {

    public static class LoginSuccessParam {
        public String redPacketAwardUrl;
        public int forwhat;
        public int requestCode;

        /**
         * Fills redPacketAwardUrl with an empty string and forwhat with 0, so readers need no null
         * check for the award URL.
         */
        public LoginSuccessParam(int requestCode) {
            this.requestCode = requestCode;
            redPacketAwardUrl ="" ;
            forwhat= 0;
        }

        public LoginSuccessParam(int requestCode, String redPacketAwardUrl, int forwhat) {
            this.requestCode = requestCode;
            this.redPacketAwardUrl = redPacketAwardUrl;
            this.forwhat = forwhat;
        }
    }


    public static class QrCodeLoginParam {
        public String plat;
        public String type;
        public String guid;

        public QrCodeLoginParam(String plat, String type, String guid) {
            this.plat = plat;
            this.type = type;
            this.guid = guid;
        }

        /**
         * Each field is printed inside single quotes; a null field prints as null.
         */
        @Override
        public String toString() {
            return "QrCodeLoginParam{" +
                    "plat='" + plat + '\'' +
                    ", type='" + type + '\'' +
                    ", guid='" + guid + '\'' +
                    '}';
        }
    }
}
