/*
 * Stand-in for PagerBottomTabStrip's me.majiajie.pagerbottomtabstrip.PageNavigationView (library not
 * served here): a bottom bar of custom tab items (custom().addItem(...).build()) laid out in a row
 * of equal widths (GONE items take no room); a click on an item selects it.
 */
package me.majiajie.pagerbottomtabstrip;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * custom() returns a builder that collects items. build() clears this frame, adds one horizontal
 * ItemLayout with a weight-1 slot per item, and wraps it in a NavigationController. The first item
 * starts checked. setSelect ignores indexes out of range and loops over a copy of the listeners,
 * so a listener may add or remove listeners.
 */
public class PageNavigationView extends FrameLayout {

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public class CustomBuilder {
        private final List<BaseTabItem> items = new ArrayList<>();
        private boolean animateLayoutChanges;

        CustomBuilder() {
        }

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public CustomBuilder enableAnimateLayoutChanges() {
            animateLayoutChanges = true;
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            ItemLayout layout = new ItemLayout(getContext(), items);
            if (animateLayoutChanges) {
                layout.setLayoutTransition(new LayoutTransition());
            }
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return new NavigationController(layout);
        }
    }

    /** The row of items and the selection state. */
    static class ItemLayout extends LinearLayout {
        final List<BaseTabItem> items;
        final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
        int selected = -1;

        ItemLayout(Context context, List<BaseTabItem> items) {
            super(context);
            setOrientation(HORIZONTAL);
            this.items = new ArrayList<>(items);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                BaseTabItem item = items.get(i);
                item.setChecked(false);
                item.setOnClickListener(v -> setSelect(index, true));
                addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            if (!items.isEmpty()) {
                selected = 0;
                items.get(0).setChecked(true);
            }
        }

        void setSelect(int index, boolean notify) {
            if (index < 0 || index >= items.size()) {
                return;
            }
            if (index == selected) {
                if (notify) {
                    items.get(index).onRepeat();
                    for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
                        l.onRepeat(index);
                    }
                }
                return;
            }
            int old = selected;
            selected = index;
            if (old >= 0) {
                items.get(old).setChecked(false);
            }
            items.get(index).setChecked(true);
            if (notify) {
                for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
                    l.onSelected(index, old);
                }
            }
        }
    }
}
