/*
 * A list adapter that turns each AlbumInfo into a row with a poster, a title, a subtitle and
 * labelled type, director and starring lines, each shown only when non-empty. When the show-order
 * string is "1", it adds a numbered badge. Clicking a row dispatches a start-activity message
 * through LeMessageManager to open the album player for that entry.
 */
package com.letv.android.client.album.half.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.adapter.ViewHolder;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.constant.PlayConstant;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

/**
 * 子专辑Adapter
 *
 */
public class AlbumCollectionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AlbumInfo> mData;
    //是否显示序号
    private String mShowOrder;

    public AlbumCollectionAdapter(Context mContext, ArrayList<AlbumInfo> list, String showOrder) {
        this.mContext = mContext;
        this.mData = list;
        this.mShowOrder = showOrder;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        if (BaseTypeUtils.isListEmpty(mData)) {
            return 0;
        }
        int count = mData.size();
        if (count > 0) {
            return count;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Relies on position being below getCount; no bounds check is made here.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row comes from ViewHolder.get with the passed convertView, so each branch below sets
        // visibility both ways to overwrite whatever a reused row showed last.
        ViewHolder holder = ViewHolder.get(mContext, convertView, R.layout.album_collection_item_layout);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView subTitle = (TextView) holder.getView(R.id.sub_title);
        TextView num = (TextView) holder.getView(R.id.num);
        TextView sub_category = (TextView) holder.getView(R.id.sub_category);
        TextView actor = (TextView) holder.getView(R.id.actor);
        TextView starring = (TextView) holder.getView(R.id.starring);
        ImageView image = (ImageView) holder.getView(R.id.image);
        View numLayout = holder.getView(R.id.num_layout);

        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.album_collection_item);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // Only the first row gets a 10 dp top margin; the else resets it to 0 for a reused row.
        if (position == 0) {
            params.topMargin = UIsUtils.dipToPx(10);
        } else {
            params.topMargin = UIsUtils.dipToPx(0);
        }

        final AlbumInfo albumInfo = mData.get(position);
        if (albumInfo != null) {
            // Uses pic_300_400 when it is present, otherwise pic400_300; TextUtils.isEmpty treats
            // null as empty.
            String pic = TextUtils.isEmpty(albumInfo.pic_300_400) ? albumInfo.pic400_300 : albumInfo.pic_300_400;
            ImageDownloader.getInstance().download(image, pic, R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY, true, true);
            title.setText(albumInfo.nameCn);
            subTitle.setText(albumInfo.subTitle);

            if (!TextUtils.isEmpty(albumInfo.subCategory)) {
                sub_category.setVisibility(View.VISIBLE);
                sub_category.setText("类型:" + albumInfo.subCategory);
            } else {
                sub_category.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(albumInfo.directory)) {
                actor.setVisibility(View.VISIBLE);
                actor.setText("导演:" + albumInfo.directory);
            } else {
                actor.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(albumInfo.starring)) {
                starring.setVisibility(View.VISIBLE);
                starring.setText("主演:" + albumInfo.starring);
            } else {
                starring.setVisibility(View.GONE);
            }

            if ("1".equals(mShowOrder)) {
                numLayout.setVisibility(View.VISIBLE);
                // The badge number is one-based: position 4 shows "5" with back4_shape.
                num.setText(String.valueOf(position + 1));
                // Rows 1 to 3 each get their own badge background, and every later row shares
                // back4_shape.
                switch (position) {
                    case 0:
                        numLayout.setBackgroundResource(R.drawable.back1_shape);
                        break;
                    case 1:
                        numLayout.setBackgroundResource(R.drawable.back2_shape);
                        break;
                    case 2:
                        numLayout.setBackgroundResource(R.drawable.back3_shape);
                        break;
                    default:
                        numLayout.setBackgroundResource(R.drawable.back4_shape);
                        break;
                }

            } else {
                numLayout.setVisibility(View.GONE);
            }
        }

        // The listener is set even when the entry is null; jump then does nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jump(albumInfo);
            }
        });

        return holder.getConvertView();
    }

    private void jump(AlbumInfo albumInfo) {
        if (albumInfo != null) {
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create(albumInfo.pid, albumInfo.vid, PlayConstant.VideoType.Normal, 1, albumInfo.noCopyright, albumInfo.externalUrl, albumInfo.needPay())));
        }
    }

}
