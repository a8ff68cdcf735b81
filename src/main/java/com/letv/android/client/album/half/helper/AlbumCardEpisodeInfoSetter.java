/*
 * Fills half-screen episode cards for grid, periods and list layouts from a VideoBean. The public
 * entry points pass positional flags into setData, which guards against a missing fragment, holder
 * or bean. setData sends GRID to setGridInfo and PERIODS or LIST to setListInfo, then calls
 * configTitleMaxLines with false. Both fillers read the owning fragment's playing and played
 * state, download map and Lebox flag, and list cards also read the album's varietyShow value.
 * getDay turns a yyyyMMdd episode string into a dashed date for the list badge.
 */
package com.letv.android.client.album.half.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfBaseController.AlbumCardViewHolder;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

/**
 * 栅格、序列、列表card的数据填充
 *
 */
public class AlbumCardEpisodeInfoSetter extends AlbumCardInfoSetterBase{
    /** CardType */
    public static final int GRID = 1;
    /**
     * Card type values for setData. PERIODS and LIST share setListInfo, and any other value only
     * reaches configTitleMaxLines.
     */
    public static final int PERIODS = 2;
    public static final int LIST = 3;

    public AlbumCardEpisodeInfoSetter(Context context, AlbumHalfFragment fragment) {
        super(context, fragment);
    }

    /**
     * Passes true as setData's isHotAlbumList, false as its isExpand and true as its isAnim.
     */
    public void setExpandData(LetvBaseBean bean, AlbumCardViewHolder holder, int cardType) {
        setData(bean, holder, true, false, true, cardType);
    }

    /**
     * Forwards true as the five-argument overload's isHotAlbumList and the caller's isHotAlbumList
     * as its isAnim. The call ends as setData(bean, holder, true, isHotAlbumList, false,
     * cardType).
     */
    public void setCloseData(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList, int cardType) {
        setCloseData(bean, holder, true, isHotAlbumList, cardType);
    }

    /**
     * The caller's isAnim lands in setData's isExpand position, and setData's isAnim is always
     * false from here.
     */
    public void setCloseData(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isAnim, int cardType) {
        setData(bean, holder, isHotAlbumList, isAnim, false, cardType);
    }

    private void setData(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isExpand, boolean isAnim, int cardType) {
        if (mFragment == null || holder == null || bean == null)
            return;
        switch (cardType) {
            case GRID:
                setGridInfo(bean, holder, isExpand, isAnim);
                break;
            case PERIODS:
            case LIST:
                setListInfo(bean, holder, isHotAlbumList, isExpand, isAnim);
                break;
        }
        // Always passes false, after whichever filler ran.
        configTitleMaxLines(holder, false);
    }

