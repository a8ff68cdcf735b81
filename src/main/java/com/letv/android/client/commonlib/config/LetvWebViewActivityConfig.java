package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

/**
 * Opens a web page in the app's web screen (LetvWebViewActivity). Extras: url, loadType (the page
 * title), isShowBottom, isFullScreen, jumpType, isNative (a local page), isJs (a page using the JS
 * bridge).
 */
public class LetvWebViewActivityConfig extends LeIntentConfig {

    public static final String URL = "url";
    public static final String LOAD_TYPE = "loadType";
    public static final String SHOW_BOTTOM = "isShowBottom";
    public static final String FULL_SCREEN = "isFullScreen";
    public static final String JUMP_TYPE = "jumpType";
    public static final String IS_NATIVE = "isNative";
    public static final String IS_JS = "isJs";

    public LetvWebViewActivityConfig(Context context) {
        super(context);
    }

    private LetvWebViewActivityConfig fill(String url, String title) {
        Intent intent = getIntent();
        intent.putExtra(URL, url);
        intent.putExtra(LOAD_TYPE, title == null ? "" : title);
        return this;
    }

    private void start() {
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, this));
    }

    public void launch(String url) {
        launch(url, "");
    }

    public void launch(String url, String title) {
        fill(url, title);
        start();
    }

    public void launch(String url, String title, boolean isShowBottom, boolean isFullScreen) {
        fill(url, title);
        getIntent().putExtra(SHOW_BOTTOM, isShowBottom);
        getIntent().putExtra(FULL_SCREEN, isFullScreen);
        start();
    }

    /** @param jumpType where the page was opened from */
    public void launch(String url, boolean isShowBottom, boolean isFullScreen, int jumpType) {
        fill(url, "");
        getIntent().putExtra(SHOW_BOTTOM, isShowBottom);
        getIntent().putExtra(FULL_SCREEN, isFullScreen);
        getIntent().putExtra(JUMP_TYPE, jumpType);
        start();
    }

    /** A page stored on the device (file: URL). */
    public LetvWebViewActivityConfig createNative(String url, String title) {
        fill(url, title);
        getIntent().putExtra(IS_NATIVE, true);
        return this;
    }

    /** A page that talks to the app through the JS bridge. */
    public LetvWebViewActivityConfig createForJs(String url, String title, boolean isShowBottom, boolean isJs) {
        fill(url, title);
        getIntent().putExtra(SHOW_BOTTOM, isShowBottom);
        getIntent().putExtra(IS_JS, isJs);
        return this;
    }
}
