/*
 * A RecyclerView adapter for a horizontal row of collection titles with one selected index,
 * curPos. Binding styles the selected title at 17 sp bold in the highlight colour, with its tag
 * and side images visible. Every other title gets 15 sp regular in grey with those views gone. A
 * click records the new index, tells the listener and rebinds every item.
 */
package com.letv.android.client.album.half.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.R;
import com.letv.core.bean.CollectionListBean;
import com.letv.core.utils.BaseTypeUtils;

import java.util.List;

/**
 * description:半屏版本专辑横向目录
 */
public class AlbumExpandCollectionAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, with no copy: clear and destroy empty the caller's list object.
     */
    public List<CollectionListBean> mTitleList;
    private Context mContext;
    private TitleClickListener clickListener;
    private String mCurChannelId = "";
    //选中的位置
    private int curPos = 0;

    public AlbumExpandCollectionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setTitleClickListener(TitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDataList(List<CollectionListBean> mTitleList) {
        this.mTitleList = mTitleList;
        // Rebinds everything, so the new list is drawn with the current curPos.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(mContext).inflate(R.layout.title_indicator_item, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, leaving the holder unchanged.
        CollectionListBean bean = mTitleList.get(position);
        if (bean == null) {
            return;
        }
        TitleViewHolder titleViewHyoder = (TitleViewHolder) holder;

        titleViewHyoder.title.setText(bean.title);
        if (position == curPos) {
            titleViewHyoder.title.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffdab176));
            titleViewHyoder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleViewHyoder.title.setTypeface(Typeface.DEFAULT_BOLD);
            titleViewHyoder.tag.setVisibility(View.VISIBLE);
            titleViewHyoder.leftImg.setVisibility(View.VISIBLE);
            titleViewHyoder.rightImg.setVisibility(View.VISIBLE);
        } else {
            titleViewHyoder.title.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff444444));
            titleViewHyoder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleViewHyoder.title.setTypeface(Typeface.DEFAULT);
            titleViewHyoder.tag.setVisibility(View.GONE);
            titleViewHyoder.leftImg.setVisibility(View.GONE);
            titleViewHyoder.rightImg.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Null or empty gives zero items.
        return BaseTypeUtils.isListEmpty(mTitleList) ? 0 : mTitleList.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        ImageView leftImg;
        ImageView rightImg;
        TextView mVipTag;
        TextView title;
        View tag;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tag = itemView.findViewById(R.id.tag);
            leftImg = (ImageView) itemView.findViewById(R.id.left_logo);
            rightImg = (ImageView) itemView.findViewById(R.id.right_logo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This can be RecyclerView.NO_POSITION (-1) while an update is pending; such a
                    // click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClick(position);
                }
            });
        }
    }

    /**
     * 点击相应的条目
     */
    private void itemClick(int position) {
        // curPos is updated before the listener runs and before the rebind, so both see the new
        // selection. The full refresh restyles both the old and new selected items.
        this.curPos = position;
        if (clickListener != null) {
            clickListener.onClick(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties and drops the list without notifying, so later counts are zero.
     */
    public void destroy() {
        if (mTitleList != null) {
            mTitleList.clear();
            mTitleList = null;
        }
    }

    /**
     * Keeps the list object but empties it, then refreshes the view.
     */
    public void clear() {
        if (mTitleList != null) {
            mTitleList.clear();
            notifyDataSetChanged();
        }
    }

    public interface TitleClickListener {

        void onClick(int pos);
    }

    /**
     * Does not refresh; the new highlight appears only after the next rebind, such as through
     * setDataList.
     */
    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

}
