/*
 * Drives an episode card in the half-screen album view, shown as a list. setData reads the current
 * page from the card's page map into the inherited list and keeps style 128, 129 or 454, otherwise
 * 128. It then sets the size and endless paging and refreshes the expand state before notifying
 * the adapter. The bind callbacks pass each bean to the fragment's episode info setter with type
 * 3. Card lists that are not albums always show page 0, and a click plays either a lebox entry by
 * position or the bean.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.graphics.Color;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class AlbumHalfListController extends AlbumHalfViewPagerController {

    /**
     * The same fragment passed to super, used for its episode setter, card list and lebox data.
     */
    private AlbumHalfFragment mFragment;

    public AlbumHalfListController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(context, halfFragment, player);
        mFragment = halfFragment;
    }

    public void setData(AlbumCardList.VideoListCardBean videoListCardBean, AlbumInfo albumInfo, AlbumPageCard albumPageCard, boolean needOpen) {
        controllerPosition = -1;
        mVideoListCardBean = videoListCardBean;
        mAlbumInfo = albumInfo;

        if (mVideoListCardBean == null) {
            return;
        }

        cardTotalPage = mVideoListCardBean.videoListMap.size();
        // Not clamped. A result of -1 makes the key "-1", and if the map has no such key setData
        // returns with controllerPosition still -1.
        int curCardPagePos = getCurVideoPagePosition();
        cardBeforePos = curCardPagePos - 1;
        cardAfterPos = curCardPagePos + 1;

        mList.clear();
        List<VideoBean> list = BaseTypeUtils.getElementFromMap(mVideoListCardBean.videoListMap, curCardPagePos + "");
        if (BaseTypeUtils.isListEmpty(list)) {
            return;
        }
        mList.addAll(list);
        controllerPosition = albumPageCard.listCard.position;

        String cardStyle = mVideoListCardBean.cardStyle;
        // Styles 128, 129 and 454 are kept, and any other value becomes 128.
        if (!"128".equals(cardStyle) && !"129".equals(cardStyle) && !"454".equals(cardStyle)) {
            cardStyle = "128";
        }
        String styleName = StringUtils.getString(mVideoListCardBean.cardTitle, R.string.list);
        setCardParams(mVideoListCardBean.cardRows, cardStyle, styleName);

        setCardEndLessParams();

        setLayoutParams(albumPageCard, albumPageCard.listCard, mList == null ? 0 : mList.size());

        refreshExpandView(needOpen);
        notifyCardDataSetChangedAndPinCenter();
    }

    @Override
    protected void configCloseRecyclerView() {
        super.configCloseRecyclerView();
        // Style 454 removes all the padding set by the base configuration.
        if (mCloseRecyclerView != null && "454".equals(mCardStyle)) {
            mCloseRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String styleName) {
        return new AlbumCardViewHolder(mContext, parser, styleName);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumCardViewHolder> itemHolder, VideoBean bean, int position) {
        AlbumCardViewHolder holder = itemHolder.mCardHolder;
        mFragment.getEpisodeInfoSetter().setCloseData(bean, holder, isHorizontalOnClose(), 3);
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumCardViewHolder> itemHolder, VideoBean bean, int position, int viewType) {
        // In landscape, expanded items get a transparent background. In portrait the item keeps
        // its current background.
        if (UIsUtils.isLandscape(mContext)) {
            itemHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        mFragment.getEpisodeInfoSetter().setExpandData(bean, itemHolder.mCardHolder, 3);
    }

    @Override
    protected void onClickItem(VideoBean bean, int position) {
        // 播放点击打点
        if (!mHalfFragment.isPlayingVideo(bean)) {
            statistics(true, "h27", position + 1, getTitle(), null, false, true);
        }
        // In lebox mode the position indexes leboxPairBean.first. A missing entry neither plays
        // nor closes the expand view.
        if (mFragment.isLebox()) {
            LeboxVideoBean leboxVideoBean = BaseTypeUtils.getElementFromList(mFragment.leboxPairBean.first, position);
            if (leboxVideoBean != null) {
                playLebox(leboxVideoBean);
                mFragment.closeExpand();
            }
        } else {
            play(bean);
        }
    }

    @Override
    public int getCurVideoPagePosition() {
        // When a card list exists and is not an album, the page is always 0. Otherwise the base
        // class computes it.
        if (mFragment.getAlbumCardList() != null && !mFragment.getAlbumCardList().mIsAlbum) {
            return 0;
        }
        return super.getCurVideoPagePosition();
    }

    @Override
    public void statisticsCardExposure() {
        statisticsCard("19", "h27");
    }

    @Override
    public void statisticsCardExpandMore() {
        statistics(true, "h27", 0, getTitle(), null, false, false);
    }

}
