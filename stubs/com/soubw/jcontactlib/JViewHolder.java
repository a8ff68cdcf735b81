/*
 * Stand-in for jcontactlib's com.soubw.jcontactlib.JViewHolder (library not served here): the views
 * of one JAdapter row.
 */
package com.soubw.jcontactlib;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Tags its view with itself and caches findViewById results by id; setText skips ids that have no
 * view.
 */
public class JViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public JViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = convertView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    public JViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }
}
