/*
 * ArrayAdapter base whose helpers replace or extend the rows from a list or a single item,
 * ignoring null or empty input.
 */
package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.letv.core.utils.BaseTypeUtils;

import java.util.List;

public class LetvBaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected Context mContext;

    public LetvBaseArrayAdapter(Context context) {
        super(context, 0);
        mContext = context;
    }

    public void setList(List<T> datas) {
        // A null or empty list returns early and leaves the current rows in place rather than
        // clearing them.
        if (BaseTypeUtils.isListEmpty(datas)) {
            return;
        }
        clear();
        for (T t : datas) {
            // Each add holds the source list's lock, one element at a time.
            synchronized (datas) {
                add(t);
            }
        }
    }

    public void addList(List<T> datas) {
        if (BaseTypeUtils.isListEmpty(datas)) {
            return;
        }
        for (T t : datas) {
            synchronized (datas) {
                add(t);
            }
        }
    }

    public void setData(T t) {
        if (t == null) {
            return;
        }
        clear();
        add(t);
    }

    public void addData(T t) {
        if (t == null) {
            return;
        }
        add(t);
    }
}
