/*
 * Stand-in for Marquee's com.gongwen.marqueen.util.OnItemClickListener (library not served here): a
 * click on the item the marquee shows.
 */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
