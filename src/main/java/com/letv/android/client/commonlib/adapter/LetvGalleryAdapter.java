/*
 * Adapter for a picture-choosing list built from the photos in a PhotoFilesInfoBean, where at most
 * one photo is marked as selected. Tapping a row selects it, or clears the selection if it was
 * already selected, then reports the new index or -1 to the OnSelectImageListener and rebinds
 * every row so that only the selected one shows its mark.
 */
package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.view.RoundedImageView;
import com.letv.core.bean.PhotoFilesInfoBean;
import com.letv.core.utils.FileUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

/**
 * 图片选择列表
 */
public class LetvGalleryAdapter extends RecyclerView.Adapter<LetvGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private PhotoFilesInfoBean mDatas;
    private OnSelectImageListener mOnSelectImageListener;

    private int mSelectedPos = -1;

    public LetvGalleryAdapter(Context context, PhotoFilesInfoBean data,
                              OnSelectImageListener onSelectImageListener) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        mOnSelectImageListener = onSelectImageListener;
    }
    /**
     * Replaces the photo set and redraws; the selected index is not reset.
     */
    public void setDataAndUpdate(PhotoFilesInfoBean data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView mImg;
        ImageView mImgMark;
        RelativeLayout mContentLayout;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View convertView = mInflater.inflate(R.layout.photo_hori_gallery_item, viewGroup, false);
        if (convertView == null) {
            return null;
        }
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.root = convertView;
        viewHolder.mContentLayout = (RelativeLayout) convertView
                .findViewById(R.id.rl_item_content);
        ViewGroup.LayoutParams layoutParams = viewHolder.mContentLayout.getLayoutParams();
        // Rows are the screen width less dipToPx(40) wide, at 16:9: if those are 1080 and 120, the
        // width is 960 and the height 960 * 9 / 16 = 540.
        layoutParams.width = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(40);
        layoutParams.height = layoutParams.width * 9 / 16;
        viewHolder.mContentLayout.setLayoutParams(layoutParams);
        viewHolder.mImg = (RoundedImageView) convertView.findViewById(R.id.iv_photo_view);
        viewHolder.mImgMark = (ImageView) convertView.findViewById(R.id.iv_photo_select_view);
        LogInfo.log("fornia", "onCreateViewHolder的图片是位置：" + viewType + "|mSelectedPos:" + mSelectedPos);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        LogInfo.log("fornia", "onBindViewHolder i：" + position + "|mSelectedPos:" + mSelectedPos);

        // Reads the bitmap for the photo path through FileUtils on every bind.
        viewHolder.mImg.setImageBitmap(
                FileUtils.getBitmapByPath(mDatas.getPhoto().get(position).photoPath));

        // The mark's enabled state shows selection; every bind sets it explicitly, so a recycled
        // holder never keeps a stale mark.
        if (position == mSelectedPos) {
            viewHolder.mImgMark.setEnabled(true);
        } else {
            viewHolder.mImgMark.setEnabled(false);
        }
        // The tag carries the position to the click handler, which reads it back from the clicked
        // view.
        viewHolder.root.setTag(position);
        viewHolder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(view == null )return;
                int tag = (int) view.getTag();
                LogInfo.log("fornia", "点击的图片是位置：" + tag + "|mSelectedPos:" + mSelectedPos);
                if (mSelectedPos != tag) {//如果和上一次选中的位置不是同一位置，设置选定标记，否则取消标记
                    if (view.findViewById(R.id.iv_photo_select_view) != null){
                        LogInfo.log("fornia", "选中 view.findViewById(R.id.iv_photo_select_view) != null：" + tag + "|mSelectedPos:" + mSelectedPos);
                        view.findViewById(R.id.iv_photo_select_view).setEnabled(true);
                    }
                    mSelectedPos = tag;
                } else {
                    if (view.findViewById(R.id.iv_photo_select_view) != null){
                        LogInfo.log("fornia", "取消选中 view.findViewById(R.id.iv_photo_select_view) != null：" + tag + "|mSelectedPos:" + mSelectedPos);
                        view.findViewById(R.id.iv_photo_select_view).setEnabled(false);
                    }
                    mSelectedPos = -1;
                }
                if (mOnSelectImageListener != null) {
                    mOnSelectImageListener.onSelect(mSelectedPos);
                }
                // The full rebind clears the mark on the previously selected row, since the click
                // only changes the tapped view.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 返回-1则没有选中项；否则是当前的索引
     */
    public int getSelectedPos() {
        return mSelectedPos;
    }

    public interface OnSelectImageListener {
        void onSelect(int pos);
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null; a null photo list counts as zero rows.
        return mDatas.getPhoto() == null ? 0 : mDatas.getPhoto().size();
    }
}
