/*
 * A tab title that the navigator drives through four callbacks. onSelected and onDeselected set
 * the final colour, while onLeave and onEnter run during a scroll with a percent from 0 to 1 and
 * interpolate both colour and scale. Scale runs between 1.0 and MIN_SCALE, 0.85, and the colour is
 * blended channel by channel between the normal and selected colours. Both colours stay 0 until
 * their setters run.
 */
package com.jaldavan.home.makemoney.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title for the CommonNavigator: the selected title takes the selected colour and grows to
 * full size, the others shrink a little and take the normal colour. Entering and leaving scale
 * and blend the colour with the scroll.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private static final float MIN_SCALE = 0.85f;
    private int mNormalColor;
    private int mSelectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
        // Leaving shrinks the title from 1.0 at 0 to 0.85 at 1; halfway through, 1.0 +
        // (-0.15)(0.5) = 0.925.
        float scale = 1.0f + (MIN_SCALE - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
        // This mirrors onLeave: entering grows the title from 0.85 to 1.0, so halfway also gives
        // 0.925.
        float scale = MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Interpolates alpha, red, green and blue separately and truncates each result; from
     * 0xFF000000 to 0xFFFFFFFF at 0.5, each colour channel becomes 127, giving 0xFF7F7F7F.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        // For a fraction from 0 to 1 each channel stays within 0..255, so the shifted channels
        // never overlap.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
