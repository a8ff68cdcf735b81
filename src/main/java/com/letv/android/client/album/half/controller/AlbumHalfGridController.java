/*
 * Drives an episode card in the half-screen album view, shown as a grid of square tiles. setData
 * finds the current page in the card's page map, copies that page's videos into the list inherited
 * from the pager controller, and keeps or replaces the card style. It then sets the card size and
 * endless paging, notifies the adapter and refreshes the expand state. The bind callbacks size
 * each tile and pass the bean to the fragment's episode info setter with type 1. onResume replays
 * the card's first VIP video when the user became VIP while a non-VIP preview was playing.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class AlbumHalfGridController extends AlbumHalfViewPagerController {

    /**
     * Holds the VIP state read at construction. onResume sets it to true once the user is found to
     * be VIP, so the preview switch runs only on a false-to-true change.
     */
    private boolean mIsVip;

    public AlbumHalfGridController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(context, halfFragment, player);
        mIsVip = PreferencesManager.getInstance().isVip();
    }

    public void setData(AlbumCardList.VideoListCardBean videoListCardBean, AlbumInfo albumInfo, AlbumPageCard albumPageCard, boolean needOpen) {
        // Reset first so that each early return below leaves the card with no position.
        controllerPosition = -1;
        mVideoListCardBean = videoListCardBean;
        mAlbumInfo = albumInfo;

        if (mVideoListCardBean == null) {
            return;
        }

        cardTotalPage = mVideoListCardBean.videoListMap.size();
        // Clamped at zero so a negative page position falls back to the first page. For example,
        // -1 becomes 0, which gives cardBeforePos -1 and cardAfterPos 1.
        int curCardPagePos = Math.max(getCurVideoPagePosition(), 0);
        cardBeforePos = curCardPagePos - 1;
        cardAfterPos = curCardPagePos + 1;

        mList.clear();
        // The page map is keyed by the page index as a string, so page 2 is looked up with the key
        // "2".
        List<VideoBean> list = BaseTypeUtils.getElementFromMap(mVideoListCardBean.videoListMap, curCardPagePos + "");
        // An empty page leaves mList cleared and controllerPosition at -1, so nothing is laid out.
        if (BaseTypeUtils.isListEmpty(list)) {
            return;
        }
        mList.addAll(list);
        controllerPosition = albumPageCard.gridCard.position;

        String cardStyle = mVideoListCardBean.cardStyle;
        // Only styles 125 and 124 are kept. Any other value, null included, is replaced by 125.
        if (!"125".equals(cardStyle) && !"124".equals(cardStyle)) {
            cardStyle = "125";
        }
        String styleName = StringUtils.getString(mVideoListCardBean.cardTitle, R.string.episode);
        setCardParams(mVideoListCardBean.cardRows, cardStyle, styleName);

        setCardEndLessParams();

        setLayoutParams(albumPageCard, albumPageCard.gridCard, mList != null ? mList.size() : 0);

        notifyCardDataSetChangedAndPinCenter();
        refreshExpandView(needOpen);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyCloseAdapterSetChanged();

        // Acts only when the user was non-VIP before and is VIP now. If the video currently
        // playing is a non-VIP preview, playback switches to the card's vipFirstVideo.
        if (!mIsVip && PreferencesManager.getInstance().isVip()) {
            mIsVip = true;
            VideoBean videoBean = mHalfFragment.getCurrPlayingVideo();
            if (mVideoListCardBean != null && videoBean != null && videoBean.noVipPreview == true) {
                play(mVideoListCardBean.vipFirstVideo);
            }
        }
    }

    @Override
    protected void measureRecyclerViewItem() {
        // Tiles in the closed row are 56dp squares, because width and height get the same value.
        mItemHeight = mItemWidth = UIsUtils.dipToPx(56);
    }

    @Override
    protected void configCloseRecyclerView() {
        super.configCloseRecyclerView();
        if (mCloseRecyclerView != null) {
            int padding = UIsUtils.dipToPx(5);
            // The top padding is zero, left and right are 5dp and the bottom is 16dp.
            int margin1 = UIsUtils.dipToPx(0);
            int padding2 = UIsUtils.dipToPx(16);
            mCloseRecyclerView.setPadding(padding, margin1, padding, padding2);
        }
    }

    @Override
    public AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String styleName) {
        return new AlbumCardViewHolder(mContext, parser, styleName);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumCardViewHolder> itemHolder, VideoBean bean, int position) {
        // Changes the item's existing layout params in place to the 56dp size set in
        // measureRecyclerViewItem.
        ViewGroup.LayoutParams params = itemHolder.itemView.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemHeight;
        mHalfFragment.getEpisodeInfoSetter().setCloseData(bean, itemHolder.mCardHolder, isHorizontalOnClose(), 1);
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumCardViewHolder> itemHolder, VideoBean bean, int position, int viewType) {
        // -- 等分宽
        if (UIsUtils.isLandscape(mContext)) {
            if (mPlayer.mIsPlayingNonCopyright) {
                // -- 无版权样式
                itemHolder.mCardHolder.titleView.getLayoutParams().width = UIsUtils.dipToPx(52);
                itemHolder.mCardHolder.titleView.getLayoutParams().height = UIsUtils.dipToPx(36);
            } else {
                // -- 非版权样式
                itemHolder.mCardHolder.titleView.getLayoutParams().width = UIsUtils.dipToPx(54);
                itemHolder.mCardHolder.titleView.getLayoutParams().height = UIsUtils.dipToPx(54);
                int NAVIGATION_BAR_WIDTH = BaseApplication.getInstance().hasNavigationBar() ? BaseApplication.getInstance().getNavigationBarLandscapeWidth() : 0;
                // 330为半屏宽
                int TotalWidth = UIsUtils.dipToPx(330) + NAVIGATION_BAR_WIDTH;
                itemHolder.itemView.getLayoutParams().width = TotalWidth / getGridNumColumns();
                itemHolder.itemView.getLayoutParams().height = itemHolder.itemView.getLayoutParams().width;
            }

        } else {
            // 一行5个
            itemHolder.itemView.getLayoutParams().width = (int) (UIsUtils.getMinScreen() / 5);
            itemHolder.itemView.getLayoutParams().height = itemHolder.itemView.getLayoutParams().width;
        }

        mHalfFragment.getEpisodeInfoSetter().setExpandData(bean, itemHolder.mCardHolder, 1);
    }

    @Override
    protected void configHeaderMore() {
        super.configHeaderMore();
        if (mAlbumInfo != null && mHeadMoreTitle != null) {
            // Cleared first, so categories other than 2 and 5 end up with empty header text.
            mSubTitle = "";
            switch (mAlbumInfo.cid) {
                case 2://电视剧
                case 5://动漫
                    if (mAlbumInfo.isEnd == 1) {
                        // 已完结
                        mSubTitle = mContext.getString(R.string.detailplay_half_episode_over, mAlbumInfo.episode);
                    } else {
                        // When the episode total is "0", the subtitle shows only nowEpisodes.
                        // Otherwise it shows both nowEpisodes and the total.
                        if (mAlbumInfo.episode.equals("0")) {
                            // 未开播
                            mSubTitle = mContext.getString(R.string.detailplay_half_episode_update_to, mAlbumInfo.nowEpisodes);
                        } else {
                            // 未完结 已有几期
                            mSubTitle = mContext.getString(R.string.detailplay_half_episode_update_over, mAlbumInfo.nowEpisodes, mAlbumInfo.episode);
                        }
                    }
                    break;
            }
            mHeadMoreTitle.setText(mSubTitle);
        }
    }

    @Override
    protected void onClickItem(VideoBean bean, int position) {
        // 播放点击打点
        if (!mHalfFragment.isPlayingVideo(bean)) {
            statistics(true, "h27", position + 1, getTitle(), null, false, true);
        }
        // In lebox mode the click position indexes leboxPairBean.first, and the bean is not used.
        // A missing entry does nothing, and the expand view closes only after a lebox play starts.
        if (mHalfFragment.isLebox()) {
            LeboxVideoBean leboxVideoBean = BaseTypeUtils.getElementFromList(mHalfFragment.leboxPairBean.first, position);
            if (leboxVideoBean != null) {
                playLebox(leboxVideoBean);
                mHalfFragment.closeExpand();
            }
        } else {
            play(bean);
        }
    }

    @Override
    public void statisticsCardExposure() {
        statisticsCard("19", "h27");
    }

    @Override
    public void statisticsCardExpandMore() {
        statistics(true, "h27", 0, getTitle(), null, false, false);
    }

    @Override
    public boolean isGridOnExpand() {
        // The expanded view of this controller always uses the grid layout.
        return true;
    }

}
