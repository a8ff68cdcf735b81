/*
 * Stand-in for PagerBottomTabStrip's me.majiajie.pagerbottomtabstrip.item.BaseTabItem (library not
 * served here): the base view of one bottom tab; the navigation calls setChecked on selection.
 */
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows this tab as selected or not. */
    public abstract void setChecked(boolean checked);

    /** A number badge; 0 hides it. */
    public abstract void setMessageNumber(int number);

    /** A dot badge. */
    public abstract void setHasMessage(boolean hasMessage);

    public abstract String getTitle();

    public void setTitle(String title) {
    }

    public void setDefaultDrawable(Drawable drawable) {
    }

    public void setSelectedDrawable(Drawable drawable) {
    }

    /** Called when the already selected tab is clicked again. */
    public void onRepeat() {
    }
}
