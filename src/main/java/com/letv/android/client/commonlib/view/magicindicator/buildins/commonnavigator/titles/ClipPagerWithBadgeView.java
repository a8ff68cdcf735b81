/*
 * Wraps a ClipPagerTitleView as a pager title and can add a badge view beside it in the same
 * horizontal LinearLayout. Selection and scroll callbacks from the indicator pass through this
 * view to the inner title. In title mode, this view first animates the title during paging, using
 * the stored normal and selected sizes, colors and scales. Content bounds are shifted by this
 * view's left edge, so the indicator gets horizontal positions in this view's parent coordinates.
 */
package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.letv.core.utils.UIsUtils;

/**
 * The position constants are passed to the constructor and pick the side padding in initPadding.
 * Any value other than FIRST_ITEM or LAST_ITEM gets the middle padding.
 */
public class ClipPagerWithBadgeView extends LinearLayout implements IMeasurablePagerTitleView {
    public final static int FIRST_ITEM=0;
    public final static int MIDDLE_ITEM=1;
    public final static int LAST_ITEM=2;

    private ClipPagerTitleView clipPagerTitleView;
    private View mBadgeView;

    private boolean mTitleMode=false;
    private int color_normal=0;
    private int color_select=0;

    public int size_normal=0;
    /**
     * Text size, in pixels, that the title grows toward while entering. onEnter uses it for the
     * target width, and onLeave uses it as the starting size.
     */
    private int size_Selected=UIsUtils.dipToPx(24);

    private float mNormalScale=1;
    /**
     * Scale applied to the inner title at full selection. onEnter and onLeave interpolate it
     * linearly against mNormalScale.
     */
    private float mSelectedScale=1.4117647F;

    public ClipPagerWithBadgeView(Context context, int position) {
        super(context);
        init(context,position);
    }

    private void init(Context context,int pos) {
        initPadding(pos);

        clipPagerTitleView = new ClipPagerTitleView(context);
        // The title starts at wrap-content width. In title mode, onEnter and onLeave replace its
        // width and height with explicit values.
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(clipPagerTitleView, lpTitle);
    }

    /**
     * First item gets 16dp left and 10dp right padding, last item gets 10dp left and 20dp right,
     * and every other position gets 10dp on both sides.
     */
    private void initPadding(int pos){
        int padding=UIsUtils.dipToPx(10);
        switch (pos) {
            case FIRST_ITEM:
                setPadding(UIsUtils.dipToPx(16), 0, padding, 0);
                break;
            case LAST_ITEM:
                setPadding(padding, 0, UIsUtils.dipToPx(20), 0);
                break;
            default:
                setPadding(padding, 0, padding, 0);
                break;
        }
    }


