/*
 * Wraps a title-less Dialog whose only content is a ListView backed by an ArrayAdapter of strings.
 * setFunctionNames fills the rows, and a tap passes the row's index to the listener.
 */
package com.letv.android.client.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing function names; tapping one reports its index.
 */
public class TitleWithListDialog {

    public interface OnFunctionClickListener {
        void onFunctionClick(int position);
    }

    private final Dialog mDialog;
    private final ArrayAdapter<String> mAdapter;
    private OnFunctionClickListener mListener;

    public TitleWithListDialog(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(activity);
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        // The position is the index into the last list given to setFunctionNames; with no listener
        // set, taps do nothing and the dialog stays open.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onFunctionClick(position);
            }
        });
        mDialog.setContentView(list);
    }

    public void setFunctionNames(List<String> names) {
        mAdapter.clear();
        // A null list leaves the dialog empty rather than failing.
        if (names != null) {
            mAdapter.addAll(names);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dismisses rather than hides; show() can bring the dialog back afterwards.
     */
    public void hide() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
