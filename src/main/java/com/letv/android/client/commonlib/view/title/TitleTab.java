/*
 * A horizontally scrolling strip of text tabs that tracks the selected page of a pager. setTitles
 * copies the titles, and notifyDataSetChanged rebuilds one TabView per title inside mTabLayout.
 * setCurrentItem then restyles every tab and posts a scroll that centres the chosen one. Clicks on
 * a tab and onPageSelected both go through setCurrentItem, so mSelectedTabIndex and mCurrentItem
 * always change together. The measure pass caps tab widths, and a lazily created badge can mark
 * the first tab.
 */
package com.letv.android.client.commonlib.view.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.view.BadgeView;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

public class TitleTab extends HorizontalScrollView implements PageIndicator {
    private static final CharSequence EMPTY_TITLE = "";
    /**
     * Per-character width used by getTabWidth to estimate how wide a tab's text needs to be.
     */
    protected static final int WOLD_DEFAULT_WIDTH = UIsUtils.dipToPx(16);
    protected static final int TAB_HEIGHT = UIsUtils.dipToPx(38);
    protected final IcsLinearLayout mTabLayout;
    /**
     * Pending centring scroll, kept so it can be cancelled, or re-posted after the view is
     * re-attached.
     */
    private Runnable mTabSelector;
    protected ViewPager.OnPageChangeListener mListener;
    protected int mSelectedTabIndex;
    protected boolean mIsCustomTabWidth = true;// 是否自定义宽度
    protected Context mContext;


    private BadgeView mBadgeView;   // 未读VIP小红点

    private List<String> mTitles = new ArrayList<>();
    private int mMaxTabWidth;  // tab的最大宽度

    private int mCurrentItem = 0;

    protected OnTabReselectedListener mTabReselectedListener;

