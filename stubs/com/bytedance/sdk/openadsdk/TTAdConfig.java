// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK configuration (kept, nothing reads it).
package com.bytedance.sdk.openadsdk;

/**
 * Only app id and app name are stored, and other setters drop their arguments. build returns the
 * one shared instance.
 */
public class TTAdConfig {
    private String appId;
    private String appName;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder asyncInit(boolean async) { return this; }
        public Builder debug(boolean debug) { return this; }

        public TTAdConfig build() {
            return config;
        }
    }
}
