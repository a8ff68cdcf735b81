/*
 * Binds a mixed feed of rows (inline videos, videos with an extra action strip, CMS promo items,
 * H5 promo items, follower suggestions and third-party ads) into list views, and tracks which
 * single row is playing inline. The play state of each feed vid lives in mVideoStatusMap. play()
 * marks the chosen bean with status 1 and posts a refresh. On that refresh the row builders call
 * getViewHolder and then initVideoView, which reads the status to show either the cover or the
 * video container, and hands the container to the callback while the status is 1. The convert view
 * that holds the playing row is kept in mPlayStateConvertView, and its holder is stamped with the
 * playing vid so that it is recognised when the list recycles it. Exposure statistics are sent at
 * most once per vid or promo identity, deduplicated through the exposure sets.
 */
package com.dorteto.shortvideo.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteto.shortvideo.R;
import com.dorteto.shortvideo.upper.activity.UpperActivity;
import com.dorteto.shortvideo.video.bean.FeedBean;
import com.dorteto.shortvideo.video.bean.FeedExtraBean;
import com.dorteto.shortvideo.video.fragment.HotFeedBaseFragment;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.android.client.commonlib.adapter.ViewHolder;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.LetvHeadWebViewActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.commonlib.view.RoundedImageView;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.android.client.tools.util.NumberUtil;
import com.letv.android.client.tools.util.SpannableStringUtil;
import com.letv.core.BaseApplication;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.recommenddatareport.RecommendDataReportUtils;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items are typed as LetvBaseBean, but every builder and getFollowedList treat them as FeedBean;
 * mList and mContext come from the base adapter.
 */
@Deprecated
public abstract class HotFeedBaseAdapter extends LetvBaseAdapter<LetvBaseBean> {

    public static final String TAG = LogUtil.createTag(HotFeedBaseAdapter.class);

    /**
     * Computed once at class load as 11/20 of the smaller screen side, e.g. 1080 px gives 594 px.
     * It sizes the cover layout, cover image, replay layout and video container, and centres the
     * CMS play overlay.
     */
    public static int VIDEO_LAYOUT_HEIGHT = UIsUtils.getMinScreen() * 11 / 20; // 视频区域高度

    /**
     * Set only by play() and cleared by resetPlayingFlag(); its vid is the key updated by
     * updatePlayingVideoStatus and compared in isPlayingHolder.
     */
    public FeedBean mPlayingVideoBean; // 正在播放的FeedBean

    /**
     * 1 and 2 select a statistics page id in getStatisticsPageId; any other value reports an empty
     * page id.
     */
    public int mPageType; // 页面类型

    /**
     * Vid to status. A missing key reads as 0. Status 1 is written by play(), 2 when play() pauses
     * a running row, and 3 (replay) by setLastPlayVideoStatus. Statuses 1, 2 and 4 all count as
     * playing for isPlayState and for the video container in initVideoView.
     */
    private HashMap<Long, Integer> mVideoStatusMap = new HashMap(); // 各视频的播放状态

    /**
     * Several paths call this without a null check (share button, thumbs-up click,
     * setFollowerCheckStatus), so it must be non-null whenever those rows are bound.
     */
    public HotFeedBaseFragment.IAdapterItemCallBack mItemCallBack;

    /**
     * Vids whose feed exposure was already reported by getFeedView; onDestroy does not clear it.
     */
    public Set<Long> mExposuredSet = new HashSet(); // 已曝光过的集合,长短视频

    public Set<String> mExposuredPartnerSet = new HashSet(); // 已曝光过的集合，合作方广告

    /**
     * Promo identities (aid, vid or H5 url) already reported by the CMS builders, so each promo is
     * counted once per adapter.
     */
    public Set<String> mExposuredCMSSet = new HashSet(); // 已曝光过的集合，推广位

    /**
     * The row view that holds, or last held, the playing video; getPlayViewHolder reads its
     * ViewHolder tag.
     */
    public View mPlayStateConvertView; // 存储播放状态的convertView

    /**
     * Bound to the main looper, so the work posted by play() runs on the UI thread after the
     * current click handler returns.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Position passed to the last play() call; -1 means nothing is playing.
     */
    public int mPlayingVideoPosition = -1; // 正在播放的视频位置

    protected HashMap<String, View> mMapAdThirdView;

    protected HashMap<String, LetvAdThirdProtocol> mMapAdThirdProtocol;

    /**
     *
     * @param context
     * @param pageType 页面类型
     * @param callback 列表项操作的回调
     */
    public HotFeedBaseAdapter(Context context, int pageType, HotFeedBaseFragment.IAdapterItemCallBack callback) {
        super(context);
        mPageType = pageType;
        mItemCallBack = callback;
    }

    /**
     * 更新正在播放的Feed的视频状态
     */
    public void updatePlayingVideoStatus(String reason, int status, boolean isRefresh) {
        // Without a playing bean there is no vid to key the status on, so the call does nothing.
        if (mPlayingVideoBean == null) {
            return;
        }
        LogUtil.d(TAG, "更新视频" + mPlayingVideoBean.getFeedVid() + ",播放状态..." + status + "@" + reason);
        // Overwrites the status for the playing vid, so every row sharing that vid shows the new
        // state on the next bind.
        mVideoStatusMap.put(mPlayingVideoBean.getFeedVid(), status);
        // play() passes false here because its own posted runnable refreshes the list afterwards.
        if (isRefresh) {
            LogUtil.d("sguotao", "notifyDataSetChanged 1...");
            notifyDataSetChanged();
        }
    }

    /**
     * 更新关注的状态
     */
    public void updateFollowStatus(String uid, boolean isFollow, boolean isRefresh) {
        FeedBean feedBean;
        // Walks every row and updates each one by the same author, matched case-insensitively; a
        // null uid never matches because equalsIgnoreCase(null) returns false.
        for (int i = 0; i < getCount(); i++) {
            feedBean = getFeedItem(i);
            if (feedBean != null && feedBean.getAuthorId() != null
                    && feedBean.getAuthorId().equalsIgnoreCase(uid)) {
                if (isFollow) {
                    // 关注成功
                    feedBean.setFollow(1);
                } else {
                    // 取消关注成功
                    feedBean.setFollow(0);
                }
            }
        }
        LogUtil.d("sguotao", "notifyDataSetChanged 2...");
        // The refresh runs even when no row matched.
        notifyDataSetChanged();
    }

