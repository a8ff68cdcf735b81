package com.prirovel.xswsdk.activity;

import android.os.Bundle;

import com.prirovel.xswsdk.R;

/**
 * Feedback page of the task lobby (its top-right button).
 */
public class XswFeedBackActivity extends XswBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsw_feedback);
        setTitleAndGoBackEnable("反馈", true);
    }
}
