/*
 * Base RecyclerView adapter for a list of beans: each bound row with a non-null bean gets a click
 * listener that reports the bean and its position, then the bean is passed to a bind hook for
 * subclasses.
 */
package com.letv.android.client.commonlib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EpisodeRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> mList = new ArrayList<>();
    public String showNum = "222";

    protected ItemClickListener mItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null bean skips both the click listener and the hook.
        final T bean = mList.get(position);
        if (bean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClickItem(bean, position);
                    }
                }
            });
            onBindViewHolder(holder, bean, position);
        }
    }




    /**
     * Hook for subclasses, called with the bean already looked up; empty here.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final T bean, final int position) {

    }

    /**
     * Keeps the given list itself rather than a copy, then redraws.
     */
    public void setList(List list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return 0;
    }


    public interface ItemClickListener<T> {
        void onClickItem(T item, int position);
    }
}
