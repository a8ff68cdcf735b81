package com.letv.android.client.commonlib.theme;

/**
 * The skin (theme) data; here only the callback ThemeImagesDownloader calls once every image of a
 * skin is downloaded and saved.
 */
public class ThemeDataManager {

    public interface IThemeImagesDownloadCallBack {
        void updateViews();
    }
}
