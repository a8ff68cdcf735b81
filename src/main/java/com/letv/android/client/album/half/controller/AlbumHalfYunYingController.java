/*
 * Drives a horizontal card of promotional items in the half-screen album page. setData takes a
 * list of HomeMetaData, records the card's position, style and title, and sizes the layout; the
 * base recycler controller then asks for view holders and binds each visible item. Binding fills
 * an image and two shortened text lines, switching to a red variant when an item has a pic400_250
 * picture, and reports each position's exposure once. Clicking an item opens its target through
 * UIControllerUtils and reports a click with a 1-based position.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.HashSet;
import java.util.Set;

public class AlbumHalfYunYingController
        extends AlbumHalfRecyclerViewController<HomeMetaData, AlbumHalfYunYingController.YunYingCardViewHolder> {

    /**
     * Highest 1-based position bound so far: binding position 4 raises it to 5, and a later bind
     * of position 2 leaves it at 5.
     */
    private int mHasReviewedVideoCount = 0;
    /**
     * Positions, stored as strings, whose exposure has already been reported; the shown code never
     * removes entries, so scrolling back to an item does not report it again.
     */
    public Set<String> sExposedSet = new HashSet();

    public AlbumHalfYunYingController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer mPlayer) {
        super(context, halfFragment, mPlayer);
        // Expanding gets a listener that does nothing, so the more button has no effect on this
        // card.
        this.onExpendMoreClick = new View.OnClickListener() {
            public void onClick(View view) {
            }
        };
    }

    protected void onClickItem(HomeMetaData homeMetaData, int pos) {
        if (homeMetaData != null) {
            UIControllerUtils.gotoActivity(this.mContext, homeMetaData);
            // Click statistics use the 1-based position, so tapping the first item reports 1.
            statistics(true, "h33", pos + 1, this.mCardTitle, "", false, true);
        }
    }

    public void statisticsCardExposure() {
        if (this.mHasStatisticsShow) {
            // Whole-card exposure passes -1 as its position, unlike the per-item exposure reported
            // while binding.
            statistics(false, "h33", -1, this.mCardTitle, "", false, false);
        }
    }

    public void setData(AlbumCardList.CardArrayList<HomeMetaData> data, AlbumPageCard mPageCard) {
        // Reset first, so a null or empty list leaves the controller at position -1 and keeps the
        // previous mList.
        this.controllerPosition = -1;
        if (!BaseTypeUtils.isListEmpty(data)) {
            this.mList = data;
            this.controllerPosition = mPageCard.yunYing.position;
            // Style falls back to 518 when the data carries none; configCloseRecyclerView styles
            // only that value.
            String cardStyle = StringUtils.getString(data.cardStyle, "518");
            setCardParams(data.cardRows, cardStyle, data.cardTitle);
            setLayoutParams(mPageCard, mPageCard.yunYing, this.mList.size());
        }
    }

    protected boolean isShowHeadContent() {
        return false;
    }

    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<YunYingCardViewHolder> itemViewHolder, HomeMetaData data, int index, int cardExpandPosition) {
    }

    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<YunYingCardViewHolder> itemViewHolder, HomeMetaData data, int pos) {
        fillData(itemViewHolder.mCardHolder, data);
        // Exposure is reported only the first time a position is bound, with set membership as the
        // guard.
        if (!this.sExposedSet.contains("" + pos)) {
            this.sExposedSet.add("" + pos);
            LogInfo.log("xiaoyu", "index -- > " + pos + ",name --> " + data.nameCn);
            statistics(false, "h33", pos + 1, this.mCardTitle, "", false, true);
        }
        int bigPos = pos + 1;
        if (bigPos > this.mHasReviewedVideoCount) {
            this.mHasReviewedVideoCount = bigPos;
        }
    }

    private void fillData(final YunYingCardViewHolder viewHolder, HomeMetaData data) {
        // The default variant indents the title 48dp; the red variant below uses 50dp instead.
        int padding = UIsUtils.dipToPx(48.0f);
        ImageView iv_img = viewHolder.image;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.titleLayout.getLayoutParams();
        // A non-empty pic400_250 selects the red variant: its layout and the redPot overlay are
        // shown, the default layout is hidden, and the main picture goes into imageRed rather than
        // image.
        if (!TextUtils.isEmpty(data.pic400_250)) {
            iv_img = viewHolder.imageRed;
            padding = UIsUtils.dipToPx(50.0f);
            viewHolder.redLayout.setVisibility(View.VISIBLE);
            viewHolder.defaultLayout.setVisibility(View.GONE);
            viewHolder.redPot.setVisibility(View.VISIBLE);
            ImageDownloader.getInstance().download(viewHolder.redPot, data.pic400_250, R.drawable.red_pot, ImageView.ScaleType.FIT_XY);
        } else {
            viewHolder.redLayout.setVisibility(View.GONE);
            viewHolder.defaultLayout.setVisibility(View.VISIBLE);
            viewHolder.redPot.setVisibility(View.GONE);
        }
        params.setMargins(padding, 0, 0, 0);
        // Final copy so the anonymous Glide target can reach whichever view was chosen above.
        final ImageView imageView = iv_img;
        // pic169 is center-cropped, shown with a placeholder while it loads, and then replaced by
        // a drawable rounded to 7dp corners.
        Glide.with(iv_img.getContext()).asBitmap().load(data.pic169).centerCrop()
                .placeholder(R.drawable.yuying_place_holder).into(new BitmapImageViewTarget(iv_img) {
            protected void setResource(Bitmap resource) {
                // Without a context there are no resources for the rounded drawable, so the loaded
                // bitmap is not set.
                if (AlbumHalfYunYingController.this.mContext != null) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                            .create(AlbumHalfYunYingController.this.mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(UIsUtils.dipToPx(7.0f));
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            }
        });
        String title = data.nameCn;
        String subTitle = data.subTitle;
        // Titles longer than 6 characters are cut to their first 6, so an 8-character name keeps
        // 6; empty or short values pass through unchanged.
        if (!(TextUtils.isEmpty(data.nameCn) || data.nameCn.length() <= 6)) {
            title = data.nameCn.substring(0, 6);
        }
        // Subtitles are capped at 7 characters in the same way.
        if (!(TextUtils.isEmpty(data.subTitle) || data.subTitle.length() <= 7)) {
            subTitle = data.subTitle.substring(0, 7);
        }
        viewHolder.title.setText(title);
        viewHolder.subTitle.setText(subTitle);
    }

    protected void configCloseRecyclerView() {
        super.configCloseRecyclerView();
        int padding = UIsUtils.dipToPx(5.0f);
        // Only style 518 gets 5dp side padding and the letv_color_FDF4E7 background.
        if (this.mCloseRecyclerView != null && "518".equals(this.mCardStyle)) {
            this.mCloseRecyclerView.setPadding(padding, 0, padding, 0);
            this.mCloseRecyclerView.setBackgroundColor(this.mContext.getResources().getColor(R.color.letv_color_FDF4E7));
        }
    }

    public YunYingCardViewHolder createCardItemHolder(LayoutParser layoutParser, String tag) {
        return new YunYingCardViewHolder(this.mContext, layoutParser, tag);
    }

    /**
     * View references for one item, filled by name from the parsed card layout.
     */
    public static class YunYingCardViewHolder {
        public ImageView image;
        public ImageView imageRed;
        public ImageView redPot;
        public TextView subTitle;
        public TextView title;
        public RelativeLayout titleLayout;
        public RelativeLayout redLayout;
        public RelativeLayout defaultLayout;

        public YunYingCardViewHolder(Context mContext, LayoutParser layoutParser, String layoutId) {
            this.image = layoutParser.getViewByName(layoutId, "image", new ImageView(mContext));
            this.imageRed = layoutParser.getViewByName(layoutId, "red_image", new ImageView(mContext));
            this.redPot = layoutParser.getViewByName(layoutId, "red_pot", new ImageView(mContext));
            this.title = layoutParser.getViewByName(layoutId, "title", new TextView(mContext));
            this.subTitle = layoutParser.getViewByName(layoutId, "sub_title", new TextView(mContext));
            this.titleLayout = layoutParser.getViewByName(layoutId, "title_layout", new RelativeLayout(mContext));
            this.redLayout = layoutParser.getViewByName(layoutId, "red_layout", new RelativeLayout(mContext));
            this.defaultLayout = layoutParser.getViewByName(layoutId, "default_layout", new RelativeLayout(mContext));
        }
    }
}
