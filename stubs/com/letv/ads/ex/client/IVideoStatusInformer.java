// Stand-in for the maker's ad SDK (com.letv.ads.ex): what the player tells the ad layer about its panels.
package com.letv.ads.ex.client;

public interface IVideoStatusInformer {
    void onControlPanelVisible(boolean visible);

    void onEpisodeVisible(boolean visible);

    void onQualityChangeViewVisible(boolean visible);

    void onWatchBuyAdVisible(boolean visible);
}
