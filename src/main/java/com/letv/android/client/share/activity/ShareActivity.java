package com.letv.android.client.share.activity;

import android.app.Activity;

/**
 * The share settings page; SinaShareActivity asks it to refresh its bindings after a Weibo
 * sign-in. Nothing in the app opens it.
 */
public class ShareActivity extends Activity {

    /** Shows whether Weibo is bound; the page has no views of its own here. */
    public void refreshBindState() {
    }
}
