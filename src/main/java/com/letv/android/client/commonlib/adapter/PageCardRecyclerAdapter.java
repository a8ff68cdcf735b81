/*
 * A generic RecyclerView adapter for page-card lists, where subclasses build each row's view and a
 * companion card holder from a LayoutParser and fill them per bean. onCreateViewHolder pairs the
 * view with its card holder inside an ItemViewHolder. onBindViewHolder looks up the bean,
 * delegates to the abstract three-argument bind, and attaches a click handler that forwards to the
 * listener. The backing list is shared state: setList must supply it before appendItems or
 * insertItems, which change it in place.
 */
package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public abstract class PageCardRecyclerAdapter<T extends LetvBaseBean, E> extends RecyclerView.Adapter<PageCardRecyclerAdapter.ItemViewHolder<E>> {
    private RecyclerView mRecyclerView;

    private List<T> mList;
    private final Context mContext;
    /**
     * Fixed at construction and handed to every createCardItemHolder call.
     */
    private final String mParent;

    private OnItemClickListener<T> mOnItemClickListener;


    public PageCardRecyclerAdapter(Context context) {
        this(context, null);
    }

    public PageCardRecyclerAdapter(Context context, RecyclerView rv) {
        this.mContext = context;
        this.mRecyclerView = rv;
        mParent = "";
    }


    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * set data for this adapter
     *
     * @param list data
     */
    public void setList(List<T> list) {
        // A null list is ignored, so the previous list, or none before the first call, stays in
        // use.
        if (list == null) return;
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * create item view holder
     *
     * @param parent   parent
     * @param viewType view type
     * @return Holder
     */
    @Override
    public ItemViewHolder<E> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutParser parser = LayoutParser.from(mContext);
        View view = createCardItemView(parser);
        ItemViewHolder<E> holder = new ItemViewHolder<>(view);
        holder.bindCardItemHolder(createCardItemHolder(parser, mParent));
        return holder;
    }


    public abstract View createCardItemView(LayoutParser parser);

    public abstract E createCardItemHolder(LayoutParser parser, String m_parent);

    public abstract void onBindViewHolder(ItemViewHolder<E> holder, T bean, int position);


    @Override
    public void onBindViewHolder(ItemViewHolder<E> holder, int position) {
        // Null entries are counted as rows but get no data binding or new click handler.
        final T bean = mList.get(position);
        if (bean != null) {
            onBindViewHolder(holder, bean, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks; the position is the one captured at bind time.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A missing or empty list yields zero rows, so no bind runs before setList.
        return BaseTypeUtils.isListEmpty(mList) ? 0 : mList.size();
    }

    public void appendItems(List<T> items) {
        // Adds to the same list object given to setList, so the caller's list grows too.
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void insertItems(List<T> items) {
        mList.addAll(0, items);
        notifyDataSetChanged();
        // Keeps the former first item in view: after prepending 3 items it sits at index 3, which
        // is scrolled to 20 dp, converted to pixels, below the top.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LogInfo.log("devtag", "-------- CardView 前方插入数据 ----------");
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(items.size(), UIsUtils.dipToPx(20.0F));
        }
    }

    /**
     * 每列表项的ViewHolder
     *
     * @param <E> card holder的具体类型
     */
    public static class ItemViewHolder<E> extends RecyclerView.ViewHolder {
        /**
         * Created once per view holder and reused on every rebind of that row.
         */
        public E mCardHolder;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        void bindCardItemHolder(E holder) {
            this.mCardHolder = holder;
        }
    }


    public interface OnItemClickListener<T> {
        void onItemClick(T bean, int position);
    }

}
