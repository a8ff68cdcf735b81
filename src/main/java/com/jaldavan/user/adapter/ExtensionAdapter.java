/*
 * Lays out the rows of an extension block. Each MineExtensionBean becomes one row with one, two or
 * three rounded images, chosen by how many items the bean holds. The parent adapter creates this
 * adapter per block, hands it the list through setData() and triggers the refresh itself.
 * getItemViewType() passes that item count to onBindViewHolder(), which picks the matching branch.
 * Each visible image gets a picture from ImageDownloader and a click handler that logs an
 * analytics event and opens BaseAgentWebActivity with the item's url.
 */
package com.jaldavan.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.common.views.BaseAgentWebActivity;
import com.jaldavan.user.R;
import com.jaldavan.user.bean.MineListBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.UIsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExtensionAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount() is zero before setData(). The list is then held by
     * reference, so later edits to the caller's list show here after the next notify.
     */
    public List<MineListBean.MineExtensionBean> mList = new ArrayList<>();
    private Context mContext;
    private int itemWidth = (UIsUtils.getMinScreen() - UIsUtils.dipToPx(12) * 3 - UIsUtils.dipToPx(20)) / 4;

    private MineListBean.MineBlockBean mBlockBean;

    public ExtensionAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the old one is kept. Nothing is notified here, so the caller must
     * call notifyDataSetChanged() afterwards.
     */
    public void setData(List<MineListBean.MineExtensionBean> list) {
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
        // Inflates against the parent without attaching, so RecyclerView can add the row itself.
        // Every view type uses this same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_extension_item, parent, false);

        return new ExtensionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExtensionViewHolder extensionViewHolder = (ExtensionViewHolder) holder;
        final MineListBean.MineExtensionBean extensionBean = mList.get(position);
        // The first row has no divider above it and every later row shows one. Visibility is set
        // both ways because holders are reused.
        if(position == 0){
            extensionViewHolder.divider.setVisibility(View.GONE);
        }else {
            extensionViewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Type 1 hides the second and third images and fills only the first, and type 2 shows two.
        // Any other count takes the last branch, which reads items 0, 1 and 2, so that branch
        // needs at least three entries.
        if (getItemViewType(position) == 1) {
            extensionViewHolder.img2.setVisibility(View.GONE);
            extensionViewHolder.img3.setVisibility(View.GONE);
            final MineListBean.MineExtensionItemBean extensionItemBean = extensionBean.list.get(0);
            // The custom_image tag holds a CORNER config with a radius of dipToPx(10) and is set
            // before the download call for the same image.
            extensionViewHolder.img1.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(10), true));
            ImageDownloader.getInstance().download(extensionViewHolder.img1, extensionItemBean.cur_pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
            // A new listener is set on every bind, so a reused holder opens the url of the row it
            // now shows, not the one it showed before.
            extensionViewHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "lesee_center_index_positiont1st_2");
                    Intent intent = new Intent();
                    intent.putExtra("url", extensionItemBean.url);
                    intent.setClass(mContext, BaseAgentWebActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == 2) {
            // Two-image row. The first image logs the same event as the first image of a
            // three-image row, and the second image logs the "3rd" event.
            extensionViewHolder.img2.setVisibility(View.VISIBLE);
            extensionViewHolder.img3.setVisibility(View.GONE);
            final MineListBean.MineExtensionItemBean extensionItemBean1 = extensionBean.list.get(0);
            extensionViewHolder.img1.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(10), true));
            ImageDownloader.getInstance().download(extensionViewHolder.img1, extensionItemBean1.cur_pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
            extensionViewHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "lesee_center_index_positiont2nd_2");
                    Intent intent = new Intent();
                    intent.putExtra("url", extensionItemBean1.url);
                    intent.setClass(mContext, BaseAgentWebActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // The second item fills img2, so the bean's list must hold at least two entries here.
            final MineListBean.MineExtensionItemBean extensionItemBean2 = extensionBean.list.get(1);
            extensionViewHolder.img2.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(10), true));
            ImageDownloader.getInstance().download(extensionViewHolder.img2, extensionItemBean2.cur_pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
            extensionViewHolder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "lesee_center_index_positiont3rd_2");
                    Intent intent = new Intent();
                    intent.putExtra("url", extensionItemBean2.url);
                    intent.setClass(mContext, BaseAgentWebActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Three-image row. Items 0, 1 and 2 fill img1, img2 and img3 in that order, each with
            // its own url.
            extensionViewHolder.img2.setVisibility(View.VISIBLE);
            extensionViewHolder.img3.setVisibility(View.VISIBLE);
            final MineListBean.MineExtensionItemBean extensionItemBean3 = extensionBean.list.get(0);
            extensionViewHolder.img1.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(10), true));
            ImageDownloader.getInstance().download(extensionViewHolder.img1, extensionItemBean3.cur_pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
            extensionViewHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "lesee_center_index_positiont2nd_2");
                    Intent intent = new Intent();
                    intent.putExtra("url", extensionItemBean3.url);
                    intent.setClass(mContext, BaseAgentWebActivity.class);
                    mContext.startActivity(intent);
                }
            });
            final MineListBean.MineExtensionItemBean extensionItemBean4 = extensionBean.list.get(1);
            extensionViewHolder.img2.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(10), true));
            ImageDownloader.getInstance().download(extensionViewHolder.img2, extensionItemBean4.cur_pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
            extensionViewHolder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "lesee_center_index_positiont3rd_2");
                    Intent intent = new Intent();
                    intent.putExtra("url", extensionItemBean4.url);
                    intent.setClass(mContext, BaseAgentWebActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // Only this branch shows img3, and its event name is used nowhere else in this
            // adapter.
            final MineListBean.MineExtensionItemBean extensionItemBean5 = extensionBean.list.get(2);
            extensionViewHolder.img3.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(10), true));
            ImageDownloader.getInstance().download(extensionViewHolder.img3, extensionItemBean5.cur_pic, R.drawable.transparent, ImageView.ScaleType.FIT_XY, true, true);
            extensionViewHolder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "lesee_center_index_positiont4th_2");
                    Intent intent = new Intent();
                    intent.putExtra("url", extensionItemBean5.url);
                    intent.setClass(mContext, BaseAgentWebActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    // The view type is the number of images in the row.
    @Override
    public int getItemViewType(int position) {
        // Returns the size of the bean's own list, so a bean with two items gives type 2. The
        // fallback of 1 is reached only if mList has been set to null directly, since setData()
        // never stores null.
        if (mList != null) {
            return mList.get(position).list.size();
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the row's divider and its three image slots; onBindViewHolder() decides which of them
     * are visible.
     */
    class ExtensionViewHolder extends RecyclerView.ViewHolder {
        View mView;
        View divider;
        ImageView img1;
        ImageView img2;
        ImageView img3;

        public ExtensionViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            divider = itemView.findViewById(R.id.divider);
            img1 = (ImageView) itemView.findViewById(R.id.image1);
            img2 = (ImageView) itemView.findViewById(R.id.image2);
            img3 = (ImageView) itemView.findViewById(R.id.image3);
        }
    }
}
