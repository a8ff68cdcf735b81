/*
 * Binds collection entries to RecyclerView rows, showing a title, an image, optional labelled text
 * lines and an optional rank badge. The item list and the showNum switch come from
 * EpisodeRecyclerAdapter. The current tab title and index, set through setData, are passed with
 * every row to the optional Callback. onExpose is called each time a row is bound, and onClickItem
 * is called when a row is tapped. setData and setCallback should run before rows bind, because
 * binding reads the values held at that moment.
 */
package com.letv.android.client.album.half.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.adapter.EpisodeRecyclerAdapter;
import com.letv.core.bean.CollectionListBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.BaseTypeUtils;

public class ExpandCollectionAdapter extends EpisodeRecyclerAdapter<CollectionListBean.CollectionBean> {
    /**
     * Raw Callback type, so items reach the listener untyped; when it is null, exposure and click
     * reports are skipped.
     */
    protected Callback mCallback;
    private Context mContext;
    public String tabTitle;
    /**
     * Tab context forwarded with every callback; until setData runs, tabTitle is null and tabIndex
     * is 0.
     */
    public int tabIndex = 0;

    /**
     * Receives the bean, its adapter position and the tab context for display and click events.
     */
    public interface Callback<T> {
        void onClickItem(T item, int position, String tabTitle, int tabIndex);

        void onExpose(T item, int position, String tabTitle, int tabIndex);
    }

    /**
     * Caches the child views of collection_item_layout once per inflated row so binding does not
     * repeat findViewById.
     */
    class CollectionHolder extends RecyclerView.ViewHolder {
        public TextView actor;
        public ImageView image;
        public TextView num;
        public View num_back;
        public View num_layout;
        public TextView starring;
        public TextView sub_category;
        public TextView sub_title;
        public TextView title;

        public CollectionHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.sub_title = (TextView) itemView.findViewById(R.id.sub_title);
            this.num = (TextView) itemView.findViewById(R.id.num);
            this.sub_category = (TextView) itemView.findViewById(R.id.sub_category);
            this.actor = (TextView) itemView.findViewById(R.id.actor);
            this.starring = (TextView) itemView.findViewById(R.id.starring);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.num_layout = itemView.findViewById(R.id.num_layout);
            this.num_back = itemView.findViewById(R.id.num_back);
        }
    }

    public ExpandCollectionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionHolder(LayoutInflater.from(this.mContext).inflate(R.layout.collection_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final CollectionListBean.CollectionBean bean, final int position) {
        CollectionHolder collectionHolder = (CollectionHolder) holder;
        collectionHolder.title.setText(bean.nameCn);
        ImageDownloader.getInstance().download(collectionHolder.image, bean.pic169, R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY, true, true);
        // The rank badge shows the 1-based position, so position 0 shows "1".
        if (isShowNum()) {
            collectionHolder.num_layout.setVisibility(View.VISIBLE);
            collectionHolder.num.setText(String.valueOf(position + 1));
            // The first three positions each get their own badge background, and every later
            // position shares back4_shape.
            if (position == 0) {
                collectionHolder.num_back.setBackgroundResource(R.drawable.back1_shape);
            } else if (position == 1) {
                collectionHolder.num_back.setBackgroundResource(R.drawable.back2_shape);
            } else if (position == 2) {
                collectionHolder.num_back.setBackgroundResource(R.drawable.back3_shape);
            } else {
                collectionHolder.num_back.setBackgroundResource(R.drawable.back4_shape);
            }
        } else {
            collectionHolder.num_layout.setVisibility(View.GONE);
        }
        // Each optional text line is hidden when its field is empty, and is shown again with a
        // label prefix otherwise, so recycled rows do not keep stale text.
        if (TextUtils.isEmpty(bean.subTitle)) {
            collectionHolder.sub_title.setVisibility(View.GONE);
        } else {
            collectionHolder.sub_title.setVisibility(View.VISIBLE);
            collectionHolder.sub_title.setText(bean.subTitle);
        }
        if (TextUtils.isEmpty(bean.subCategory)) {
            collectionHolder.sub_category.setVisibility(View.GONE);
        } else {
            collectionHolder.sub_category.setVisibility(View.VISIBLE);
            collectionHolder.sub_category.setText("类型:" + bean.subCategory);
        }
        if (TextUtils.isEmpty(bean.actor)) {
            collectionHolder.actor.setVisibility(View.GONE);
        } else {
            collectionHolder.actor.setVisibility(View.VISIBLE);
            collectionHolder.actor.setText("导演:" + bean.actor);
        }
        if (TextUtils.isEmpty(bean.starring)) {
            collectionHolder.starring.setVisibility(View.GONE);
        } else {
            collectionHolder.starring.setVisibility(View.VISIBLE);
            collectionHolder.starring.setText("主演:" + bean.starring);
        }
        // Fires on every bind, so a row scrolled out and back reports exposure again.
        if (this.mCallback != null) {
            this.mCallback.onExpose(bean, position, this.tabTitle, this.tabIndex);
        }
        // The listener captures the bean and position at bind time, but reads the tab fields when
        // tapped, so setData called after binding changes what a click reports.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExpandCollectionAdapter.this.mCallback != null) {
                    ExpandCollectionAdapter.this.mCallback.onClickItem(bean, position, ExpandCollectionAdapter.this.tabTitle, ExpandCollectionAdapter.this.tabIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when BaseTypeUtils reports the inherited list empty, otherwise its size.
        return BaseTypeUtils.isListEmpty(this.mList) ? 0 : this.mList.size();
    }

    public boolean isShowNum() {
        // The badge shows only when the inherited showNum equals "111"; showNum must be non-null
        // here.
        return showNum.equals("111");
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Only stores the tab context; it does not refresh rows that are already bound.
     */
    public void setData(String tabTitle, int tabIndex) {
        this.tabTitle = tabTitle;
        this.tabIndex = tabIndex;
    }
}
