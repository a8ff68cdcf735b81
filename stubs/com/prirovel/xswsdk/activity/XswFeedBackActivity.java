// Stand-in for the task-wall SDK's feedback page (its service is not here): the top bar only, nothing is sent.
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
