/*
 * Keeps a row of TabView children in step with a ViewPager. setViewPager makes this strip the
 * pager's page listener and builds the tabs from the adapter's titles. A tab tap and the pager's
 * onPageSelected both go through setCurrentItem, which stores the index, moves the pager, marks
 * the matching child selected and posts a scroll that centres it. Page callbacks also go to one
 * optional extra listener, and a pending centring scroll is dropped when the view is detached.
 */
package com.letv.android.client.commonlib.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable strip of tabs, one per page of a ViewPager; tapping a tab turns the pager to it and
 * turning the pager selects the tab. Subclasses may build their own tabs in addTab and restyle
 * them in setCurrentItem.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Title given to a tab whose page title is null.
     */
    private static final CharSequence EMPTY_TITLE = "";

    protected final Context mContext;
    protected final LinearLayout mTabLayout;
    protected ViewPager mViewPager;
    protected int mSelectedTabIndex;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The pending centring scroll, kept so that a newer request or detaching can remove it.
     */
    private Runnable mTabSelector;

    protected final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing before a pager is set, or for children that are not TabView, since
            // their index is unknown.
            if (mViewPager == null || !(view instanceof TabView)) {
                return;
            }
            setCurrentItem(((TabView) view).getIndex());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        // The tabs live in this horizontal row, the scroll view's only child. Its width wraps the
        // tabs so the strip can scroll when they overflow.
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width the row is stretched to at least the viewport, so the weight-1 tabs
        // share the spare space; otherwise the row keeps its natural width.
        setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Scrolls the strip so the tab at position sits in the middle. */
    protected void animateToTab(final int position) {
        // A position past the last tab has nothing to scroll to.
        final View tabView = mTabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        // Only the latest request runs; an earlier one not yet run is removed.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Centres the tab: left 300, tab width 100 and strip width 400 give scroll x 150.
                smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
                mTabSelector = null;
            }
        };
        // Runs later on the UI thread, so the tab's left and width are read then rather than now.
        post(mTabSelector);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /** Adds the tab of page index. */
    protected void addTab(int index, CharSequence text, int iconResId) {
        TabView tabView = new TabView(getContext(), text);
        tabView.setIndex(index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        // An icon id of 0 means no icon; otherwise the drawable goes to the left of the text.
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        // Weight 1 lets the tabs split any extra width when the row is stretched.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing, so the tabs are not rebuilt.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Tabs are built from the adapter, so a pager without one throws.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Tabs are rebuilt first, so the initial position can select one of them.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Old tabs are cleared even when no pager is set.
        mTabLayout.removeAllViews();
        if (mViewPager == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? EMPTY_TITLE : title, 0);
        }
        // Keeps the selection in range after the count shrinks: selected 5 with 3 pages becomes 2,
        // and with 0 pages it becomes 0.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        // Applies the selection to the new tabs and moves the pager there.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        mSelectedTabIndex = item;
        // The pager may report onPageSelected for this, which calls back here with the same item.
        mViewPager.setCurrentItem(item);
        int tabCount = mTabLayout.getChildCount();
        // Every tab's selected state is set, so the old one is cleared; only the match is scrolled
        // to the centre.
        for (int i = 0; i < tabCount; i++) {
            View child = mTabLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            if (selected) {
                animateToTab(item);
            }
        }
    }

    /** Also told of every page change. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one extra listener is kept; a new one replaces the last.
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page change selects the tab before the extra listener hears of it.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /** One tab: its title and the index of its page. */
    public static class TabView extends AppCompatTextView {
        /**
         * Index of the page this tab selects when tapped.
         */
        private int mIndex;

        public TabView(Context context, CharSequence text) {
            super(context);
            setText(text);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        /** Width that fits the title with a little room (the tab's layout width). */
        public int getCustomWidth() {
            // Text width plus 24 dp: 60 px of text at density 2 gives 60 + 48 = 108.
            return (int) (getPaint().measureText(String.valueOf(getText()))
                    + 24 * getResources().getDisplayMetrics().density);
        }

        public int getCustomHeight() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
