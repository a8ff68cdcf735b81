/*
 * PagerAdapter base that turns each list item into a view via the subclass's fetchView, adds it to
 * the container and uses the view itself as the page key. Pager positions are folded onto the list
 * with modulo, so the subclass gets both the list index and the raw pager position, and a click on
 * a page reports the view and its list index.
 */
package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.letv.android.client.commonlib.listener.ViewPagerOnItemClickListener;
import com.letv.core.utils.BaseTypeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LetvBasePagerAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();
    private ViewPagerOnItemClickListener mOnItemClickListener;

    public LetvBasePagerAdapter(Context context, List<T> data) {
        mContext = context;
        setList(data);
    }

    /**
     * Stores the reference without notifying the pager.
     */
    public void setList(List<T> data) {
        this.mList = data;
    }

    public void setOnItemClickListener(ViewPagerOnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
        return BaseTypeUtils.isListEmpty(mList) ? 0 : mList.size();
    }

    /**
     * Extra overload that drops realPosition and forwards to the standard setPrimaryItem.
     */
    public void setPrimaryItem(ViewGroup container, int realPosition, int position,
                               Object object) {
        setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        int count = getCount();
        // With an empty list the modulo would divide by zero, so the raw position is passed
        // instead.
        int realPosition = count == 0 ? position : position % count;
        destroyItem(container, realPosition, position, object);
    }

    public void destroyItem(ViewGroup container, int realPosition, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 5 items, pager position 7 maps to list item 2.
        int realPosition = position % getCount();
        final View view = fetchView(mList.get(realPosition), realPosition, position);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, realPosition);
                }
            }
        });
        container.addView(view);
        return view;
    }

    protected abstract View fetchView(T item, int realPosition, int position);

}
