/*
 * Displays a list of albums in a two-column grid, where each list row holds the album at index
 * 2×row and the one after it. getCount turns the album count into a row count. getView sizes both
 * cells from the screen width and fills each cell through setViewProcess. A tap on a filled cell
 * calls jump, which dispatches a message to start album playback for that album's pid and vid. The
 * data list is kept as passed in, not copied, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.letv.android.client.album.half.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.adapter.ViewHolder;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.utils.EpisodeTitleUtils;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.constant.PlayConstant;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

public class AlbumListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Flat album list; row r reads entries 2r and 2r+1, so the row count is half this size,
     * rounded up.
     */
    private ArrayList<AlbumInfo> mData;

    public AlbumListAdapter(Context context, ArrayList<AlbumInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    // Each row shows two albums side by side.
    @Override
    public int getCount() {
        // Returns no rows for an empty list before size() is read.
        if (BaseTypeUtils.isListEmpty(this.mData)) {
            return 0;
        }
        int albumSize = this.mData.size();
        if (albumSize > 0) {
            // Rounds up so an odd trailing album still gets a row: 6 albums give 6 >> 1 = 3 rows,
            // and 5 albums give 5 / 2 + 1 = 3 rows.
            return albumSize % 2 == 0 ? albumSize >> 1 : (albumSize / 2) + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns only the left album of the row, at index 2×position; the right album is not
        // reachable through getItem.
        return this.mData.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup convertViewGroup) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView, R.layout.home_list_item_layout);
        View theme0 = holder.getView(R.id.home_simple_item_0);
        View theme1 = holder.getView(R.id.home_simple_item_1);
        ImageView theme0_image = (ImageView) holder.getView(R.id.home_simple_item_0, R.id.home_simple_item_image);
        TextView theme0_title = (TextView) holder.getView(R.id.home_simple_item_0, R.id.home_simple_item_title);
        TextView theme0_subTitle = (TextView) holder.getView(R.id.home_simple_item_0, R.id.home_simple_item_subtitle);
        TextView theme0_leftLabel = (TextView) holder.getView(R.id.home_simple_item_0, R.id.left_lable);
        TextView theme0_rightLabel = (TextView) holder.getView(R.id.home_simple_item_0, R.id.right_lable);
        View theme0_bottomLabel = holder.getView(R.id.home_simple_item_0, R.id.lable_bottom);
        ImageView theme1_image = (ImageView) holder.getView(R.id.home_simple_item_1, R.id.home_simple_item_image);
        TextView theme1_title = (TextView) holder.getView(R.id.home_simple_item_1, R.id.home_simple_item_title);
        TextView theme1_subTitle = (TextView) holder.getView(R.id.home_simple_item_1, R.id.home_simple_item_subtitle);
        TextView theme1_leftLabel = (TextView) holder.getView(R.id.home_simple_item_1, R.id.left_lable);
        TextView theme1_rightLabel = (TextView) holder.getView(R.id.home_simple_item_1, R.id.right_lable);
        View theme1_bottomLabel = holder.getView(R.id.home_simple_item_1, R.id.lable_bottom);
        // Splits the screen width, minus 28dp, between two cells; on a 1080px-wide screen at
        // density 3, 28dp is 84px, so each cell is (1080 - 84) / 2 = 498px wide.
        int itemWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(28.0f)) / 2;
        // Keeps the image at 16:9, so 498 × 9 / 16 gives 280px after integer division.
        int itemHeight = (itemWidth * 9) / 16;
        theme0.getLayoutParams().width = itemWidth;
        theme1.getLayoutParams().width = itemWidth;
        theme0_image.getLayoutParams().height = itemHeight;
        theme1_image.getLayoutParams().height = itemHeight;
        int index0 = position * 2;
        int index1 = index0 + 1;
        // The left cell's index is always in range for rows under getCount; the check guards the
        // case where the list shrank without a refresh.
        if (this.mData.size() > index0) {
            setViewProcess(theme0, theme0_bottomLabel, theme0_image, theme0_title, theme0_subTitle, theme0_leftLabel, theme0_rightLabel, this.mData.get(index0));
        }
        if (this.mData.size() > index1) {
            setViewProcess(theme1, theme1_bottomLabel, theme1_image, theme1_title, theme1_subTitle, theme1_leftLabel, theme1_rightLabel, this.mData.get(index1));
        } else {
            // Hides the right cell in the last row when the album count is odd; setViewProcess
            // sets it visible again when this view is recycled for a full row.
            theme1.setVisibility(View.INVISIBLE);
        }
        return holder.getConvertView();
    }

    /**
     * Binds one album into one cell; a null album hides the cell and clears its click listener so
     * a recycled view cannot open the album it showed earlier.
     */
    private void setViewProcess(final View view, View bottomLabel, ImageView image, TextView title, TextView subTitle, TextView leftLabel, TextView rightLabel, final AlbumInfo data) {
        if (data == null) {
            view.setOnClickListener(null);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Puts the corner-rounding config in the image tag before the download so the downloader
        // draws a 2dp rounded bitmap.
        image.setTag(R.id.custom_image, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, UIsUtils.dipToPx(2.0f), true));
        ImageDownloader.getInstance().download(image, data.pic, R.drawable.placeholder_corner, ImageView.ScaleType.FIT_XY, true, true);
        EpisodeTitleUtils.setTitle(data.nameCn, view, title, data.subTitle, subTitle);
        EpisodeTitleUtils.setBottomLable(bottomLabel, leftLabel, data.leftCorner, rightLabel, data.rightCorner);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumListAdapter.this.jump(data);
            }
        });
    }

    private void jump(AlbumInfo info) {
        if (info != null) {
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(this.mContext).create(info.pid, info.vid, PlayConstant.VideoType.Normal, 24, info.noCopyright, info.externalUrl, info.needPay())));
        }
    }
}
