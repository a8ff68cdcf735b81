/*
 * Draws one bottom tab: a centred column of icon and title, with a small square over it for news.
 * The constructor builds the views in code, sized through dp; initialize, the colour setters,
 * setChecked and the drawable setters each update a field and then call refresh, which picks the
 * checked or normal drawable and text colour from mChecked. The message dot only switches between
 * VISIBLE and GONE.
 */
package com.jaldavan.main.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * A bottom tab of the main screen: an icon over a title, each with a normal and a checked look, and a
 * small dot for news.
 */
public class SpecialTab extends BaseTabItem {

    protected final ImageView mIcon;
    protected final TextView mTitle;
    protected final View mMessageDot;

    private Drawable mDefaultDrawable;
    private Drawable mCheckedDrawable;
    /**
     * Both colours start equal, so a tab looks the same checked or not until setTextDefaultColor
     * or setTextCheckedColor is called.
     */
    private int mDefaultTextColor = 0xFF56abe4;
    private int mCheckedTextColor = 0xFF56abe4;
    private boolean mChecked;

    public SpecialTab(Context context) {
        // Default tab: 24dp icon and 11sp title; SpecialTabLarge passes 40dp instead.
        this(context, 24, 11);
    }

    SpecialTab(Context context, int iconDp, int textSp) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        int icon = dp(iconDp);
        column.addView(mIcon, new LinearLayout.LayoutParams(icon, icon));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        mTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(2);
        column.addView(mTitle, titleParams);
        addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mMessageDot = new View(context);
        mMessageDot.setBackgroundColor(0xFFFF3B30);
        mMessageDot.setVisibility(View.GONE);
        // With CENTER_HORIZONTAL, FrameLayout adds leftMargin to the centred position, so the 6dp
        // dot sits 14dp right of the tab's centre and 4dp below its top.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.topMargin = dp(4);
        dotParams.leftMargin = dp(14);
        addView(mMessageDot, dotParams);
    }

    private int dp(int value) {
        // The cast truncates: at density 2.75, 2dp gives 5.5 and becomes 5 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the icons (normal, checked) and the title.
     */
    public void initialize(@DrawableRes int drawableRes, @DrawableRes int checkedDrawableRes, String title) {
        // Drawables are loaded once here and refresh only swaps them; before this call both are
        // null and the icon shows nothing.
        mDefaultDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        mCheckedDrawable = ContextCompat.getDrawable(getContext(), checkedDrawableRes);
        mTitle.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        refresh();
    }

    private void refresh() {
        mIcon.setImageDrawable(mChecked ? mCheckedDrawable : mDefaultDrawable);
        mTitle.setTextColor(mChecked ? mCheckedTextColor : mDefaultTextColor);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    @Override
    public void setMessageNumber(int number) {
        // Only counts above zero show the dot; zero or negative hide it, and the number itself is
        // not drawn.
        mMessageDot.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        mMessageDot.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        // Only the text changes; colours stay as refresh last set them.
        mTitle.setText(title);
    }

    @Override
    public void setDefaultDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        refresh();
    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {
        mCheckedDrawable = drawable;
        refresh();
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }
}
