/*
 * Fills an album card's view holder with its poster image, title, comma-joined metadata text and
 * corner tag, and reshapes the card for landscape. Binding code passes a holder and a video or
 * album bean to these protected helpers, which consult the fragment to decide whether the card
 * shows the item now playing. The image setters load the poster first and then stop before
 * changing playing-state visibility when the border view carries the R.id.pagecard_view_default
 * tag. configVipTag creates a portrait tag view once per holder and, on every call, chooses
 * between that view and the landscape tag.
 */
package com.letv.android.client.album.half.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfBaseController;
import com.letv.android.client.commonlib.utils.EpisodeTitleUtils;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.UIsUtils;

public class AlbumCardInfoSetterBase {

    /**
     * Asked whether a bean is the playing item, and its sHasFindPlayingVideoInWatch flag also
     * gates the album playing border.
     */
    protected AlbumHalfFragment mFragment;
    protected Context mContext;

    public AlbumCardInfoSetterBase(Context context, AlbumHalfFragment mFragment) {
        this.mContext = context;
        this.mFragment = mFragment;
    }

    /**
     * 全屏状态下视图处理
     */
    protected void initViewInFull(AlbumHalfBaseController.AlbumCardViewHolder holder, boolean force) {
        // Runs only when the device is landscape and force is true; nothing in this method undoes
        // these changes for portrait.
        if (UIsUtils.isLandscape(mContext) && force) {
            holder.root.setPadding(0, 0, 0, 0);
            holder.imageFrame.setVisibility(View.GONE);// 视频图片
            holder.descView.setVisibility(View.GONE);// 视频描述
            holder.playCountView.setVisibility(View.GONE);// 视频播放次数
            holder.bottomLine.setVisibility(View.GONE);// 底部分隔线
            // A freshly built RelativeLayout.LayoutParams carries no positioning rules, so the
            // title drops any rules from its previous params and becomes a 44dp row with its text
            // vertically centred.
            LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLayoutParams.rightMargin = 0;
            titleLayoutParams.height = UIsUtils.dipToPx(44);
            holder.titleView.setPadding(UIsUtils.dipToPx(12), 0, 0, 0);
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(titleLayoutParams);
            // The existing params are edited in place rather than reassigned, so the 1px height
            // applies when the view is next laid out.
            LayoutParams lineLayoutParams = (LayoutParams) holder.bottomLineFull.getLayoutParams();
            if (lineLayoutParams != null) {
                lineLayoutParams.height = 1;
            }
            holder.bottomLineFull.setBackgroundColor(AlbumHalfBaseController.BaseColor.COLOR_LANDSCAPE_DIVIDER);
            holder.bottomLineFull.setVisibility(View.VISIBLE);
        }
    }

    protected void setImage(VideoBean data, AlbumHalfBaseController.AlbumCardViewHolder holder, boolean isStreamTab, boolean isLargeUrl) {
        // isLargeUrl picks the 300x400 poster URL instead of the default one; the placeholder here
        // has no rounded corners.
        ImageDownloader.getInstance().download(holder.imageView, isLargeUrl ? data.getUrl300_400() : data.getUrl(), R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY, true, true);
        // A non-null tag means the playing indicator is set elsewhere, so only the image load
        // happens.
        if (holder.playingBorderView.getTag(R.id.pagecard_view_default) != null) {
            return;
        }
        // Only the stream tab marks the playing item, and the border and "now playing" layout are
        // always shown or hidden together.
        if (isStreamTab && mFragment.isPlayingVideo(data)) {
            holder.playingBorderView.setVisibility(View.VISIBLE);
            holder.curPlayingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.playingBorderView.setVisibility(View.GONE);
            holder.curPlayingLayout.setVisibility(View.GONE);
        }
    }

    protected void setTitle(VideoBean data, AlbumHalfBaseController.AlbumCardViewHolder holder, String title, boolean isAlbum) {
        holder.titleView.setText(title);
    }

