/*
 * Drives the periods card of the half-screen album page, which shows one page of VideoBean items
 * at a time from a map of pages. setData picks the current page, records its neighbours and the
 * page count for the pager base class, sizes the card and then calls
 * notifyCardDataSetChangedAndPinCenter. The bind callbacks hand each bean to the fragment's
 * episode setter, and a click plays the video unless it is already playing.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.graphics.Color;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfBaseController.AlbumCardViewHolder;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.VideoBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class AlbumHalfPeriodsController extends AlbumHalfViewPagerController {

    public AlbumHalfPeriodsController(Context context, AlbumHalfFragment mParent, AlbumPlayer mPlayer) {
        super(context, mParent, mPlayer);
    }

    /**
     * controllerPosition stays -1 unless a non-empty page is found. Pages are keyed by their
     * number as a string: if the current page is 3, the list comes from key "3", cardBeforePos is
     * 2 and cardAfterPos is 4. mList is cleared before the lookup, so an empty page leaves the
     * card with no items.
     */
    public void setData(AlbumCardList.VideoListCardBean mVideoListCardBean, AlbumInfo mAlbumInfo, AlbumPageCard card, boolean lastCardIsMain) {
        this.controllerPosition = -1;
        this.mVideoListCardBean = mVideoListCardBean;
        this.mAlbumInfo = mAlbumInfo;
        if (this.mVideoListCardBean == null) {
            return;
        }
        cardTotalPage = mVideoListCardBean.videoListMap.size();
        int cardPosition = getCurVideoPagePosition();
        cardBeforePos = cardPosition - 1;
        cardAfterPos = cardPosition + 1;
        mList.clear();
        List<VideoBean> videoList = BaseTypeUtils.getElementFromMap(mVideoListCardBean.videoListMap, cardPosition + "");
        if (BaseTypeUtils.isListEmpty(videoList)) {
            return;
        }
        mList.addAll(videoList);
        this.controllerPosition = card.periodsCard.position;
        String cardStyle = mVideoListCardBean.cardStyle;
        // Only styles "126" and "127" are accepted; anything else, including null, becomes "126".
        if (!"126".equals(cardStyle) && !"127".equals(cardStyle)) {
            cardStyle = "126";
        }
        String title = StringUtils.getString(mVideoListCardBean.cardTitle, R.string.periods);
        setCardParams(mVideoListCardBean.cardRows, cardStyle, title);
        setCardEndLessParams();
        setLayoutParams(card, card.periodsCard, mList == null ? 0 : mList.size());
        refreshExpandView(lastCardIsMain);
        notifyCardDataSetChangedAndPinCenter();
    }

    @Override
    protected void configHeaderMore() {
        super.configHeaderMore();
        if (mAlbumInfo != null && mHeadMoreTitle != null) {
            // The subtitle is cleared first, so every cid other than 4, 11 and 16 gets an empty
            // header subtitle.
            mSubTitle = "";
            switch (mAlbumInfo.cid) {
                case 4:
                case 11:
                case 16:
                    mSubTitle = AlbumHalfBaseController.convertPeriodsSubTitle(mContext, mAlbumInfo);
                    break;
                default:
                    break;
            }
            mHeadMoreTitle.setText(mSubTitle);
        }
    }

    @Override
    public AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String type) {
        return new AlbumCardViewHolder(mContext, parser, type);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumCardViewHolder> holder, VideoBean bean, int position) {
        AlbumCardViewHolder cardHolder = holder.mCardHolder;
        mHalfFragment.getEpisodeInfoSetter().setCloseData(bean, cardHolder, isHorizontalOnClose(), 2);

    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumCardViewHolder> holder, VideoBean bean, int position, int screens) {
        // In landscape the expanded item background is made transparent; in portrait it keeps
        // whatever background it has.
        if (UIsUtils.isLandscape(mContext)) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        mHalfFragment.getEpisodeInfoSetter().setExpandData(bean, holder.mCardHolder, 2);
    }

    @Override
    protected void onClickItem(VideoBean bean, int absolutePos) {
        // Tapping the video that is already playing does nothing, not even the statistic.
        // Otherwise the position is reported one-based before play.
        if (mHalfFragment.isPlayingVideo(bean)) {
            return;
        }
        statistics(true, "h27", absolutePos + 1, getTitle(), null, false, true);
        play(bean, 16, false, true, false);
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
