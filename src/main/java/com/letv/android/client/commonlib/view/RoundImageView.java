/*
 * Adds nothing to RoundedImageView; each constructor passes straight to it, so it draws the same
 * circular clip.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user's round head picture on the "mine" page.
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
