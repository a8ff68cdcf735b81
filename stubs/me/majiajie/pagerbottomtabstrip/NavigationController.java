/*
 * Stand-in for PagerBottomTabStrip's me.majiajie.pagerbottomtabstrip.NavigationController (library
 * not served here): selects tabs, tells listeners, and ties the tabs to a ViewPager both ways.
 */
package me.majiajie.pagerbottomtabstrip;

import androidx.viewpager.widget.ViewPager;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Every method reads or changes the one shared ItemLayout, which holds the items, the listeners
 * and the selected index. setupWithViewPager links the two both ways: a page change selects its
 * tab with notification, and a tab selection moves the pager without smooth scrolling. It then
 * silently matches the tab to the pager's current page.
 */
public class NavigationController {
    private final PageNavigationView.ItemLayout layout;

    NavigationController(PageNavigationView.ItemLayout layout) {
        this.layout = layout;
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        layout.listeners.add(listener);
    }

    public void removeTabItemSelectedListener(OnTabItemSelectedListener listener) {
        layout.listeners.remove(listener);
    }

    /** Selects a tab and tells the listeners. */
    public void setSelect(int index) {
        layout.setSelect(index, true);
    }

    public void setSelect(int index, boolean listener) {
        layout.setSelect(index, listener);
    }

    public int getSelected() {
        return layout.selected;
    }

    public int getItemCount() {
        return layout.items.size();
    }

    public String getItemTitle(int index) {
        return layout.items.get(index).getTitle();
    }

    public void setMessageNumber(int index, int number) {
        layout.items.get(index).setMessageNumber(number);
    }

    public void setHasMessage(int index, boolean hasMessage) {
        layout.items.get(index).setHasMessage(hasMessage);
    }

    /** A page change selects its tab; a tab selection shows its page. */
    public void setupWithViewPager(final ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getSelected() != position) {
                    setSelect(position);
                }
            }
        });
        addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                viewPager.setCurrentItem(index, false);
            }

            @Override
            public void onRepeat(int index) {
            }
        });
        if (viewPager.getAdapter() != null && viewPager.getCurrentItem() != getSelected()) {
            setSelect(viewPager.getCurrentItem(), false);
        }
    }
}