    /**
     * Grid cells show a short episode label. Features use episode and get the VIP tag only when
     * needPay is true. Non-features always get a preview tag on a translucent gray ARGB background
     * and use episode, or porder when episode is empty.
     */
    private void setGridInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isExpand, boolean isAnim) {
        if (!(bean instanceof VideoBean)) {
            return;
        }
        VideoBean video = (VideoBean) bean;
        TextView titleView = holder.titleView;
        TextView tagView = holder.tagView;
        String content = "";
        if (video.isFeature()) {
            content = video.episode;
            if (video.needPay()) {
                tagView.setText("");
                tagView.setBackgroundResource(R.drawable.vip_tag_half_screen);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundColor(0x73888888);
            tagView.setText(mContext.getResources().getString(R.string.episode_preview));
            if (!TextUtils.isEmpty(video.episode)) {
                content = video.episode;
            } else {
                content = video.porder;
            }
        }
        // Labels longer than three characters shrink to 12dip, so 12 keeps its size and 1024
        // shrinks. Shorter labels keep whatever size the view already had.
        if (!TextUtils.isEmpty(content) && content.length() > 3) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        titleView.setText(content);

        boolean playingVideo = mFragment.isPlayingVideo(video);
        if (playingVideo) {
            holder.playingTag.setVisibility(View.VISIBLE);
        } else {
            holder.playingTag.setVisibility(View.GONE);
        }
        // Uses the eight-argument holder.setData overload; this grid path is the only caller here
        // that passes the trailing true.
        holder.setData(mContext, video, mFragment.mDownloadVideoMap, playingVideo,
                mFragment.hasPlayed(video), isExpand, isAnim, true);
        
        // On Lebox the download icon is set visible after holder.setData, so it replaces whatever
        // visibility that call left.
        if (mFragment.isLebox()) {
            holder.downloadView.setImageResource(R.drawable.downloaded_page_episode_icon);
            holder.downloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isAnim is true here only through setExpandData; from setCloseData it is false, so closed
     * cards always take the detailed branch below.
     */
    private void setListInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isExpand, boolean isAnim) {
        if (!(bean instanceof VideoBean)) {
            return;
        }
        final VideoBean video = (VideoBean) bean;
        initViewInFull(holder, isAnim);
        int cid = video.cid;
        String title = video.nameCn;
        // For cid 11, a feature shows subTitle as its title, while other videos keep nameCn.
        if (cid == 11) {
            title = video.isFeature() ? video.subTitle : video.nameCn;
        }
        setTitle(video, holder, title, true);
        holder.setData(mContext, video, mFragment.mDownloadVideoMap, mFragment.isPlayingVideo(video),
                mFragment.hasPlayed(video), isExpand, isAnim);
        if (cid == 11 || cid == 16) {
            configVipTag(video, holder);
        }
        // Portrait, or any call with isAnim false, fills the description, type label, badge, count
        // and image. Landscape with isAnim true only applies the Lebox icon and a 13dip title.
        if (!UIsUtils.isLandscape(mContext) || !isAnim) {
            // 修改title显示行数
            holder.titleView.setMaxLines(2);
        	// The description is hidden when isExpand is true and isAnim false. From setCloseData
        	// this happens when the caller passed isAnim true; cid 9 with a singer shows it again
        	// below.
        	if(isExpand && !isAnim){
        		holder.descView.setVisibility(View.GONE);
        	}
            String episode = "";
            if (cid == 9) {
            	if(!TextUtils.isEmpty(video.singer)){
            		episode = mContext.getString(R.string.play_half_video_musician_title) + video.singer;
            		if(isExpand == true && isAnim == false){
            			holder.titleView.setMaxLines(1);
                		holder.descView.setVisibility(View.VISIBLE);
            		}
            	}
            } else if (cid == 11) {
                if (!TextUtils.isEmpty(video.guest)) {
                    episode = mContext.getString(R.string.episode_item_view_guest) + video.guest;
                }
            } else if (cid == 1 || cid == 1001 || cid == 2001 || cid == 1000) {
                episode = video.subTitle;
            }
            holder.descView.setText(episode);
            // Only cid 1 touches videoType, so other categories keep its previous visibility.
            if (cid == 1) {
                if (video.isFeature()) {
                    holder.videoType.setVisibility(View.VISIBLE);
                    holder.videoType.setText(R.string.video_zhenpian);
                    holder.videoType.setBackgroundResource(R.drawable.album_half_video_type_yellow);
                } else {
                    holder.videoType.setVisibility(View.GONE);
                }
            }
            // duration is scaled by 1000 before formatting, and the checks below treat an empty
            // result as having no time to show.
            String time = StringUtils.timeFormatter(video.duration * 1000);
            // cid 11, and albums with varietyShow 1, prefer the dashed air date from getDay and
            // fall back to the duration. An episode of 20160501 shows 2016-05-01, while a short
            // episode such as 12 shows the duration.
            if (cid == 11) {
                String day = getDay(video.episode);
                if (TextUtils.isEmpty(day)) {
                    if (!TextUtils.isEmpty(time)) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.shadow.setVisibility(View.VISIBLE);
                        holder.timeView.setText(time);
                    } else {
                        holder.timeView.setVisibility(View.GONE);
                        holder.shadow.setVisibility(View.GONE);
                    }
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.shadow.setVisibility(View.VISIBLE);
                    holder.timeView.setText(day);
                }
            } else {
                if(mFragment.getAlbumInfo() != null && mFragment.getAlbumInfo().varietyShow == 1){
                    String day = getDay(video.episode);
                    if (TextUtils.isEmpty(day)) {
                        if (!TextUtils.isEmpty(time)) {
                            holder.timeView.setVisibility(View.VISIBLE);
                            holder.shadow.setVisibility(View.VISIBLE);
                            holder.timeView.setText(time);
                        } else {
                            holder.timeView.setVisibility(View.GONE);
                            holder.shadow.setVisibility(View.GONE);
                        }
                    } else {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.shadow.setVisibility(View.VISIBLE);
                        holder.timeView.setText(day);
                    }
                }else{
                    if (TextUtils.isEmpty(time)) {
                        holder.timeView.setVisibility(View.GONE);
                        holder.shadow.setVisibility(View.GONE);
    
                    } else {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.shadow.setVisibility(View.VISIBLE);
                        holder.timeView.setText(time);
                    }
                }
            }

            // 设置播放量
            if (video.playCount == 0) {
                holder.playCountView.setVisibility(View.GONE);
            } else {
                holder.playCountView.setVisibility(View.VISIBLE);
                holder.playCountView.setText("播放量: " + EpisodeUtils.getPlayCountsToStr(video.playCount));
            }
            // The image is set only in this branch, with isHotAlbumList as setImage's third
            // argument and no animation.
            setImage(video, holder, isHotAlbumList, false);
        }else {
            if (mFragment.isLebox()) {
                holder.downloadView.setImageResource(R.drawable.downloaded_page_episode_icon);
                holder.downloadView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

    }

    /**
     * Turns an episode of at least eight characters into a dashed date by inserting at 4 and then
     * 7, since the first insert shifts later indices. 20160501 becomes 2016-0501 and then
     * 2016-05-01. Characters past the eighth stay on the end, and empty or shorter input yields an
     * empty string.
     */
    private String getDay(String episode) {
        StringBuilder builder;
        if (TextUtils.isEmpty(episode))
            return "";
        if (episode.length() >= 8) {
            // yyyyMMdd
            builder = new StringBuilder(episode);
            builder.insert(4, "-");
            builder.insert(7, "-");
            return builder.toString();
        } else {
            return "";
        }
    }
}
