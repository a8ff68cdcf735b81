/*
 * Shows a full-screen, undimmed dialog with five sort options and reports the chosen one through a
 * callback. onCreateView inflates the layout and keeps it in dialogView; onViewCreated then looks
 * up the views and registers this fragment as the click listener for all of them; onStart
 * stretches the window to fill the screen. Every click routed to onClick ends by closing the
 * dialog. Only a tap on one of the five option views first passes that view's text and its 1-based
 * number to the callback, which must be set with setOnDismissCallBack before the user taps an
 * option.
 */
package com.jaldavan.home.makemoney;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaldavan.home.R;

public class FullDIalogSelectFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks up every child view from it, so onCreateView
     * must have set it before onViewCreated runs.
     */
    private View dialogView;
    public TextView mMakemoneyPageSort1;
    public TextView mMakemoneyPageSort2;
    public TextView mMakemoneyPageSort3;
    public TextView mMakemoneyPageSort4;
    public TextView mMakemoneyPageSort5;
    public LinearLayout mMakemoneyPageSortSelectLy;
    public LinearLayout mMakemoneyPageSortSelectTop;
    public LinearLayout mMakemoneyPageSortSelectBottom;
    public TextView mMakemoneyPageSortSelectTitle;
    /**
     * Must be set before an option is tapped, since onClick invokes it directly for the five
     * option views.
     */
    public SelectSortCallback mSelectSortCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.home_makemoney_select_dialog, container);

        return dialogView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mMakemoneyPageSortSelectTop = (LinearLayout) dialogView.findViewById(R.id.makemoney_page_sort_select_top);
        mMakemoneyPageSortSelectTitle = (TextView) dialogView.findViewById(R.id.makemoney_page_sort_select_title);
        mMakemoneyPageSortSelectLy = (LinearLayout) dialogView.findViewById(R.id.makemoney_page_sort_select_ly);
        mMakemoneyPageSort1 = (TextView) dialogView.findViewById(R.id.makemoney_page_sort_1);
        mMakemoneyPageSort2 = (TextView) dialogView.findViewById(R.id.makemoney_page_sort_2);
        mMakemoneyPageSort3 = (TextView) dialogView.findViewById(R.id.makemoney_page_sort_3);
        mMakemoneyPageSort4 = (TextView) dialogView.findViewById(R.id.makemoney_page_sort_4);
        mMakemoneyPageSort5 = (TextView) dialogView.findViewById(R.id.makemoney_page_sort_5);
        mMakemoneyPageSortSelectBottom = (LinearLayout) dialogView.findViewById(R.id.makemoney_page_sort_select_bottom);

        // The top, bottom and outer layout regions get the same listener as the options, so taps
        // on them reach onClick and close the dialog.
        mMakemoneyPageSortSelectTop.setOnClickListener(this);
        mMakemoneyPageSortSelectBottom.setOnClickListener(this);
        mMakemoneyPageSort1.setOnClickListener(this);
        mMakemoneyPageSort2.setOnClickListener(this);
        mMakemoneyPageSort3.setOnClickListener(this);
        mMakemoneyPageSort4.setOnClickListener(this);
        mMakemoneyPageSort5.setOnClickListener(this);
        mMakemoneyPageSortSelectLy.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框高度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog and its window exist by onStart, so the size and dim settings are applied to
        // the window attributes here.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();;//获取对话框当前的参数值
        // MATCH_PARENT in both directions makes the dialog cover the screen, and a dimAmount of 0
        // leaves what is behind it undimmed.
        lp.width =WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Region taps fall through to the dismiss call below without notifying the callback.
        if (v.getId() == R.id.makemoney_page_sort_select_top || v.getId() == R.id.makemoney_page_sort_select_bottom || v.getId() == R.id.makemoney_page_sort_select_ly) {
            // clicks outside the options only close the dialog
        } else if (v.getId() == R.id.makemoney_page_sort_1) {
            // Passes the option's displayed text and its fixed id 1; options 2 to 5 follow the
            // same pattern with ids 2 to 5.
            mSelectSortCallback.onDismiss(mMakemoneyPageSort1.getText().toString(),1);
        }else if (v.getId() == R.id.makemoney_page_sort_2) {
            mSelectSortCallback.onDismiss(mMakemoneyPageSort2.getText().toString(),2);
        }else if (v.getId() == R.id.makemoney_page_sort_3) {
            mSelectSortCallback.onDismiss(mMakemoneyPageSort3.getText().toString(),3);
        }else if (v.getId() == R.id.makemoney_page_sort_4) {
            mSelectSortCallback.onDismiss(mMakemoneyPageSort4.getText().toString(),4);
        }else if (v.getId() == R.id.makemoney_page_sort_5) {
            mSelectSortCallback.onDismiss(mMakemoneyPageSort5.getText().toString(),5);
        }

        // Allowing state loss lets the dismiss go through even after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * This interface is package-private, so only classes in com.jaldavan.home.makemoney can implement
     * it.
     */
    interface SelectSortCallback {

        /**
         * Receives the chosen option's text as sortType and its position, 1 to 5, as sortId.
         */
        void onDismiss(String sortType,int sortId);
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    public void setOnDismissCallBack(SelectSortCallback callback) {
        mSelectSortCallback = callback;
    }
}
