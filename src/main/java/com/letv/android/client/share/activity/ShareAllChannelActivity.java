package com.letv.android.client.share.activity;

import android.app.Activity;

/**
 * The page listing every share channel; LetvWeixinShare closes it when WeChat is too old.
 * Nothing in the app opens it.
 */
public class ShareAllChannelActivity extends Activity {
}
