// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad request (position id and options).
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder screenOrientation(int orientation) { return this; }
        public Builder rewardCallbackExtraData(Map<String, String> extra) { return this; }

        public KsScene build() {
            return scene;
        }
    }
}
