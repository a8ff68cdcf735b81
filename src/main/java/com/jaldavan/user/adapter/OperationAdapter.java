/*
 * Fills a four-column grid of operation entries, one per MineOperationItemBean, each with a title,
 * subtitle and rounded picture. The parent adapter creates one adapter per block, passes the list
 * through setData() and calls notifyDataSetChanged() itself. Tapping an entry opens
 * BaseAgentWebActivity with that entry's url.
 */
package com.jaldavan.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.common.views.BaseAgentWebActivity;
import com.jaldavan.user.R;
import com.jaldavan.user.bean.MineListBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationAdapter extends RecyclerView.Adapter {

    public List<MineListBean.MineOperationItemBean> mList = new ArrayList<>();
    private Context mContext;
    private int itemWidth = (UIsUtils.getMinScreen() - UIsUtils.dipToPx(12) * 3 - UIsUtils.dipToPx(20)) / 4;

    private MineListBean.MineBlockBean mBlockBean;

    public OperationAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null is ignored and the previous list is kept. The list is held by reference, and nothing is
     * notified here.
     */
    public void setData(List<MineListBean.MineOperationItemBean> list) {
        if (list == null) {
            return;
        }
        mList = list;
    }

    public void setBlockBean(MineListBean.MineBlockBean blockBean) {
        mBlockBean = blockBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_operition_item, parent, false);

        return new OperationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
        if (position < 0) {
            return;
        }
        if (mList != null) {
            // Binds only positions inside the current list; any other position leaves the reused
            // views as they were.
            if (position < mList.size() && position >= 0) {
                final MineListBean.MineOperationItemBean operationItemBean = mList.get(position);
                operationViewHolder.title.setText(operationItemBean.title);
                operationViewHolder.subTitle.setText(operationItemBean.subTitle);
                // The picture uses a smaller corner radius, dipToPx(4), than the extension images.
                // This tag is set before the download call for the same view.
                operationViewHolder.img.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(4), true));
                ImageDownloader.getInstance().download(operationViewHolder.img, operationItemBean.pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
                // The whole item is the click target. Its listener is replaced on every bind, so a
                // reused view opens the current entry's url.
                operationViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    Intent intent = new Intent();
                        intent.putExtra("url", operationItemBean.url);
                        intent.setClass(mContext, BaseAgentWebActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up the picture, title and subtitle once per inflated item, so binding only has to set
     * their contents.
     */
    class OperationViewHolder extends RecyclerView.ViewHolder {
        View mView;
        View divider;
        ImageView img;
        TextView title;
        TextView subTitle;

        public OperationViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            img = (ImageView) itemView.findViewById(R.id.image);
            title =  itemView.findViewById(R.id.title);
            subTitle =  itemView.findViewById(R.id.sub_title);
        }
    }
}
