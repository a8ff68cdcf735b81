package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder for ListView adapters: inflates the row once, keeps itself in the row's tag and
 * caches the views found by id. bindObj holds what the row currently shows (e.g. the playing vid).
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    public Object bindObj;

    private ViewHolder(Context context, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row of layoutId when convertView is null or was made
     * from another holder type.
     */
    public static ViewHolder get(Context context, View convertView, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The view childId inside the view parentId (for rows that repeat a block).
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int parentId, int childId) {
        View parent = getView(parentId);
        if (parent == null) {
            return null;
        }
        return (T) parent.findViewById(childId);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
