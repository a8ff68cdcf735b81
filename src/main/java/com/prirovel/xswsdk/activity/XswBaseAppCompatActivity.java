/*
 * Base activity of the task wall screens. Once a subclass sets its layout by resource id, the
 * three top bar views are looked up and kept in fields, and the helpers then fill in the title,
 * the back arrow and the right-hand text. The helpers need setContentView(int) to have run first,
 * or the fields are still null.
 */
package com.prirovel.xswsdk.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirovel.xswsdk.R;

/**
 * Base of the task wall screens: binds the top bar (title, back, right text) of the content layout.
 */
public class XswBaseAppCompatActivity extends AppCompatActivity {

    protected TextView topBarTitleTv;
    protected View topBarBackIv;
    protected TextView topBarRightTv;

    /**
     * Only this overload binds the top bar. A layout given as a View, or one without these ids,
     * leaves the fields null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        topBarTitleTv = findViewById(R.id.top_bar_title_tv);
        topBarBackIv = findViewById(R.id.top_bar_back_iv);
        topBarRightTv = findViewById(R.id.top_bar_right_tv);
    }

    protected void setTitleAndGoBackEnable(String title, boolean goBack) {
        topBarTitleTv.setText(title);
        topBarBackIv.setVisibility(goBack ? View.VISIBLE : View.GONE);
        topBarBackIv.setOnClickListener(v -> finish());
    }

    protected void setTopRightText(String text) {
        topBarRightTv.setText(text);
        topBarRightTv.setVisibility(View.VISIBLE);
    }
}
