/*
 * Builds the half-screen card that lists related albums followed by recommended items, with a
 * third-party ad optionally placed in front. setData must run first: it fills mList, records the
 * card position, sets style and title, sizes the layout and refreshes the card. The bind methods
 * then draw items from mList: the closed card may turn its first cell into an ad slot, and the
 * expanded card uses grid sizing. A click on an item records statistics and then starts playback,
 * choosing whether the item plays as a new album.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumHalfRelateController extends AlbumHalfRecyclerViewController<LetvBaseBean, AlbumHalfBaseController.AlbumCardViewHolder> {

    public AlbumHalfRelateController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
    }

    public void setData(AlbumCardList.RelateBean relate, AlbumPageCard pageCard, boolean loadAd) {
        // 置位
        controllerPosition = -1;
        // 数据
        mList.clear();
        mList.addAll(relate.relateAlbumList);
        mList.addAll(relate.recList);
        // With nothing to show, the method returns before a position, style or refresh is applied.
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        // The ad is only added after the emptiness check, so an ad alone never creates the card.
        // It is added only when the bean exists, third-party ads are enabled in preferences and
        // the caller passes loadAd.
        if (relate.adBean != null
                && PreferencesManager.getInstance().getThirdAdEnable()
                && loadAd) {
            mList.add(0, relate.adBean);
        }

        int cardPosition = pageCard.relateCard.position;
        controllerPosition = cardPosition;

        // 样式与标题
        int titleResourceId = mHalfFragment.getAlbumCardList().isPositiveAlbum() ? R.string.recommend : R.string.list;
        // The card's own style string is passed together with getDefaultCardStyle() as the
        // alternative.
        String style = StringUtils.getString(relate.cardStyle, getDefaultCardStyle());
        String title = StringUtils.getString(relate.cardTitle, titleResourceId);
        setCardParams(relate.cardRows, style, title);

        // The count includes the ad item when one was put at index 0.
        setLayoutParams(pageCard, pageCard.relateCard, mList.size());

        notifyCardDataSetChangedAndPinCenter();
    }

    private String getDefaultCardStyle() {
        int channelId = mHalfFragment.getChannelId();
        // Example: channel 2 with a positive album gives "141"; channel 3, or any channel whose
        // album is not positive, gives "138".
        boolean isWhichChannel = channelId == 2 || channelId == 5 || channelId == 1 || channelId == 11 || channelId == 16;
        AlbumCardList albumList = mHalfFragment.getAlbumCardList();
        boolean isPositive = albumList != null && albumList.isPositiveAlbum();
        return isWhichChannel && isPositive ? "141" : "138";
    }

    @Override
    public View generatePortraitExpandContainerView() {
        if (isGridOnExpand()) {
            // A new grid RecyclerView is built unless the current view is a RecyclerView whose
            // layout manager is not a LinearLayoutManager.
            if (!(portraitContentView instanceof RecyclerView) || ((RecyclerView) portraitContentView).getLayoutManager() instanceof LinearLayoutManager) {
                portraitContentView = generateExpandRecyclerView(AlbumHalfBaseController.CardViewType.GRID);
            }
            mExpandRecyclerView = (RecyclerView) portraitContentView;
            // The field is assigned before initData so the data goes into the view chosen above.
            initData();
        } else {
            super.generatePortraitExpandContainerView();
        }
        // In the non-grid branch, the view returned is the field that super left in place, not
        // super's return value.
        return mExpandRecyclerView;
    }

    @Override
    protected void measureRecyclerViewItem() {
        super.measureRecyclerViewItem();
    }

    @Override
    public AlbumHalfBaseController.AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String id) {
        return new AlbumHalfBaseController.AlbumCardViewHolder(mContext, parser, id);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, LetvBaseBean bean, int position) {
        AlbumHalfBaseController.AlbumCardViewHolder h = holder.mCardHolder;
        // The ad cell is used only at position 0, when the bean is a VideoBean and the first list
        // item carries a non-empty adPosId; any other cell shows video info.
        if (position == 0 && bean instanceof VideoBean && !TextUtils.isEmpty(((VideoBean) mList.get(0)).adPosId)) {
            h.adLayout.setVisibility(View.VISIBLE);
            h.videoLayout.setVisibility(View.GONE);
            // Clearing first keeps a rebound holder from stacking several ad views.
            h.adLayout.removeAllViews();
            Bundle bd = new Bundle();
            bd.putString("statistic_pageid", PageIdConstant.halfPlayPage);
            bd.putString("statistic_fl", "h43");
            bd.putInt("statistic_wz", 2);
            // The bundle gives the ad its statistics context; the reply's data is cast to the ad
            // protocol, which supplies the view to insert and loads the ad for this position id.
            LeMessage msg = LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(3400, bd));
            LetvAdThirdProtocol ap = (LetvAdThirdProtocol) msg.getData();
            View v = ap.getRootView();
            ap.getThirdAd(((VideoBean) mList.get(0)).adPosId);
            h.adLayout.addView(v);
        } else {
            h.adLayout.setVisibility(View.GONE);
            h.videoLayout.setVisibility(View.VISIBLE);
            // Grid mode forces the image frame to the 3x4 picture height when the frame has layout
            // params.
            if (isGridOnExpand() && h.imageFrame.getLayoutParams() != null) {
                h.imageFrame.getLayoutParams().height = AlbumHalfBaseController.PIC3X4Params.HEIGHT;
            }
            mHalfFragment.getCommonInfoSetter().setCloseData(bean, h, isHorizontalOnClose(), isGridOnExpand(), 3);
        }
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, LetvBaseBean bean, int index, int pos) {
        AlbumHalfBaseController.AlbumCardViewHolder h = holder.mCardHolder;
        if (isGridOnExpand() && h.imageFrame.getLayoutParams() != null) {
            h.imageFrame.getLayoutParams().height = AlbumHalfBaseController.PIC3X4Params.HEIGHT;
        }
        // In landscape the item background is made transparent.
        if (UIsUtils.isLandscape(mContext) && h.root != null) {
            h.root.setBackgroundColor(Color.TRANSPARENT);
        }
        mHalfFragment.getCommonInfoSetter().setExpandData(bean, h, isGridOnExpand(), 3);
    }

    @Override
    protected void onClickItem(LetvBaseBean bean, int position) {
        boolean isVideo = bean instanceof VideoBean;
        String vp = null;
        if (isVideo) {
            VideoBean video = (VideoBean) bean;
            // Example: vid 100 and pid 7 give "tovid=100&topid=7"; beans that are not videos send
            // null.
            vp = "tovid=" + video.vid + "&topid=" + video.pid;
        }
        // The statistics position is 1-based, so the first item reports 1.
        statistics(true, "h214", position + 1, getTitle(), vp, true, true);
        // Playing as a new album is off when the related list acts as the playlist. It
        // is also off when the clicked video belongs to the album being played.
        boolean playAsNewAlbum = !mHalfFragment.isRelateAsPlayList() && (!isVideo || !mHalfFragment.isSameAlbumWithCurrentPlayingVideo(((VideoBean) bean).pid));
        // The code 25 is the same one that statisticsCardExposure reports for this card.
        play(bean, 25, playAsNewAlbum, true, true);
    }

    @Override
    public void statisticsCardExposure() {
        statisticsCard("25", "h214");
    }

    @Override
    public void statisticsCardExpandMore() {
        // 更多
        statistics(true, "h214", 0, getTitle(), null, false, false);
    }

    @Override
    protected boolean isAbleExpand() {
        // When isBanFanHalf is set, expansion is off no matter what the base rule says.
        if (mHalfFragment.isBanFanHalf) {
            return false;
        }
        return super.isAbleExpand();
    }
}
