package com.letv.android.client.commonlib.activity;

/**
 * Base of the screens that hold no tagged fragments (the plain web pages).
 */
public abstract class WrapActivity extends LetvBaseActivity {

    @Override
    public String[] getAllFragmentTags() {
        return null;
    }
}