    /**
     * 显示在 pager title 右上角的 badge
     *
     * @param badgeView badge视图
     * @param lp        描述 badge 位置的 LayoutParams
     */
    public void setBadge(View badgeView, LinearLayout.LayoutParams lp) {
        // Returns early when the badge is unchanged and either null or given the same LayoutParams
        // object. A same badge with different params is removed and added again.
        if (mBadgeView == badgeView && (badgeView == null || lp == mBadgeView.getLayoutParams())) {
            return;
        }
        // Detaches the old badge only if it still has a parent, so removeView is not called for a
        // view that is not attached.
        if (mBadgeView != null && mBadgeView.getParent() != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            if (lp != null) {
                addView(badgeView, lp);
            } else {
                // Without explicit params, the badge is added to fill this layout.
                addView(badgeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    public void setText(String text){
        clipPagerTitleView.setText(text);
    }

    /**
     * The normal color is kept as the start or end point of the color interpolation in onEnter and
     * onLeave.
     */
    public void setTextColor(int textColor) {
        color_normal=textColor;
        clipPagerTitleView.setTextColor(textColor);
    }

    public void setTextColorSelect(int textColor) {
        // Only stored here; the selected color reaches the title through color_eval in onEnter
        // once enterPercent is at least 0.5.
        color_select=textColor;
    }

    public void setClipColor(int clipColor) {
        clipPagerTitleView.setClipColor(clipColor);
    }

    public void setTitleMode(boolean mode){
        mTitleMode=mode;
        clipPagerTitleView.setTitleMode(mode);
    }
    /**
     * size_normal is the baseline for the size and width interpolation. getTextSize returns this
     * stored value, not the inner view's current size.
     */
    public void setTextSize(int size){
        size_normal =size;
        clipPagerTitleView.setTextSize(size);
    }

    /**
     * Splits the leftover width evenly as side padding to center the text. Example: parentWidth
     * 300 and text width 100 give 100 padding on each side; text wider than the parent gives
     * negative padding.
     */
    public void setCenterInParent(int parentWidth){
        String text=clipPagerTitleView.getText();
        int textWidth=ClipPagerTitleView.getItemWidth(text,(int)clipPagerTitleView.getTextSize());
        int padding=(parentWidth-textWidth)/2;
        setPadding(padding,0,padding,0);
    }

    public int getTextSize(){
        return size_normal;
    }

    public String getText(){
        return clipPagerTitleView.getText();
    }

    @Override
    public int getContentLeft() {
        // Adds this view's left edge so the value is relative to this view's parent. Top and
        // bottom are returned without an offset.
        return clipPagerTitleView.getContentLeft()+getLeft();
    }

    @Override
    public int getContentTop() {
        return clipPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return clipPagerTitleView.getContentRight()+getLeft();
    }

    @Override
    public int getContentBottom() {
        return clipPagerTitleView.getContentBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        clipPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        Log.d("GX_Title","onLeave");
        if(mTitleMode){
            Log.d("GX_Title","clipPagerTitleView "+clipPagerTitleView.getText()+"  onLeave leavePercent : "+leavePercent+"change size to"+(int)(size_normal*(2-leavePercent)));
            // Moves the size from size_Selected down to size_normal. Example: selected 72, normal
            // 48, leavePercent 0.25 gives 72 - 24*0.25 = 66.
            int sizeNow=(int)(size_Selected-(size_Selected-size_normal)*leavePercent);
            // Resizes only while the title is still wider than its normal-size text or its height
            // differs from this view. The width follows the text width at sizeNow.
            if(clipPagerTitleView.getWidth()>ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(),size_normal)||clipPagerTitleView.getHeight()!=getHeight()){
                ViewGroup.LayoutParams layoutParams=clipPagerTitleView.getLayoutParams();
                layoutParams.width=ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(),sizeNow);
                layoutParams.height=getHeight();
                clipPagerTitleView.setLayoutParams(layoutParams);
            }
            // Color and weight change only from the halfway point. The color moves from selected
            // toward normal by leavePercent, and the title returns to the default typeface.
            if(leavePercent>=0.5){
                clipPagerTitleView.setTextColor(color_eval(leavePercent,color_select,color_normal));
                clipPagerTitleView.setTextTypeStyle(Typeface.DEFAULT);
            }
            //判断放大动画是否完成
            if(clipPagerTitleView.getTextSize()<size_normal){
                clipPagerTitleView.setTextSize(size_normal);
            }

            // Scale runs from mSelectedScale at leavePercent 0 to mNormalScale at 1.
            clipPagerTitleView.setScaleX(mSelectedScale+(mNormalScale-mSelectedScale)*leavePercent);
            clipPagerTitleView.setScaleY(mSelectedScale+(mNormalScale-mSelectedScale)*leavePercent);



        }
            // Forwarded whether or not title mode is on, so the inner view still runs its own
            // clipping behavior.
            clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        Log.d("GX_Title","onEnter");
        if (mTitleMode) {
            // Mirror of onLeave: the size grows from size_normal to size_Selected. With normal 48,
            // selected 72 and enterPercent 0.5, sizeNow is 60.
            int sizeNow=(int)(size_normal+(size_Selected-size_normal)*enterPercent);
            int width=ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(),sizeNow);
            Log.d("GX_Title","clipPagerTitleView "+clipPagerTitleView.getText()+"  onEnter enterPercent : "+enterPercent+"  change size to "+sizeNow+"  change width to "+width+"  now size is "+clipPagerTitleView.getTextSize()+"  now width is "+clipPagerTitleView.getWidth()+"  now high is "+clipPagerTitleView.getHeight()+"  set high is "+getHeight());
            // Widens the title only while it is narrower than the full selected-size text width or
            // its height is out of step. This avoids relayout once the final width is reached.
            if(clipPagerTitleView.getWidth()<ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(),size_Selected)||clipPagerTitleView.getHeight()!=getHeight()){
                ViewGroup.LayoutParams layoutParams=clipPagerTitleView.getLayoutParams();
                layoutParams.width=width;
                layoutParams.height=getHeight();
                clipPagerTitleView.setLayoutParams(layoutParams);
            }
            // From the halfway point, the color moves from normal toward selected and the text
            // turns bold.
            if(enterPercent>=0.5){
                clipPagerTitleView.setTextColor(color_eval(enterPercent,color_normal,color_select));
                clipPagerTitleView.setTextTypeStyle(Typeface.DEFAULT_BOLD);
            }

            clipPagerTitleView.setScaleX(mNormalScale+(mSelectedScale-mNormalScale)*enterPercent);
            clipPagerTitleView.setScaleY(mNormalScale+(mSelectedScale-mNormalScale)*enterPercent);
        }
            clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);

    }

    /**
     * Adds 20dp, matching the 10dp left and right padding of a middle item, to the inner title's
     * text width.
     */
    public static int getItemWidth(String name, int textSize){
        return UIsUtils.dipToPx(10)*2+ClipPagerTitleView.getItemWidth(name,textSize);
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. Example: fraction 0.5
     * from 0xFF000000 to 0xFFFFFFFF keeps alpha 255 and gives each color channel 0 + (int)127.5 =
     * 127, which is 0xFF7F7F7F.
     */
    public static int color_eval(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        return (startA + (int) ( fraction * (endA - startA ))) << 24 |
                (startR + (int)( fraction * (endR - startR) )) << 16 |
                (startG + (int) ( fraction * ( endG - startG))) << 8 |
                (startB + (int) ( fraction * (endB - startB) ));
    }
}