    /**
     * Acts only when the tapped tab differs from mCurrentItem, so tapping the already selected tab
     * neither reselects it nor notifies mTabReselectedListener.
     */
    private final OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TabView mTabView = (TabView) view;
            final int oldSelected = mCurrentItem;
            final int newSelected = mTabView.getIndex();
            if (oldSelected != newSelected) {
                setCurrentItem(newSelected);
                if(mTabReselectedListener != null){
                    mTabReselectedListener.onTabReselected(newSelected);
                }
            }
        }
    };

    private boolean autoWidth = false;
    private int screenWidth = 0;
    public interface OnTabReselectedListener {
        void onTabReselected(int position);

        void dismissWindow();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    public TitleTab(Context context) {
        this(context, null);
    }

    public TitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        // Takes the smaller screen dimension, so the value is the same in portrait and landscape.
        screenWidth = Math.min(UIsUtils.getScreenWidth(), UIsUtils.getScreenHeight());
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        // The tab row wraps its content, so it can grow wider than the scroll view and be
        // scrolled.
        addView(mTabLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.letv_color_ffffff));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // With an exact width, the row is stretched to fill the viewport, letting weighted tabs
        // share the full width when they are narrower than it.
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // Caps each tab's width. With a 1000px exact width and three or more tabs the cap is
        // 400px, with two tabs it is 500px, and with one tab or an unspecified width it is -1,
        // which TabView treats as no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Once the width changes, the earlier scroll offset no longer centres the selected tab, so
        // selection is re-applied to re-centre it.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    protected void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Only the latest selection should scroll, so any scroll still waiting is dropped first.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab. With a tab at left 600 that is 200 wide, in a 1000-wide view,
                // scrollPos = 600 - (1000 - 200) / 2 = 200. The calculation runs in a posted
                // runnable so it uses sizes from after the pending layout.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared once it has run, so onAttachedToWindow does not replay a scroll that is
                // already done.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            // The reference is kept rather than cleared, so the scroll still happens if the view
            // is attached again.
            removeCallbacks(mTabSelector);
        }
    }

    protected void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext(), text);
        // In this region every tab gets a fixed size of a fifth of the screen width by 38dp, which
        // overrides the measurement in TabView.
        if (LetvUtils.isInHongKong()) {
            tabView.setSize(UIsUtils.getScreenWidth() / 5, UIsUtils.dipToPx(38));
        }
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        // A weight of 1 splits spare width evenly when fillViewport stretches the row.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTabReselectedListener != null) {
            // Any scroll of the strip, whether user-driven or from animateToTab, asks the listener
            // to close its window.
            mTabReselectedListener.dismissWindow();
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);//添加后设置选中，定位小横线 ；
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    /**
     * @param titles 页签标题
     */
    public void setTitles(List<String> titles) {
        // A null or empty list is ignored, so the existing tabs stay as they are rather than being
        // cleared.
        if (titles == null || titles.isEmpty()) {
            return;
        }

        mTitles.clear();
        mTitles.addAll(titles);

        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        final int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            String titleStr = mTitles.get(i);
            // A null title becomes an empty tab, which keeps the index of each later tab aligned
            // with its title.
            if (titleStr == null) {
                titleStr = EMPTY_TITLE.toString();
            }
            addTab(i, titleStr, 0);
        }
        // Clamps a stale selection to the new tab count. For example, index 5 with 3 titles
        // becomes 2, and with 0 titles it becomes 0.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view) {
    }

    public void setViewPagerOnly(ViewPager view) {

    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // The one-argument overload does nothing, so this only selects initialPosition.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mTitles == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        mSelectedTabIndex = item;
        mCurrentItem = item;
        final int tabCount = mTabLayout.getChildCount();

        // Every tab is restyled on each call. The selected one gets the highlight colour and
        // indicator background and is scrolled into the centre, while the others get the plain
        // colour and no background.
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
                ((TabView) child).setTextColor(mContext.getResources().getColor(R.color.letv_color_ef534e));
                // tab 选中和未选中状态tab颜色不同
                child.setBackgroundResource(R.drawable.tab_indicator_bg);
            }else{
                ((TabView) child).setTextColor(mContext.getResources().getColor(R.color.letv_color_ff444444));
                /**为了使未选中的item没有背景**/
                child.setBackgroundDrawable(null);
            }
            if (i == 0 && child instanceof FrameLayout) {
                View textView = ((FrameLayout) child).getChildAt(0);
                textView.setBackgroundDrawable(null);
            }

        }
    }

    /**
     * Created at most once, anchored to whatever tab is first when it is first needed.
     */
    private void createBadgeView() {
        if (mBadgeView == null) {
            mBadgeView = new BadgeView(mContext, mTabLayout.getChildAt(0));
            mBadgeView.setText("");
            mBadgeView.setBackgroundResource(R.drawable.vip_service_red_dot);
            mBadgeView.setTextSize(16);
        }
    }

    public void setVipDotTagDisp() {
        createBadgeView();
        // Showing is skipped when the badge is already visible, so repeated calls are harmless.
        if (!mBadgeView.isShown()) {
            mBadgeView.show(false, null);
        }
    }

    public void setVipDotTagHide() {
        // Hiding does nothing if the badge was never created or is already hidden.
        if (mBadgeView != null && mBadgeView.isShown()) {
            mBadgeView.hide(false, null);
        }
    }

    protected class TabView extends TextView {
        private int mIndex;

        private CharSequence mText;
        /**
         * These fields record the size this tab chose on its last custom-width measure.
         */
        private int mCustomWidth = 0;
        private int mCustomHeight = TAB_HEIGHT;

        /**
         * When both are non-zero they are set through setSize and fix the tab's size, whatever its
         * text.
         */
        private int mWidth = 0;
        private int mHeight = TAB_HEIGHT;

        public TabView(Context context) {
            this(context, "");
        }


        public TabView(Context context, CharSequence text) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setTextAppearance(getContext(), R.style.TabPageIndicatorTextAppearance);
            setBackgroundDrawable(null);
            setText(text);
            mText = text;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The default measure runs first, so getMeasuredWidth below holds the text's natural
            // width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mWidth != 0 && mHeight != 0) {
                setMeasuredDimension(mWidth, mHeight);
                return;
            }

            // The width comes from the character count, not the rendered text, and the height is
            // fixed to TAB_HEIGHT. For example, four characters give 4 × 16dp + 20dp = 84dp.
            if (TitleTab.this.mIsCustomTabWidth && !TextUtils.isEmpty(mText)) {
                mCustomWidth = getTabWidth(mText);
                mCustomHeight = TAB_HEIGHT;
                setMeasuredDimension(mCustomWidth, mCustomHeight);
            } else {
                // Without a custom width, a tab wider than the cap is measured again at exactly
                // the cap. The text is single-line, so it is cut to fit.
                if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth,
                            MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
        }

        public void setSize(int w, int h) {
            mWidth = w;
            mHeight = h;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public int getCustomWidth() {
            return mCustomWidth;
        }

        public int getCustomHeight() {
            return mCustomHeight;
        }
    }

    public void setAutoWidth(boolean autoWidth){
        this.autoWidth = autoWidth;
    }

    protected int getTabWidth(CharSequence title) {
        if(TextUtils.isEmpty(title)){
            return 0;
        }

        // Character count times 16dp, plus 20dp of padding. An empty title returns 0 before this
        // line.
        return title.length() * WOLD_DEFAULT_WIDTH + UIsUtils.dipToPx(20);
    }

}
