// Stand-in for the Shumei device-fingerprint SDK (com.ishumei.smantifraud.SmAntiFraud and its SmOption):
// no fingerprint service here. create() makes a random device id, kept in the app's preferences so it
// stays the same across starts; getDeviceId() answers it ("" before create, as the SDK does before init).
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    private static volatile String deviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String ainfoKey;

        public void setOrganization(String organization) { this.organization = organization; }
        public void setAppId(String appId) { this.appId = appId; }
        public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
        public void setAinfoKey(String ainfoKey) { this.ainfoKey = ainfoKey; }
    }

    public static synchronized boolean create(Context context, SmOption option) {
        SharedPreferences sp = context.getSharedPreferences("smantifraud_standin", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