    /**
     * 更新点赞的状态
     */
    public void updateThumbsUpStatus(long feedvid, int thumbsup) {
        FeedBean feedBean;
        // Every row with the given vid is updated. A thumbsup of 1 adds one to the count and any
        // other value subtracts one, e.g. a count of 5 becomes 6 or 4.
        for (int i = 0; i < getCount(); i++) {
            feedBean = getFeedItem(i);
            if (feedBean == null || feedBean.getFeedVid() != feedvid) {
                continue;
            }
            feedBean.setThumbsUp(thumbsup);
            int count = feedBean.getUpCount();
            if (thumbsup == 1) {
                count++;
            } else {
                count--;
            }
            feedBean.setUpCount(count);
        }
        notifyDataSetChanged();
        LogUtil.d("sguotao", "notifyDataSetChanged 3...");
    }

    /**
     * 设置正在播放的视频状态为重新播放状态
     */
    public void setLastPlayVideoStatus() {
        // Leaves the status map untouched when nothing is playing.
        FeedBean feedBean = mPlayingVideoBean;
        if (mPlayingVideoBean == null) {
            return;
        }
        // Demotes any other row already in replay back to 0, so at most one row shows the replay
        // layout. Re-putting an existing key is not a structural change, so iterating the entry
        // set stays valid.
        for (Map.Entry<Long, Integer> entry : mVideoStatusMap.entrySet()) {
            if (entry.getValue() == 3) {
                mVideoStatusMap.put(entry.getKey(), 0);
            }
        }
        // Marks the playing vid as 3; on the next bind initVideoView hides its container and
        // setPlayOrPauseImageVisible shows the replay layout.
        mVideoStatusMap.put(feedBean.getFeedVid(), 3);
        LogUtil.d(TAG, "更新视频" + feedBean.getFeedVid() + ",为重播状态...");
        notifyDataSetChanged();
        LogUtil.d("sguotao", "notifyDataSetChanged 4...");
    }

    /**
     * 设置播放或者暂停按钮的显示与隐藏
     */
    public void setPlayOrPauseImageVisible() {
        // Works on the remembered playing row only; if there is no holder, or its layout lacks the
        // play icon or replay layout, nothing changes.
        ViewHolder holder = getPlayViewHolder();
        ImageView playIV = null;
        View replayLayout = null;
        if (holder != null) {
            playIV = (ImageView) holder.getView(R.id.hot_feed_item_play_icon);
            replayLayout = holder.getView(R.id.hot_feed_item_replay_layout);
        }
        if (playIV != null && replayLayout != null) {
            setPlayOrPauseImageVisible(playIV, replayLayout, getCurrentSelectVideoStatus());
        }
    }

