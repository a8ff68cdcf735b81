/*
 * Fills the views of a half-screen album card holder from a VideoBean or AlbumInfo, picking the
 * layout rules by an integer card type. Both public entry points, setExpandData and setCloseData,
 * funnel into setData. setData checks that the fragment, holder and bean exist, hands off to one
 * per-type filler, then applies configTitleMaxLines. The fillers read shared state from the owning
 * fragment (the download map, which video is playing or has played, the isBanFanHalf flag) and the
 * device orientation. Several fillers set a view's visibility in some branches but not others, so
 * views a branch does not touch keep their earlier state.
 */
package com.letv.android.client.album.half.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfBaseController.AlbumCardViewHolder;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

/**
 * 热点、环绕声、相关推荐、猜你喜欢card的数据填充
 *
 */
public class AlbumCardCommonInfoSetter extends AlbumCardInfoSetterBase{
    /** CardType */
    public static final int CMS_OPERATE = 1;
    /**
     * Card type values accepted by setData. RELATE and YOUR_LIKE share one filler, and any other
     * value fills nothing but still reaches configTitleMaxLines.
     */
    public static final int SURROUND = 2;
    public static final int RELATE = 3;
    public static final int TOPIC_VIDEO_LIST = 4;
    public static final int TOPIC_ALBUM_LIST = 5;
    public static final int YOUR_LIKE = 6;

    public AlbumCardCommonInfoSetter(Context context, AlbumHalfFragment fragment) {
        super(context, fragment);
    }

    /**
     * Expanded entry: the hot-album-list flag is always false here, and isFullScreen is passed on
     * as setData's isAnim argument.
     */
    public void setExpandData(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isFullScreen, int cardType) {
        setData(bean, holder, false, true, isFullScreen, cardType);
    }

    /**
     * Collapsed entry: isExpand is false, so the surround and recommend fillers always take their
     * detail branch, whatever the orientation.
     */
    public void setCloseData(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isAnim, int cardType) {
        setData(bean, holder, isHotAlbumList, false, isAnim, cardType);
    }

    private void setData(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isExpand, boolean isAnim, int cardType) {
        // Returns before dispatch when the fragment, holder or bean is missing, and no view is
        // changed in that case.
        if (mFragment == null || holder == null || bean == null)
            return;
        // Each filler returns early when the bean is not the type it expects. For example,
        // SURROUND with an AlbumInfo leaves the card untouched apart from the title line limit
        // applied below.
        switch (cardType) {
            case CMS_OPERATE:
                setCmsOperateInfo(bean, holder, isAnim);
                break;
            case SURROUND:
                setSurroundInfo(bean, holder, isHotAlbumList, isExpand);
                break;
            case RELATE:
            case YOUR_LIKE:
                setRecommendInfo(bean, holder, isHotAlbumList, isExpand, isAnim);
                break;
            case TOPIC_VIDEO_LIST:
                setTopicVideoListInfo(bean, holder, isHotAlbumList);
                break;
            case TOPIC_ALBUM_LIST:
                setTopicAlbumListInfo(bean, holder, isAnim);
                break;
        }
        // Runs after every case, including an unknown card type or a bean the filler rejected, and
        // comes after any setMaxLines or setSingleLine call the filler made.
        configTitleMaxLines(holder, isAnim);
    }

