// Stand-in for the XianWan task-wall SDK (com.xianwan.sdklibrary): the options of a task-wall page.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    final String userId;
    int pageType;
    String advertId;

    private XWADPageConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private final XWADPageConfig config;

        public Builder(String userId) {
            config = new XWADPageConfig(userId);
        }

        public Builder pageType(int pageType) { config.pageType = pageType; return this; }
        public Builder actionBarBgColor(String color) { return this; }
        public Builder actionBarTitleColor(String color) { return this; }
        public Builder actionBarBackImageRes(int resId) { return this; }
        public Builder actionBarTitle(String title) { return this; }
        public Builder msaOAID(String oaid) { return this; }
        public Builder advertID(String advertId) { config.advertId = advertId; return this; }
        public Builder setNoBottomTab(boolean noBottomTab) { return this; }
        public Builder setShowFloatMenu(boolean show) { return this; }

        public XWADPageConfig build() {
            return config;
        }
    }
}