    /**
     * 设置海报图片
     * 
     * @param data
     * @param holder
     * @param isStreamTag
     */
    protected void setImageForAlbum(AlbumInfo data, AlbumHalfBaseController.AlbumCardViewHolder holder, boolean isStreamTag, boolean isLargeUrl) {
        // Same flow as setImage but with the album's pic_300_400 URL and the rounded-corner
        // placeholder.
        ImageDownloader.getInstance().download(holder.imageView, isLargeUrl ? data.pic_300_400 : data.getUrl(), R.drawable.placeholder_corner, ImageView.ScaleType.FIT_XY, true, true);
        if (holder.playingBorderView.getTag(R.id.pagecard_view_default) != null) {
            return;
        }
        // Besides the stream tab and playing checks, the fragment must not yet have found the
        // playing video in the watch list; the 1dp padding insets the image and shadow (shadow top
        // excluded) inside the border, and the else branch zeroes the padding so a card drawn as
        // playing earlier loses the inset.
        if (isStreamTag && mFragment.isPlayingVideo(data) && !mFragment.sHasFindPlayingVideoInWatch) {
            int l = UIsUtils.dipToPx(1);
            holder.imageView.setPadding(l, l, l, l);
            holder.shadow.setPadding(l, 0, l, l);
            holder.playingBorderView.setVisibility(View.VISIBLE);
        } else {
            holder.playingBorderView.setVisibility(View.GONE);
            holder.imageView.setPadding(0, 0, 0, 0);
            holder.shadow.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Joins area, release date and sub-category with commas, skipping empty parts; on the stream
     * tab a non-empty area wins, otherwise dataArea is used. Example: area "US", empty date, empty
     * sub-category gives "US," and the trim below makes "US"; all empty gives "".
     */
    protected String getJoinStr1(VideoBean data, boolean isStreamTag) {
        String joined = "";
        if (isStreamTag && !TextUtils.isEmpty(data.area)) {
            joined = data.area + ",";
        } else {
            if (!TextUtils.isEmpty(data.dataArea)) {
                joined = data.dataArea + ",";
            }
        }

        if (!TextUtils.isEmpty(data.releaseDate)) {
            joined += data.releaseDate + ",";
        }
        if (!TextUtils.isEmpty(data.subCategory)) {
            joined += data.subCategory;
        }
        // Each step appends at most one comma, so removing a single trailing comma is enough.
        if (joined.endsWith(",")) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * Same joining as getJoinStr1 but ends with type name and style. Example, not stream tab:
     * dataArea "CN", date "2015", empty type, style "Drama" gives "CN,2015,Drama".
     */
    protected String getJoinStr2(VideoBean data, boolean isStreamTag) {
        String joined = "";
        if (isStreamTag && !TextUtils.isEmpty(data.area)) {
            joined = data.area + ",";
        } else {
            if (!TextUtils.isEmpty(data.dataArea)) {
                joined = data.dataArea + ",";
            }
        }

        if (!TextUtils.isEmpty(data.releaseDate)) {
            joined += data.releaseDate + ",";
        }
        if (!TextUtils.isEmpty(data.videoTypeName)) {
            joined += data.videoTypeName + ",";
        }
        if (!TextUtils.isEmpty(data.style)) {
            joined += data.style;
        }
        if (joined.endsWith(",")) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * Portrait tag built in code: white 10dp centred text on a gold background; its size comes
     * from the caller's layout params.
     */
    private TextView getVipTagForHalf() {
        TextView vipTag = new TextView(mContext);
        vipTag.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
        vipTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        vipTag.setGravity(Gravity.CENTER);
        vipTag.setBackgroundResource(R.color.letv_color_ffe2b26d);
        return vipTag;
    }

    protected void configVipTag(VideoBean data, AlbumHalfBaseController.AlbumCardViewHolder holder) {
        // Created once per holder, only in portrait and only when the image frame has params;
        // sized 27x16dp and placed at the frame's left and top margins so it sits on the poster's
        // top-left corner inside the RelativeLayout root.
        if (holder.halfVipTag == null && !UIsUtils.isLandscape()) {
            LayoutParams fatherLP = (LayoutParams) holder.imageFrame.getLayoutParams();
            if (fatherLP != null) {
                LayoutParams vipTagLP = new LayoutParams(UIsUtils.dipToPx(27), UIsUtils.dipToPx(16));
                vipTagLP.setMargins(fatherLP.leftMargin, fatherLP.topMargin, 0, 0);
                holder.halfVipTag = getVipTagForHalf();
                ((RelativeLayout) holder.root).addView(holder.halfVipTag, vipTagLP);
            }
        }

        String tagText = data.leftSubscipt;

        // Landscape uses fullVipTag with a fixed colour; portrait uses halfVipTag with the bean's
        // colour; empty text, or portrait without a half tag, hides both.
        if (!TextUtils.isEmpty(tagText) && UIsUtils.isLandscape()) {
            holder.fullVipTag.setVisibility(View.VISIBLE);
            holder.fullVipTag.setText(tagText);
            setTagColor(holder.fullVipTag, "#DAB176");
            if (holder.halfVipTag != null) {
                holder.halfVipTag.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(tagText) && !UIsUtils.isLandscape() && holder.halfVipTag != null) {
            holder.halfVipTag.setVisibility(View.VISIBLE);
            holder.halfVipTag.setText(tagText);
            setTagColor(holder.halfVipTag, data.leftSubsciptColor);
            holder.fullVipTag.setVisibility(View.GONE);
        } else {
            if (holder.halfVipTag != null)
                holder.halfVipTag.setVisibility(View.GONE);
            holder.fullVipTag.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or unparseable colour leaves the view's previous background in place.
     */
    void setTagColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            int col = EpisodeTitleUtils.getIntColor(color);
            // -100 means the color string could not be parsed
            if (col != -100) {
                view.setBackgroundColor(col);
            }
        }
    }

    /**
     * Null views are ignored; empty text hides the view so it takes no space.
     */
    void updateTextViewVisible(TextView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(view.getText())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only portrait with a visible, non-empty description gets a one-line title; every other case
     * allows two lines and hides the description, even in landscape when it has text.
     */
    void configTitleMaxLines(AlbumHalfBaseController.AlbumCardViewHolder holder, boolean isLand) {
        if (!isLand && holder.descView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(holder.descView.getText())) {
            // description 有内容且可见时，单行显示title
            holder.titleView.setMaxLines(1);
        } else {
            holder.titleView.setMaxLines(2);
            holder.descView.setVisibility(View.GONE);
        }
    }
}