    /**
     * Fills a large recommendation slot from a VideoBean only. The play count is always hidden,
     * and the duration badge and its shadow appear together only for a non-zero duration.
     */
    private void setCmsOperateInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isAnim) {
        if (!(bean instanceof VideoBean)) {
            return;
        }
        VideoBean video = (VideoBean) bean;
        setImage(video, holder, false, isAnim);
        holder.titleView.setText(video.nameCn);
        holder.descView.setSingleLine();// 场景:用户在当前半屏处于全屏状态，反转手机竖屏，因为大图推荐位的标题没有显式的设置过，会有遗留状态(两行)
        holder.descView.setText(video.subTitle);
        holder.playCountView.setVisibility(View.GONE);
        // A zero duration hides the badge. Otherwise duration is scaled by 1000 before formatting,
        // so 125 is passed as 125000.
        if (video.duration == 0) {
            holder.timeView.setVisibility(View.GONE);
            holder.shadow.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.shadow.setVisibility(View.VISIBLE);
            holder.timeView.setText(StringUtils.timeFormatter(video.duration * 1000));
        }
    }

    /**
     * Image, title, download and played state are set in every orientation. The description,
     * counts and duration badge are updated only in portrait or when collapsed, so in landscape
     * expanded mode those views keep their previous state.
     */
    private void setSurroundInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isExpand) {
        if (!(bean instanceof VideoBean)) {
            return;
        }
        initViewInFull(holder, isExpand);
        VideoBean video = (VideoBean) bean;
        setImage(video, holder, true, false);
        setTitle(video, holder, video.nameCn, true);
        holder.setData(mContext, video, mFragment.mDownloadVideoMap, mFragment.isPlayingVideo(video),
                mFragment.hasPlayed(video), isHotAlbumList, isExpand);
        // Categories 11 and 16 get the VIP tag; the recommend filler applies the same check.
        if (video.cid == 11 || video.cid == 16) {
            configVipTag(video, holder);
        }
        if (!UIsUtils.isLandscape(mContext) || !isExpand) {
            // For category 9 with a singer, the description becomes the musician label followed by
            // the singer name; otherwise this method does not touch the description text.
            if(video.cid == 9 && !TextUtils.isEmpty(video.singer)){
                holder.descView.setText(mContext.getString(R.string.play_half_video_musician_title) + video.singer);
            }
            // 番范的的播放量和发布时间显示在oneline中,非番范显示在desc中
            if (mFragment.isBanFanHalf) {
                //播放量设置
                if (video.playCount == 0) {
                    holder.playCountTv.setVisibility(View.GONE);
                } else {
                    holder.playCountTv.setVisibility(View.VISIBLE);
                    // playCountTv is shown only for a non-zero count, as the formatted count
                    // followed by the 次播放 suffix.
                    holder.playCountTv.setText(EpisodeUtils.getPlayCountsToStr(video.playCount) + "次播放");
                }
                //发布时间设置
                if (TextUtils.isEmpty(video.createTime)) {
                    holder.publicTimeTv.setVisibility(View.GONE);
                } else {
                    holder.publicTimeTv.setVisibility(View.VISIBLE);
                    holder.publicTimeTv.setText(video.createTime);
                }
            } else {
                // Outside the isBanFanHalf layout, both one-line fields are hidden and the count
                // moves to playCountView with its own label, shown only for a positive count.
                holder.playCountTv.setVisibility(View.GONE);
                holder.publicTimeTv.setVisibility(View.GONE);
                if (video.playCount > 0) {
                    holder.playCountView.setVisibility(View.VISIBLE);
                    holder.playCountView.setText("播放量: " + EpisodeUtils.getPlayCountsToStr(video.playCount));
                } else {
                    holder.playCountView.setVisibility(View.GONE);
                }
            }
            // The duration badge is hidden while this video is the one playing, and also for a
            // zero duration. When the badge is shown, its shadow stays hidden, unlike on the CMS
            // and topic cards.
            if (mFragment.isPlayingVideo(video)) {
                holder.timeView.setVisibility(View.GONE);
                holder.shadow.setVisibility(View.GONE);
            } else if (video.duration == 0) {
                holder.timeView.setVisibility(View.GONE);
                holder.shadow.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.shadow.setVisibility(View.GONE);
                holder.timeView.setText(StringUtils.timeFormatter(video.duration * 1000));
            }
        }
    }

    /**
     * Accepts a VideoBean directly or an AlbumInfo converted through convertToVideoBean, and
     * ignores any other bean. Title and line limits are chosen by cid and video type; the
     * description block, counts, badge and image are filled only in portrait or when collapsed.
     */
    private void setRecommendInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList,
            boolean isExpand, boolean isAnim) {
        VideoBean video;
        if (bean instanceof VideoBean) {
            video = (VideoBean) bean;
        } else if (bean instanceof AlbumInfo) {
            video = ((AlbumInfo) bean).convertToVideoBean();
        } else {
            return;
        }
        initViewInFull(holder, isExpand);
        int cid = video.cid;
        int videoType = video.type;

        // This rewrites the field on the VideoBean in use, so for a VideoBean argument the
        // caller's object keeps the year-only value. A later pass finds no dash and leaves it as
        // is.
        if (!TextUtils.isEmpty(video.releaseDate) && video.releaseDate.indexOf("-") != -1) {
            video.releaseDate = video.releaseDate.substring(0, video.releaseDate.indexOf("-"));// 如果video.releaseDate为2016-05-01，需要截成2016年，只显示年份
        }
        
        // 修改title显示行数
        holder.titleView.setMaxLines(2);
        // In a collapsed hot-album list the description is hidden. The category 9 branch below may
        // make it visible again when a singer is present.
        if(!isExpand && isHotAlbumList){
            holder.descView.setVisibility(View.GONE);
        }
        
        String title = "";
        // For cids 1, 2 and 5, type 1 prefers pidname (falling back to title) on a single line,
        // while other types use title on up to two lines.
        if (cid == 2 || cid == 1 || cid == 5) {
            if (videoType == 1) {
                holder.titleView.setSingleLine();
                title = video.pidname;
                if (TextUtils.isEmpty(title)) {
                    title = video.title;
                }
            } else {
                holder.titleView.setMaxLines(2);
                title = video.title;
            }
        } else if (cid == 9) {
            if (videoType == 1) {
                // 视频需要增加设置
                holder.titleView.setMaxLines(2);
            } else {
                holder.titleView.setSingleLine();
            }
        } else {
            holder.titleView.setMaxLines(2);
        }
        // Every category other than 1, 2 and 5 uses pidname when the type is 1 and pidname is
        // non-empty, else title. For example, cid 9, type 1 with an empty pidname gives title.
        if (cid != 2 && cid != 1 && cid != 5) {
            title = videoType == 1 && !TextUtils.isEmpty(video.pidname) ? video.pidname : video.title;
        }
        // Final fallback for every category: an empty result, such as type 1 with both pidname and
        // title empty, shows nameCn.
        if (android.text.TextUtils.isEmpty(title)) {
            title = video.nameCn;
        }
        setTitle(video, holder, title, true);
        holder.setData(mContext, video, mFragment.mDownloadVideoMap, mFragment.isPlayingVideo(video),
                mFragment.hasPlayed(video), isHotAlbumList, isExpand);
        if (cid == 11 || cid == 16) {
            configVipTag(video, holder);
        }
        // Landscape expanded cards skip this whole block, so this method sets none of their
        // description, counts, badge or image.
        if (!UIsUtils.isLandscape(mContext) || !isExpand) {
            String subTitle1 = "";
            String subTitle2 = "";
            // Collects up to two subtitle lines by category. A category with no rule leaves both
            // lines empty.
            if (cid == 1 || cid == 2) {
                if (videoType == 1) {
                    if (!TextUtils.isEmpty(video.director)) {
                        subTitle1 = mContext.getString(R.string.search_result_album_movie_subtitle2)
                                + video.director;
                    }

                    if (!TextUtils.isEmpty(video.starring)) {
                        subTitle2 = mContext.getString(R.string.search_result_album_movie_subtitle1)
                                + video.starring;
                    }
                }
            } else if (cid == 11) {
                if (videoType == 1) {
                    subTitle1 = video.pidsubtitle;
                } else {
                    subTitle1 = video.guest;
                }
            } else if (cid == 4 || cid == 20 || cid == 1004 || cid == 30) {
                if (videoType == 1) {
                    subTitle1 = video.subname;
                }
            } else if (cid == 16 || cid == 22 || cid == 14 || cid == 23 || cid == 34) {
                if (videoType == 1) {
                    subTitle1 = video.subname;
                } else {
                    // Non-type-1 videos in these categories show the view-type label plus
                    // getJoinStr1's text, but only when that text is non-empty.
                    String data = getJoinStr1(video, false);
                    if (!TextUtils.isEmpty(data)) {
                        subTitle1 = mContext.getString(R.string.episode_item_view_type) + data;
                    }
                }
            } else if (cid == 9) {
            	if(!TextUtils.isEmpty(video.singer)){
            		subTitle1 = mContext.getString(R.string.play_half_video_musician_title) + video.singer;
            		// A collapsed music card with a singer drops the title to one line and
            		// re-shows the description that may have been hidden above.
            		if(isExpand == false){
            			holder.titleView.setMaxLines(1);
                		holder.descView.setVisibility(View.VISIBLE);
            		}
            	}
                // Type 3 music videos add a second line built from getJoinStr2.
                if (videoType == 3) {
                    String data = getJoinStr2(video, false);
                    if (!TextUtils.isEmpty(data)) {
                        subTitle2 = mContext.getString(R.string.episode_item_view_type) + data;
                    }
                }
            } else if (cid == 5) {
                if (videoType == 1) {
                    subTitle1 = !TextUtils.isEmpty(video.subname) ? video.subname : "";
                    String data = getJoinStr1(video, false);
                    if (!TextUtils.isEmpty(data)) {
                        subTitle2 = mContext.getString(R.string.episode_item_view_type) + data;
                    }

                }
            } else {
                subTitle1 = "";
            }
            // subTitle1 takes the main description, and subTitle2 goes to desc2View only when both
            // lines exist. With no subTitle1, subTitle2 (possibly empty) fills the main
            // description, and desc2View is not written when subTitle2 is empty.
            if (TextUtils.isEmpty(subTitle1)) {
                holder.descView.setText(subTitle2);
            } else {
                holder.descView.setText(subTitle1);
                if (!TextUtils.isEmpty(subTitle2)) {
                    holder.desc2View.setText(subTitle2);
                }
            }
            // Category 1 type 1 puts the getJoinStr1 line in the first free slot. That is
            // desc3View when director and starring both exist, and the main description when
            // neither does. Otherwise it goes to desc2View and the present line moves to the main
            // description; with a director only, desc shows the director line and desc2 the type
            // line.
            if (cid == 1) {
                if (videoType == 1) {
                    String data = getJoinStr1(video, false);
                    if (!TextUtils.isEmpty(data)) {
                        if (!TextUtils.isEmpty(subTitle1) && !TextUtils.isEmpty(subTitle2)) {
                            holder.desc3View.setText(mContext.getString(R.string.episode_item_view_type) + data);
                        } else if (TextUtils.isEmpty(subTitle1) && TextUtils.isEmpty(subTitle2)) {
                            holder.descView.setText(mContext.getString(R.string.episode_item_view_type) + data);
                        } else {
                            holder.descView.setText(TextUtils.isEmpty(subTitle1) ? subTitle2 : subTitle1);
                            holder.desc2View.setText(mContext.getString(R.string.episode_item_view_type) + data);
                        }
                    }
                    // Category 1 type 1 never shows the play count.
                    holder.playCountView.setVisibility(View.GONE);
                } else {
                    if (video.playCount == 0) {
                        holder.playCountView.setVisibility(View.GONE);
                    } else {
                        holder.playCountView.setVisibility(View.VISIBLE);
                        holder.playCountView.setText("播放量: "
                                + EpisodeUtils.getPlayCountsToStr(video.playCount));
                    }
                }
            } else {
                // In the isBanFanHalf layout the second one-line field shows upName rather than a
                // time. The badge follows the same playing and zero-duration rule as surround
                // cards.
                if(mFragment.isBanFanHalf){
                    //播放量设置
                    if (video.playCount == 0) {
                        holder.playCountTv.setVisibility(View.GONE);
                    } else {
                        holder.playCountTv.setVisibility(View.VISIBLE);
                        holder.playCountTv.setText(EpisodeUtils.getPlayCountsToStr(video.playCount) + "次播放");
                    }
                    LogInfo.log("cardinfo9231", "video.upName   ---> "+ video.upName);
                    if (TextUtils.isEmpty(video.upName)) {
                        holder.publicTimeTv.setVisibility(View.GONE);
                    } else {
                        holder.publicTimeTv.setVisibility(View.VISIBLE);
                        holder.publicTimeTv.setText(video.upName);
                    }
                    if (mFragment.isPlayingVideo(video)) {
                        holder.timeView.setVisibility(View.GONE);
                        holder.shadow.setVisibility(View.GONE);
                    } else if (video.duration == 0) {
                        holder.timeView.setVisibility(View.GONE);
                        holder.shadow.setVisibility(View.GONE);
                    } else {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.shadow.setVisibility(View.GONE);
                        holder.timeView.setText(StringUtils.timeFormatter(video.duration * 1000));
                    }
                }else{
                    holder.playCountTv.setVisibility(View.GONE);
                    holder.publicTimeTv.setVisibility(View.GONE);
                    if (video.playCount == 0) {
                        holder.playCountView.setVisibility(View.GONE);
                    } else {
                        holder.playCountView.setVisibility(View.VISIBLE);
                        holder.playCountView.setText("播放量: "
                                + EpisodeUtils.getPlayCountsToStr(video.playCount));
                    }

                    // An album whose episode count parses (via BaseTypeUtils.stoi) above zero
                    // while nowEpisodes parses to zero hides the badge. Otherwise, as for a plain
                    // video, the badge shows cornerMark with its shadow whenever cornerMark is
                    // non-empty.
                    if (bean instanceof AlbumInfo) {
                        AlbumInfo albumInfo = (AlbumInfo) bean;
                        if (BaseTypeUtils.stoi(albumInfo.episode) > 0
                                && BaseTypeUtils.stoi(albumInfo.nowEpisodes) == 0) {
                            holder.timeView.setVisibility(View.GONE);
                            holder.shadow.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.isEmpty(video.cornerMark)) {
                                holder.timeView.setVisibility(View.GONE);
                                holder.shadow.setVisibility(View.GONE);
                            } else {
                                holder.timeView.setVisibility(View.VISIBLE);
                                holder.shadow.setVisibility(View.VISIBLE);
                                holder.timeView.setText(video.cornerMark);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(video.cornerMark)) {
                            holder.timeView.setVisibility(View.GONE);
                            holder.shadow.setVisibility(View.GONE);
                        } else {
                            holder.timeView.setVisibility(View.VISIBLE);
                            holder.shadow.setVisibility(View.VISIBLE);
                            holder.timeView.setText(video.cornerMark);
                        }
                    }
                }
            }
            // Called only after all desc2View and desc3View assignments above.
            updateTextViewVisible(holder.desc2View);
            updateTextViewVisible(holder.desc3View);

            // The image is set last and only in this branch, using the caller's animation flag.
            setImage(video, holder, true, isAnim);
        }
    }

    /**
     * Topic video list cards ignore orientation and expand state. They set the title from nameCn,
     * a duration badge with shadow for a non-zero duration, holder.setData through its overload
     * without an expand flag, and then the image.
     */
    private void setTopicVideoListInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isHotAlbumList) {
        if (!(bean instanceof VideoBean)) {
            return;
        }
        VideoBean video = (VideoBean) bean;
        setTitle(video, holder, video.nameCn, true);

        if (video.duration == 0) {
            holder.timeView.setVisibility(View.GONE);
            holder.shadow.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.shadow.setVisibility(View.VISIBLE);
            holder.timeView.setText(StringUtils.timeFormatter(video.duration * 1000));
        }
        holder.setData(mContext, video, mFragment.mDownloadVideoMap, mFragment.isPlayingVideo(video),
                mFragment.hasPlayed(video), isHotAlbumList);

        setImage(video, holder, true, false);
    }

    /**
     * Takes only AlbumInfo. Title and duration badge are set directly on the holder without
     * setTitle, and the image comes from setImageForAlbum.
     */
    private void setTopicAlbumListInfo(LetvBaseBean bean, AlbumCardViewHolder holder, boolean isAnim) {
        if (!(bean instanceof AlbumInfo)) {
            return;
        }
        AlbumInfo info = (AlbumInfo) bean;
        holder.titleView.setText(info.nameCn);
        if (info.duration == 0) {
            holder.timeView.setVisibility(View.GONE);
            holder.shadow.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.shadow.setVisibility(View.VISIBLE);

            holder.timeView.setText(StringUtils.timeFormatter(info.duration * 1000));
        }
        setImageForAlbum(info, holder, true, isAnim);
    }
}