    /**
     * 设置播放或者暂停按钮的显示与隐藏
     */
    public void setPlayOrPauseImageVisible(ImageView view, View replayLayout, int status) {
        // Status 0 or 2 shows the play icon; 3 shows the replay layout instead; 1, 4 or any other
        // value hides both so the video surface is uncovered.
        if (status == 2 || status == 0) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.hot_feed_play_bt);
            replayLayout.setVisibility(View.GONE);
        } else if (status == 3) {
            view.setVisibility(View.GONE);
            replayLayout.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            replayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 得到当前视频状态
     */
    public int getCurrentSelectVideoStatus() {
        // Returns 0 (play icon visible) when nothing is playing or the playing vid has no entry
        // yet.
        if (mPlayingVideoBean != null
                && mVideoStatusMap.containsKey(mPlayingVideoBean.getFeedVid())) {
            return mVideoStatusMap.get(mPlayingVideoBean.getFeedVid());
        }
        return 0;
    }

    public int getPlayingVideoPosition() {
        return mPlayingVideoPosition;
    }

    public List<LetvBaseBean> getList() {
        // Returns the adapter's own backing list, so changes made through it reach the adapter
        // without copying.
        return mList;
    }

    /**
     * 已勾选关注的用户uid，逗号分隔
     */
    public String getFollowedList() {
        // Joins the uids of checked rows with commas and strips the trailing comma, e.g. checked
        // "a" and "b" give "a,b", and no checked rows give "". Every element is cast to FeedBean.
        StringBuilder builder = new StringBuilder();
        for (LetvBaseBean bean : mList) {
            FeedBean feedBean = (FeedBean) bean;
            if (feedBean.getFollowerCheckStatus() == 1 && !TextUtils.isEmpty(feedBean.getUid())) {
                builder.append(feedBean.getUid());
                builder.append(",");
            }
        }
        String result = builder.toString();
        return result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * 根据正在播放的FeedVid，拿到对应View的ViewHolder
     */
    public ViewHolder getPlayViewHolder() {
        // Null before any row has been bound, and after removePlayStateConvertView or onDestroy.
        if (mPlayStateConvertView != null) {
            return (ViewHolder) mPlayStateConvertView.getTag();
        }
        return null;
    }

    /**
     * Unknown vids read as 0, the idle state.
     */
    public int getStatus(long feedvid) {
        if (mVideoStatusMap.containsKey(feedvid)) {
            return mVideoStatusMap.get(feedvid);
        }
        return 0;
    }

    public boolean isPlayState(long feedvid) {
        int status = getStatus(feedvid);
        // Status 0 (idle) and 3 (replay) are not treated as playing.
        return (status == 1 || status == 4 || status == 2);
    }

    /**
     * 是否是播放状态的View的Tag
     */
    private boolean isPlayStateView(View savedView) {
        // Only views tagged with a ViewHolder can carry the playing vid in bindObj.
        if (savedView != null && savedView.getTag() instanceof ViewHolder) {
            ViewHolder tagHolder = (ViewHolder) savedView.getTag();
            return isPlayingHolder(tagHolder);
        }
        return false;
    }

    public boolean isPlayingHolder(ViewHolder holder) {
        // bindObj is stamped with the playing vid in getViewHolder; it is unboxed here and
        // compared as a long.
        return holder != null && holder.bindObj instanceof Long && mPlayingVideoBean != null
                && (Long) holder.bindObj == mPlayingVideoBean.getFeedVid();
    }

    /**
     * 切换关注的勾选状态
     */
    public void setFollowerCheckStatus(int position) {
        // Toggles 0 to 1 and any other value to 0, then asks the callback to refresh just this
        // position instead of the whole list.
        FeedBean bean = getVideoItem(position);
        if (bean == null) {
            LogUtil.d(TAG, "setFollowerCheckStatus failed,data is null...");
            return;
        }
        if (bean.getFollowerCheckStatus() == 0) {
            bean.setFollowerCheckStatus(1);
            mItemCallBack.notifyDataSetChanged(position);
        } else {
            bean.setFollowerCheckStatus(0);
            mItemCallBack.notifyDataSetChanged(position);
        }
    }

    /**
     * Fills the follower suggestion row. The check toggle uses the position captured at bind time,
     * so it follows the row's data as long as the list is not reordered before the click.
     */
    private void initFollowerView(ViewHolder holder, FeedBean data, final int position) {
        ImageView iconImg = (ImageView) holder.getView(R.id.feed_follower_img);
        ImageDownloader.getInstance().download(iconImg,
                data.getPicture(),
                R.drawable.bg_head_default,
                new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));

        ((TextView) holder.getView(R.id.feed_follower_title)).setText(data.getUserNickName());
        ((TextView) holder.getView(R.id.feed_follower_subtitle)).setText(data.getDescription());
        ((TextView) holder.getView(R.id.feed_follower_fans)).setText(data.getFansNum() + "个粉丝 "
                + data.getVideoNum() + "视频");
        ImageView checkView = (ImageView) holder.getView(R.id.feed_follower_checkview);
        if (data.getFollowerCheckStatus() == 0) {
            checkView.setImageResource(R.drawable.follower_uncheck);
        } else {
            checkView.setImageResource(R.drawable.follower_checked);
        }
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFollowerCheckStatus(position);
            }
        });
    }

    /**
     * Fills the strip below a video that links to the full title or collection. data and its extra
     * bean must be non-null, since the extra image URL is read before any check.
     */
    private void initExtraView(ViewHolder holder, final FeedBean data, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.hot_feed_item_extra_img);
        // Corner radius in pixels taken from a dimension resource, passed to the rounded-corner
        // image style.
        int cornerSize = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.letv_dimens_3);
        ImageDownloader.getInstance().download(imageView, data.getFeedExtra().getExtraImageUrl(),
                R.drawable.placeholder_corner,
                ImageView.ScaleType.CENTER_INSIDE,
                new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER, cornerSize));
        // 合集显示折边
        View hotFeedItemLineOne = holder.getView(R.id.folder_line_one);
        View hotFeedItemLineTwo = holder.getView(R.id.folder_line_two);
        // Style 13 rows show two folded-edge lines; other rows must set them GONE explicitly
        // because the holder's views are recycled across rows.
        if (data != null && data.getStyleType() == 13) {
            hotFeedItemLineOne.setVisibility(View.VISIBLE);
            hotFeedItemLineTwo.setVisibility(View.VISIBLE);
        } else {
            hotFeedItemLineOne.setVisibility(View.GONE);
            hotFeedItemLineTwo.setVisibility(View.GONE);
        }
        TextView extraNameView = (TextView) holder.getView(R.id.hot_feed_item_extra_name);
        if (data != null && data.getStyleType() == 13) {
            // Style 13 wraps the extra name in title brackets and shifts it 2 dp left.
            extraNameView.setText("《" + data.getFeedExtra().getExtraName() + "》");
            extraNameView.setPadding(UIsUtils.dipToPx(-2), 0, 0, 0);
        } else {
            extraNameView.setText(data.getFeedExtra().getExtraName());
        }
        // Image, name and action label all go to stepAlbumHalfFragment, which picks the
        // destination from the style type.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepAlbumHalfFragment(data, position);
            }
        });
        extraNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepAlbumHalfFragment(data, position);
            }
        });
        // 额外的动作
        TextView extraIcon = (TextView) holder.getView(R.id.hot_feed_extra_icon);
        if (data != null && data.getStyleType() == 13) {
            // Style 13 shows the watch-collection label in blue; other rows show the watch-full
            // label in red.
            extraIcon.setText(mContext.getResources().getString(R.string.hot_feed_watch_album));
            extraIcon.setTextColor(mContext.getResources().getColor(R.color.letv_color_10a6f7));
            Drawable icon = mContext.getResources().getDrawable(R.drawable.hot_feed_extra_icon_blue);
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to the intrinsic minimum size, offset 1 px down.
            icon.setBounds(0, 1, icon.getMinimumWidth(), icon.getMinimumHeight());
            extraIcon.setCompoundDrawables(null, null, icon, null);
        } else {
            extraIcon.setText(mContext.getResources().getString(R.string.hot_feed_watch_full));
            extraIcon.setTextColor(mContext.getResources().getColor(R.color.letv_main_red));
            Drawable icon = mContext.getResources().getDrawable(R.drawable.hot_feed_extra_icon_red);
            icon.setBounds(0, 1, icon.getMinimumWidth(), icon.getMinimumHeight());
            extraIcon.setCompoundDrawables(null, null, icon, null);
        }
        extraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepAlbumHalfFragment(data, position);
            }
        });
    }

    /**
     * Binds the shared video area of every video and promo row: cover, duration, title, play and
     * replay controls, and the container that receives the inline player.
     */
    private void initVideoView(ViewHolder holder, final FeedBean data, final int position) {
        ViewGroup videoLayout = (ViewGroup) holder.getView(R.id.hot_feed_item_video_layout);
        // The container is tagged with the row's vid.
        videoLayout.setTag(data.getFeedVid());
        RelativeLayout layout = (RelativeLayout) holder
                .getView(R.id.hot_feed_item_cover_layout);
        // The heights are reset on each bind to VIDEO_LAYOUT_HEIGHT so recycled views keep a
        // consistent video area.
        layout.getLayoutParams().height = VIDEO_LAYOUT_HEIGHT;
        final ImageView coverImg = (ImageView) holder.getView(R.id.hot_feed_item_image);
        coverImg.getLayoutParams().height = VIDEO_LAYOUT_HEIGHT;
        // Promo rows take their cover from the extra image URL; other rows use the feed cover.
        if (isCmsType(data)) {
            //cms 推广位
            ImageDownloader.getInstance().download(coverImg,
                    data.getFeedExtra().getExtraImageUrl(),
                    R.drawable.placeholder_corner,
                    ImageView.ScaleType.CENTER_CROP, true, false);
        } else {
            ImageDownloader.getInstance().download(coverImg,
                    data.getFeedCoverUrl(),
                    R.drawable.placeholder_corner,
                    ImageView.ScaleType.CENTER_CROP, true, false);
        }
        final RelativeLayout mReplayLayout = (RelativeLayout) holder.getView(R.id.hot_feed_item_replay_layout);
        mReplayLayout.getLayoutParams().height = VIDEO_LAYOUT_HEIGHT;

        // 重播按钮
        holder.getView(R.id.replay_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(data, position, true, false);
            }
        });
        // 分享按钮
        holder.getView(R.id.share_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemCallBack.share(data);
            }
        });

        TextView playDurationView = (TextView) holder.getView(R.id.hot_feed_duration);
        // 播放时长
        if (isCmsType(data)) {
            playDurationView.setVisibility(View.GONE);
        } else {
            playDurationView.setVisibility(View.VISIBLE);
            playDurationView.setText(getPlayDuration(data.getFeedDuration()));
        }
        final View topShade = holder.getView(R.id.top_shade);
        TextView titleView = (TextView) holder.getView(R.id.hot_feed_item_title);
        //区分垂直、合集的展示样式
        String videoTitle = isCmsType(data) ? data.getFeedExtra().getExtraName() : data.getFeedName();
        if (data != null && data.getStyleType() == 13) {
            titleView.setText(SpannableStringUtil.getAlbumTag(videoTitle));
        } else {
            titleView.setText(videoTitle);
        }

        final ImageView playIV = (ImageView) holder.getView(R.id.hot_feed_item_play_icon);
        // 播放按钮
        if (isCmsType(data)) {
            playIV.setVisibility(View.GONE);
            if (data.getStyleType() != 34) {
                RelativeLayout childLayout = (RelativeLayout) holder.getView(R.id.hot_feed_cms_play_icon);

                RelativeLayout.LayoutParams playIconParams = (RelativeLayout.LayoutParams) childLayout.getLayoutParams();

                // 设置图片的布局
                playIconParams.setMargins(0, (VIDEO_LAYOUT_HEIGHT - UIsUtils.dipToPx(14)) / 2, 0, 0);

                childLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stepAlbumHalfFragment(data, position);
                    }
                });
            }
        } else {
            playIV.setVisibility(View.VISIBLE);
            // The play icon reports a click with a 1-based position, then calls play with pause
            // true, so tapping a running row pauses or resumes it.
            playIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statisticsClickAndExposure(true, "短带长短视频推荐", position + 1, "17",
                            String.valueOf(data.getFeedVid()), "d01", data.getFeedVid());
                    play(data, position, true, false);
                }
            });
        }
        // 视频封面点击播放
        coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("sguotao", "cover view onclick...");
                if (isCmsType(data)) {
                    stepAlbumHalfFragment(data, position);
                    return;
                }
                if (mReplayLayout.getVisibility() == View.VISIBLE) {
                    // 重播状态中，封面点击无效
                    return;
                }
                statisticsClickAndExposure(true, "短带长短视频推荐", position + 1, "17",
                        String.valueOf(data.getFeedVid()), "d01", data.getFeedVid());
                play(data, position, false, false);
            }
        });

        // The bound status decides the layout. Statuses 1, 2 and 4 show the video container and
        // hide the shade, duration and title. Only status 1, with a playing bean and a callback,
        // hands the container to playVideoView, and this happens on every such bind.
        int status = getStatus(data.getFeedVid());
        switch (status) {
            case 1:
            case 2:
            case 4:
                topShade.setVisibility(View.GONE);
                playDurationView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                videoLayout.getLayoutParams().height = VIDEO_LAYOUT_HEIGHT;
                if (status == 1 && mItemCallBack != null
                        && data != null && mPlayingVideoBean != null) {
                    LogUtil.d(TAG, "call in adapter getView()...bean:" + data.getFeedVid()
                            + "--mVideoLayout:" + videoLayout);
                    mItemCallBack.playVideoView(videoLayout);
                }
                break;
            // Idle and replay rows get the cover overlays back; duration reappears only for
            // non-promo rows, matching the earlier branch.
            default:
                videoLayout.setVisibility(View.GONE);
                topShade.setVisibility(View.VISIBLE);
                if (!isCmsType(data)) {
                    playDurationView.setVisibility(View.VISIBLE);
                }
                titleView.setVisibility(View.VISIBLE);
                break;
        }

        // 推广位不显示播放按钮状态
        if (!isCmsType(data)) {
            // 按钮状态改变,包括播放状态的状态信息
            setPlayOrPauseImageVisible(playIV, mReplayLayout, status);
        }
    }

    /**
     * Fills the author bar plus the follow, comment and thumbs-up controls; a null bean leaves the
     * recycled views as they were.
     */
    private void initUpperView(ViewHolder holder, final FeedBean data, final int position) {
        if (data == null) {
            return;
        }
        // Opens the play page with the same hot-feed arguments as stepAlbumPlayActivity, but
        // without its network check or click statistic.
        holder.getView(R.id.hot_feed_item_upper_bar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeMessageManager
                        .getInstance()
                        .dispatchMessage(
                                new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                                        new AlbumPlayActivityConfig(mContext)
                                                .create4HotFeed(data.getCid(), data.getAid(),
                                                        data.getFeedVid(), 33, false)));
            }

        });
        //up主头像
        RoundedImageView iconImg = (RoundedImageView) holder.getView(R.id.hot_feed_upper_img);
        ImageDownloader.getInstance().download(iconImg,
                data.getAuthorIcon(),
                R.drawable.bg_head_default,
                new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
        // Avatar and name both open the author page with the current follow flag and report the
        // same statistic with value 1; the follow button reports value 2.
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpperActivity.launch(mContext, data.getAuthorId(), data.isFollow(), 1);
                StatisticsUtils.statisticsActionInfo(mContext,
                        getStatisticsPageId(),
                        "0", "d08", "拌饭首页up主头像区", 1, "", null, null, "", null, null);
            }
        });
        //up主名字
        TextView authorNameView = (TextView) holder.getView(R.id.hot_feed_upper_name);
        authorNameView.setText(data.getAuthorName());
        authorNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpperActivity.launch(mContext, data.getAuthorId(), data.isFollow(), 1);
                StatisticsUtils.statisticsActionInfo(mContext,
                        getStatisticsPageId(),
                        "0", "d08", "拌饭首页up主头像区", 1, "", null, null, "", null, null);
            }
        });
        // up主关注
        TextView upperFollowView = (TextView) holder.getView(R.id.hot_feed_upper_follow);
        // 如果已经关注展示关注，如果未关注展示添加+的那个关注
        if (data != null && data.isFollow() == 1) {
            upperFollowView.setTextColor(mContext.getResources().getColor(
                    R.color.letv_color_999999));
            upperFollowView.setText(mContext.getString(R.string.star_followed));
            upperFollowView.setCompoundDrawables(null, null, null, null);
        } else {
            // Opaque ARGB red, given directly instead of through a colour resource.
            upperFollowView.setTextColor(0xFFE42112);
            upperFollowView.setText(mContext.getString(R.string.star_follow));

            Drawable d = mContext.getResources().getDrawable(R.drawable.hot_feed_follow);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            upperFollowView.setCompoundDrawables(d, null, null, null);

        }
        upperFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemCallBack != null) {
                    // Sends the current follow state; the label changes only when
                    // updateFollowStatus later updates the bean and refreshes the list.
                    mItemCallBack.follow(data.getAuthorId(), data.isFollow() == 1);
                    StatisticsUtils.statisticsActionInfo(mContext,
                            getStatisticsPageId(),
                            "0", "d08", "拌饭首页up主头像区", 2, "", null, null, "", null, null);
                }
            }
        });

        // 评论区域
        View upperCommentView = holder.getView(R.id.hot_feed_more_container);
        // The comment area opens the play page through stepAlbumPlayActivity, which checks the
        // network first.
        upperCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepAlbumPlayActivity(position);
            }
        });
        // 点赞区域
        View upperThumbUpView = holder.getView(R.id.hot_feed_thumb_up_container);
        upperThumbUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed count is not changed here; updateThumbsUpStatus applies the change
                // when it is called.
                mItemCallBack.thumbsUp(data);
                StatisticsUtils.statisticsActionInfo(mContext,
                        getStatisticsPageId(),
                        "0", "d06", "拌饭首页点赞", -1, "", null, null, "", null, null);
            }
        });

        TextView thumbUpCount = (TextView) holder.getView(R.id.hot_feed_thumb_up_count);
        // A count of zero or below shows empty text instead of "0".
        if (data != null && data.getUpCount() > 0) {
            thumbUpCount.setText(NumberUtil.formatCount2(data.getUpCount()));
        } else {
            thumbUpCount.setText("");
        }
        ImageView thumbUpImg = (ImageView) holder.getView(R.id.hot_feed_thumb_up);
        // A thumbsUp of 1 shows red; every other value shows gray.
        if (data.isThumbsUp() == 1) {
            thumbUpImg.setImageResource(R.drawable.feed_thumbup_red);
            thumbUpCount.setTextColor(mContext.getResources().getColor(R.color.letv_color_FFE42112));
        } else {
            thumbUpImg.setImageResource(R.drawable.feed_thumbup_gray);
            thumbUpCount.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff666666));
        }
    }

    /**
     * Fills the promo info bar (starring, category, area) from the extra bean and skips the row
     * when the extra is absent.
     */
    private void initCmsBarView(ViewHolder holder, FeedBean feedBean, final int position) {
        if (feedBean == null || feedBean.getFeedExtra() == null) {
            return;
        }
        TextView hotFeedStarView = (TextView) holder.getView(R.id.hot_feed_cms_actor);
        hotFeedStarView.setText(feedBean.getFeedExtra().getStarring());
        TextView hotFeedStyleView = (TextView) holder.getView(R.id.hot_feed_cms_category);
        hotFeedStyleView.setText(feedBean.getFeedExtra().getCategory());
        TextView hotFeedLocateView = (TextView) holder.getView(R.id.hot_feed_cms_area);
        hotFeedLocateView.setText(feedBean.getFeedExtra().getExtraArea());
    }

    /**
     * Both branches obtain the holder the same way; they differ only in which view is remembered.
     * A recycled view stamped with the playing vid becomes the play-state view. Otherwise the
     * first view seen is remembered only if none is stored yet. After either branch
     * mPlayStateConvertView is set, and its holder is re-stamped with the current playing vid so
     * isPlayStateView recognises it when the list passes it back.
     */
    public ViewHolder getViewHolder(final View savedView, int position, int layoutRes) {
        final ViewHolder holder;
        if (isPlayStateView(savedView)) {
            holder = ViewHolder.get(mContext, savedView, layoutRes);
            mPlayStateConvertView = savedView;
        } else {
            holder = ViewHolder.get(mContext, savedView, layoutRes);
            if (mPlayStateConvertView == null) {
                mPlayStateConvertView = holder.getConvertView();
            }
        }
        if (mPlayStateConvertView.getTag() instanceof ViewHolder && mPlayingVideoBean != null) {
            ViewHolder tagHolder = (ViewHolder) mPlayStateConvertView.getTag();
            tagHolder.bindObj = mPlayingVideoBean.getFeedVid();
        }
        return holder;
    }

    /**
     * Returns null when the item is not a FeedBean.
     */
    public FeedBean getVideoItem(int position) {
        LetvBaseBean bean = getItem(position);
        return (bean != null && bean instanceof FeedBean) ? ((FeedBean) bean) : null;
    }

    /** *****************************************List Item Start********************************************* */

    /**
     * 合作方广告
     */
    protected View getAdView(FeedBean data, View convertView, int position) {
        // 三方广告开关关闭时返回空View
        if (!PreferencesManager.getInstance().getThirdAdEnable()) {
            return new View(mContext);
        }
        ViewHolder holder = ViewHolder.get(mContext, convertView,
                R.layout.shortvideo_hot_feed_default_ad_item);

        ViewGroup adThierdRoot = (ViewGroup) holder.getView(R.id.ad_third_root);

        // The bundle carries statistics context for the ad module. The rank is the raw 0-based
        // position, while the other statistics here report position + 1.
        Bundle bundle = new Bundle();
        bundle.putString("statistic_pageid", getStatisticsPageId());
        bundle.putString("statistic_fl", "h50");
        bundle.putInt("statistic_wz", 2);
        bundle.putInt("statistic_rank", position);

        // Message 3400 returns the ad protocol object in its data, and that object supplies the ad
        // view.
        LetvAdThirdProtocol adThird = (LetvAdThirdProtocol) LeMessageManager
                .getInstance()
                .dispatchMessage(mContext,
                        new LeMessage(3400, bundle)).getData();
        View adView = adThird.getRootView();
        String adpos = data.getFeedAdposid();

        // Requests the ad for this feed's ad position id.
        adThird.getThirdAd(adpos);
        if (adView == null) {
            adView = getDefaultAdView();
        }
        // The root stores the ad view it last added under the root's own id. A recycled row first
        // removes that view, so ads do not pile up inside one container.
        Object oldAdView = adThierdRoot.getTag(R.id.ad_third_root);
        if (oldAdView instanceof View) {
            adThierdRoot.removeView((View) oldAdView);
        }
        adThierdRoot.addView(adView);
        adThierdRoot.setTag(R.id.ad_third_root, adView);
        return holder.getConvertView();
    }

    /**
     * 默认的广告页
     */
    protected View getDefaultAdView() {
        // Fallback ad built from the same item layout with fixed text and a small icon; the image
        // height is 9/16 of the smaller screen side, e.g. 1080 px gives 607 px.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.shortvideo_hot_feed_default_ad_item, null);
        TextView titleView = (TextView) view.findViewById(R.id.ad_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_third_iv);    //大图
        ImageView adThirdIcon = (ImageView) view.findViewById(R.id.ad_third_icon);// 三方icon
        TextView descriptionView = (TextView) view.findViewById(R.id.ad_subtitle);
        imageView.getLayoutParams().height = UIsUtils.getMinScreen() * 9 / 16;
        adThirdIcon.setImageResource(R.drawable.hot_feed_default_ad_small_image);
        descriptionView.setText("Bee语音，女神等你来撩~");
        titleView.setText("Bee语音，女神等你来撩~");
        return view;
    }

    /**
     * 没有额外动作的视频项
     */
    protected View getNoExtraView(FeedBean data, View savedView, int position) {
        // Video row without an extra strip: only the video area and author bar are bound.
        ViewHolder holder = getViewHolder(savedView, position,
                R.layout.shortvideo_hot_feed_no_extra_item);
        initVideoView(holder, data, position);
        initUpperView(holder, data, position);
        return holder.getConvertView();
    }

    /**
     * CMS推广数据
     */
    protected View getCmsView(FeedBean data, View savedView, int position) {
        // Promo rows identify the promo by extra type: 1 or 2 use the aid, 3 the vid, 4 the H5
        // url. The += appends to "" to turn the id into a String. Other types leave the identity
        // empty, so nothing is reported.
        ViewHolder holder = getViewHolder(savedView, position,
                R.layout.shortvideo_hot_feed_cms_item);
        initVideoView(holder, data, position);
        initCmsBarView(holder, data, position);
        FeedExtraBean extra = data.getFeedExtra();
        if (extra != null) {
            String identify = "";
            if (extra.getExtraType() == 1
                    || extra.getExtraType() == 2) {
                identify += extra.getExtraAid();
            }
            if (extra.getExtraType() == 3) {
                identify += extra.getExtraVid();
            }
            if (extra.getExtraType() == 4) {
                identify = extra.getExtraH5Url();
            }
            // 同一推广位只曝光一次
            if (!TextUtils.isEmpty(identify) && !mExposuredCMSSet.contains(identify)) {
                mExposuredCMSSet.add(identify);
                statisticsClickAndExposure(false, "拌饭首页推广位", position + 1, "19",
                        identify, "d03", data.getFeedVid());
            }
        }
        return holder.getConvertView();
    }

    /**
     * CMS H5推广数据
     */
    protected View getCmsH5View(FeedBean data, View savedView, int position) {
        // The H5 promo row binds only the video area, with no info bar. The identity is built as
        // in getCmsView, but exposure is reported only for styles 32 and 33.
        ViewHolder holder = getViewHolder(savedView, position,
                R.layout.shortvideo_hot_feed_cms_h5_item);
        initVideoView(holder, data, position);
        FeedExtraBean extra = data.getFeedExtra();
        if (extra != null) {
            String identify = "";
            if (extra.getExtraType() == 1
                    || extra.getExtraType() == 2) {
                identify += extra.getExtraAid();
            }

            if (extra.getExtraType() == 3) {
                identify += extra.getExtraVid();
            }

            if (extra.getExtraType() == 4) {
                identify = extra.getExtraH5Url();
            }
            // 同一推广位只曝光一次
            if (data.getStyleType() == 32 || data.getStyleType() == 33) {
                if (!TextUtils.isEmpty(identify) && !mExposuredCMSSet.contains(identify)) {
                    mExposuredCMSSet.add(identify);
                    statisticsClickAndExposure(false, "拌饭首页推广位", position + 1, "19",
                            identify, "d03", data.getFeedVid());
                }
            }
        }
        return holder.getConvertView();
    }

    /**
     * Follower suggestion row, built through getViewHolder like the video rows.
     */
    protected View getFollowerView(FeedBean data, View convertView, int position) {
        ViewHolder holder = getViewHolder(convertView, position,
                R.layout.shortvideo_feed_follower_item);
        initFollowerView(holder, data, position);
        return holder.getConvertView();
    }

    /**
     * Full video row with author bar and extra strip. The first bind of each vid sends a feed
     * exposure, a recommendation exposure and, for extra type 1, an episode exposure. Aid and cid
     * must be non-null for the toString calls.
     */
    protected View getFeedView(FeedBean data, View savedView, int position) {
        ViewHolder holder = getViewHolder(savedView, position,
                R.layout.shortvideo_hot_feed_extra_item);
        initVideoView(holder, data, position);
        initUpperView(holder, data, position);
        initExtraView(holder, data, position);
        if (!mExposuredSet.contains(data.getFeedVid())) {
            mExposuredSet.add(data.getFeedVid());
            // 长短视频曝光上报
            statisticsClickAndExposure(false, "短带长短视频推荐", position + 1, "25",
                    String.valueOf(data.getFeedVid()), "d01", data.getFeedVid());
            // 推荐数据上报
            RecommendDataReportUtils.exposureReport(mContext, false,
                    data.getGlobalId(),
                    String.valueOf(data.getFeedVid()),
                    data.getAid().toString(),
                    data.getRecId(),
                    data.getRecsource(),
                    data.getExpvarid(),
                    data.getCid().toString(),
                    data.getArea());
            // 长剧集的曝光上报
            if (data.getFeedExtra() != null
                    && data.getFeedExtra().getExtraType() == 1) {
                statisticsClickAndExposure(false, "短带长剧集推荐", position + 1, "25",
                        String.valueOf(data.getFeedVid()), "d02", data.getFeedVid());
            }
        }
        return holder.getConvertView();
    }

    /** *****************************************List Item End********************************************* */
    private String getStatisticsPageId() {
        // Page type 1 maps to a fixed id and page type 2 to a shared constant; anything else gives
        // "".
        if (mPageType == 1) {
            return "162";
        }
        if (mPageType == 2) {
            return PageIdConstant.byFunPage;
        }
        return "";
    }

    /**
     * Promo styles; these rows take cover and title from the extra bean and open their target
     * instead of playing inline.
     */
    private boolean isCmsType(FeedBean data) {
        return data != null && (data.getStyleType() == 32
                || data.getStyleType() == 33
                || data.getStyleType() == 34 || data.getStyleType() == 41);
    }

    /**
     * Styles that have a playable vid; findPositionInList matches only these.
     */
    private boolean isVideoType(FeedBean data) {
        return data != null && (data.getStyleType() == 11
                || data.getStyleType() == 12
                || data.getStyleType() == 13
                || data.getStyleType() == 32
                || data.getStyleType() == 33);
    }

    /**
     * Click and exposure send the same statistics call; isClick changes only the log line. Callers
     * pass wz 1-based, and the feed vid is sent as "rvid=<vid>".
     */
    private void statisticsClickAndExposure(boolean isClick, String type, int wz, String zt,
            String vid, String tref, long feedvid) {
        if (isClick) {
            LogUtil.d(TAG, "点击上报:" + type + ",wz:" + wz + ",vid:" + vid + ",rvid:" + feedvid);
        } else {
            LogUtil.d(TAG, "曝光上报:" + type + ",wz:" + wz + ",vid:" + vid + ",rvid:" + feedvid);
        }
        // 统计
        StatisticsUtils.statisticsActionInfo(mContext,
                getStatisticsPageId(),
                zt,
                tref,
                type,
                wz,
                "rvid=" + feedvid,
                null,
                null,
                vid,
                null,
                null);
    }

    @Override
    public LetvBaseBean getItem(int position) {
        return BaseTypeUtils.getElementFromList(mList, position);
    }

    @Override
    public int getItemViewType(int position) {
        // 位置的模余数
        return position % 4;
    }

    @Override
    public int getViewTypeCount() {
        // 总数是4
        return 4;
    }
    
    /**
     * Empty hook that subclasses may override.
     */
    public void setItemView(ListView listView) {
        
    }

    /**
     * Starts inline playback for a row, or toggles pause if it is already running; null data is
     * ignored.
     */
    public void play(FeedBean data, int position, boolean pause, boolean isReplay) {
        if (data == null) {
            return;
        }
        // 点击的已是播放状态，按需暂停
        if (getStatus(data.getFeedVid()) == 1) {
            if (pause && mPlayingVideoBean != null) {
                if (mItemCallBack != null) {
                    mItemCallBack.pauseOrResumePlay(mItemCallBack.isVideoPlaying());
                }
                mVideoStatusMap.put(mPlayingVideoBean.getFeedVid(), 2);
            }
            return;
        }

        // 启动播放之前先上报推荐数据
        RecommendDataReportUtils.exposureReport(mContext, true,
                data.getGlobalId(),
                String.valueOf(data.getFeedVid()),
                data.getAid().toString(),
                data.getRecId(),
                data.getRecsource(),
                data.getExpvarid(),
                data.getCid().toString(),
                data.getArea());
        // The action property is set before the network check, so it is recorded even if the start
        // is then abandoned offline.
        StatisticsUtils.setActionProperty("d01", position + 1, getStatisticsPageId());
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net));
            return;
        }
        // The previous row is reset to 0 after the network check, so a start abandoned offline
        // leaves it playing. A row at 3 (replay) keeps that state so its replay layout stays shown.
        if (mPlayingVideoBean != null
                && data.getFeedVid() != mPlayingVideoBean.getFeedVid()
                && getStatus(mPlayingVideoBean.getFeedVid()) != 3) {
            updatePlayingVideoStatus("play", 0, false);
        }
        // The new playing bean, position and status 1 mean the next bind of this row shows the
        // container and calls playVideoView.
        mPlayingVideoBean = data;
        mPlayingVideoPosition = position;
        mVideoStatusMap.put(data.getFeedVid(), 1);
        // The player is created and the list refreshed on the main looper after this click. run
        // reads mPlayingVideoBean at run time, so a later play() before it runs changes which bean
        // gets the player.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mItemCallBack != null && mPlayingVideoBean != null) {
                    mItemCallBack.createPlayerView(mPlayingVideoBean);
                }
                notifyDataSetChanged();
                LogUtil.d("sguotao", "notifyDataSetChanged 5...pos:" + position
                        + ",title:" + data.getFeedName());
            }
        });
    }

    /**
     * Same lookup as getVideoItem; returns null for non-FeedBean items.
     */
    private FeedBean getFeedItem(int position) {
        LetvBaseBean bean = getItem(position);
        return bean != null && bean instanceof FeedBean ? (FeedBean) bean : null;
    }

    /**
     * Shares the row with a network check and a click statistic; does nothing without a callback.
     */
    protected void share(int position) {
        FeedBean data = getVideoItem(position);
        if (data == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net));
            return;
        }
        if (mItemCallBack != null) {
            statisticsClickAndExposure(true, "短带长分享", position + 1, "0",
                    String.valueOf(data.getFeedVid()), "d05", data.getFeedVid());
            mItemCallBack.share(data);
        }
    }

    /**
     * Opens the play page for the row after a network check and a comment click statistic; does
     * nothing without a callback.
     */
    protected void stepAlbumPlayActivity(int position) {
        FeedBean data = getVideoItem(position);
        if (data == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net));
            return;
        }
        if (mItemCallBack != null) {
            statisticsClickAndExposure(true, "短带长评论", position + 1, "0",
                    String.valueOf(data.getFeedVid()), "d04", data.getFeedVid());
            LeMessageManager
                    .getInstance()
                    .dispatchMessage(
                            new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                                    new AlbumPlayActivityConfig(mContext)
                                            .create4HotFeed(data.getCid(), data.getAid(),
                                                    data.getFeedVid(), 33, false)));
        }
    }

    /**
     * Formats seconds as [h:]mm:ss, with hours unpadded and shown only when positive. For example,
     * 3725 gives 1, remainder 125, then 2 minutes and 5 seconds, so "1:02:05"; 3605 gives
     * "1:00:05"; 59 gives "00:59"; 0 gives "00:00".
     */
    private String getPlayDuration(int feedDuration) {
        int h = 0;
        int m = 0;
        int s = 0;
        if (feedDuration >= 3600) {
            h = feedDuration / 3600;
            feedDuration = feedDuration % 3600;
        }
        if (feedDuration >= 60) {
            m = feedDuration / 60;
            feedDuration = feedDuration % 60;
        }
        s = feedDuration;
        StringBuilder builder = new StringBuilder();
        if (h > 0) {
            builder.append(String.valueOf(h));
            builder.append(":");
        }
        if (m > 0) {
            // 分钟少于10前方补零
            if (m < 10) {
                builder.append("0");
            }
            builder.append(String.valueOf(m));
            builder.append(":");
        } else {
            builder.append("00:");
        }
        // 秒少于10前方补零
        if (s < 10) {
            builder.append("0");
        }
        builder.append(String.valueOf(s));
        return builder.toString();
    }

    /**
     * Drops the status map, the list contents, the play-state view and the playing markers. The
     * exposure sets are kept and no refresh is triggered.
     */
    public void onDestroy() {
        mVideoStatusMap.clear();
        mList.clear();
        mPlayStateConvertView = null;
        resetPlayingFlag();
    }

    /**
     * Clears only the playing markers; the status map entries are left in place.
     */
    public void resetPlayingFlag() {
        mPlayingVideoPosition = -1;
        mPlayingVideoBean = null;
    }

    public void removePlayStateConvertView() {
        mPlayStateConvertView = null;
    }

    /**
     * Returns the index of the first video-type row with this vid. With no match it returns 0, the
     * same value as a match at the first row.
     */
    public int findPositionInList(long feedVid) {
        int position = 0;
        LetvBaseBean bean;
        int count = mList.size();
        FeedBean data;
        for (int i = 0; i < count; i++) {
            bean = mList.get(i);
            if (bean == null) {
                continue;
            }
            if (bean instanceof FeedBean) {
                data = (FeedBean) bean;
                if (isVideoType(data) && feedVid == data.getFeedVid()) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Routes the row's action by style type. 11 and 12 open the play page for the row's own aid
     * and vid. 13 opens the hot-feed play page. 32 and 33 open the extra bean's aid and vid. 34
     * dispatches message 23009, then opens a web view with the extra url and name. Any other
     * style, including promo style 41, does nothing.
     */
    private void stepAlbumHalfFragment(FeedBean data, int position) {
        switch (data.getStyleType()) {
            case 11:
            case 12:
                statisticsClickAndExposure(true, "短带长剧集推荐", position + 1, "17",
                        String.valueOf(data.getFeedVid()), "d02", data.getFeedVid());
                LeMessageManager
                        .getInstance()
                        .dispatchMessage(
                                new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                                        new AlbumPlayActivityConfig(mContext).create(data.getAid(),
                                                data.getFeedVid(),
                                                2, false, "", false, false)));
                break;
            case 13:
                statisticsClickAndExposure(true, "拌饭首页看合集", position + 1, "0",
                        String.valueOf(data.getFeedVid()), "d07", data.getFeedVid());
                LeMessageManager
                        .getInstance()
                        .dispatchMessage(
                                new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                                        new AlbumPlayActivityConfig(mContext)
                                                .create4HotFeed(data.getCid(), data.getAid(),
                                                        data.getFeedVid(), 33, false)));
                break;
            case 32:
                // 进入播放页
                statisticsClickAndExposure(true, "拌饭首页推广位", position + 1, "0",
                        String.valueOf(data.getFeedVid()), "d03", data.getFeedVid());
                LeMessageManager
                        .getInstance()
                        .dispatchMessage(
                                new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                                        new AlbumPlayActivityConfig(mContext).create(
                                                data.getFeedExtra().getExtraAid(),
                                                data.getFeedExtra().getExtraVid(), 2,
                                                false, "", false, false)));
                break;
            case 33:
                // 进入播放页
                statisticsClickAndExposure(true, "拌饭首页推广位", position + 1, "0",
                        String.valueOf(data.getFeedVid()), "d03", data.getFeedVid());
                LeMessageManager
                        .getInstance()
                        .dispatchMessage(
                                new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                                        new AlbumPlayActivityConfig(mContext).create(
                                                data.getFeedExtra().getExtraAid(),
                                                data.getFeedExtra().getExtraVid(), 2,
                                                false, "", false, false)));
                break;
            case 34:
                // H5
                statisticsClickAndExposure(true, "拌饭首页推广位", position + 1, "0",
                        String.valueOf(data.getFeedVid()), "d03", data.getFeedVid());
                LeMessageManager.getInstance().dispatchMessage(mContext,
                        new LeMessage(23009));
                new LetvHeadWebViewActivityConfig(mContext).launch(data.getFeedExtra().getExtraH5Url(),
                        data.getFeedExtra().getExtraName());
                break;
            default:
                break;
        }
    }
}
