/*
 * Feeds AlbumInfo items into a card list that never expands. setData resets the controller
 * position, stores the list, sets card style, title and layout, then refreshes the list and pins
 * it to the center. Each closed-card cell is sized from the screen's narrow side so that three
 * cells fit across, and the fragment's common info setter fills in its content. Tapping an item
 * opens a topic play page when the fragment's combine params carry a nonzero zid, and otherwise
 * plays the item here.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

/**
 * 合辑列表
 */
public class AlbumHalfTopicAlbumListController extends AlbumHalfRecyclerViewController<AlbumInfo, AlbumHalfBaseController.AlbumCardViewHolder> {

    public AlbumHalfTopicAlbumListController(Context activity, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(activity, halfFragment, player);
    }

    public void setData(AlbumCardList.CardArrayList<AlbumInfo> list, AlbumPageCard pageCard) {
        // Reset before the empty check, so an empty list leaves the controller with position -1
        // and keeps the previous mList.
        controllerPosition = -1;
        if (BaseTypeUtils.isListEmpty(list)) {
            return;
        }
        mList = list;
        controllerPosition = pageCard.topicAlbumCard.position;
        // Uses style "116" when the list carries no card style of its own.
        String cardStyle = StringUtils.getString(list.cardStyle, "116");
        String topicTitle= mContext.getString(R.string.topic_list);
        setCardParams(list.cardRows, cardStyle, topicTitle);
        setLayoutParams(pageCard, pageCard.topicAlbumCard, list.size());
        notifyCardDataSetChangedAndPinCenter();
    }

    @Override
    protected boolean isAbleExpand() {
        // This card never expands, so the expand hooks below return null or do nothing.
        return false;
    }

    @Override
    protected void measureRecyclerViewItem() {
        // 等比计算宽、高
        mItemWidth = (UIsUtils.getMinScreen() - UIsUtils.dipToPx(36.0F)) / 3;
        // Integer math gives a 3:4 cell; for example, with a 1080px narrow side and 36dp = 108px,
        // width = (1080-108)/3 = 324 and height = 324*4/3 = 432.
        mItemHeight = mItemWidth * 4 / 3;
    }

    @Override
    public AlbumHalfBaseController.AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String cardId) {
        return new AlbumHalfBaseController.AlbumCardViewHolder(mContext, parser, cardId);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, AlbumInfo data, int position) {
        AlbumHalfBaseController.AlbumCardViewHolder mCardHolder = holder.mCardHolder;
        // Cell sizes are set again on every bind so that recycled views follow the computed width
        // and height.
        mCardHolder.imageFrame.getLayoutParams().width = mItemWidth;
        mCardHolder.imageFrame.getLayoutParams().height = mItemHeight;
        mCardHolder.titleView.getLayoutParams().width = mItemWidth;
        mHalfFragment.getCommonInfoSetter().setCloseData(data, mCardHolder, isHorizontalOnClose(), true, 5);
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, AlbumInfo data, int position, int section) {

    }

    @Override
    protected void onClickItem(AlbumInfo itemBean, int position) {
        // A nonzero zid in the combine params means playback is in a topic context, so the tapped
        // item opens through a topic play config instead of playing in place.
        if (mHalfFragment.getCombineParams() != null && BaseTypeUtils.stoi(mHalfFragment.getCombineParams().zid) != 0) {
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).createTopic(BaseTypeUtils.stol(mHalfFragment.getCombineParams().zid), itemBean.pid, 0L, 25, itemBean.needPay())));
        } else {
            play(itemBean);
        }
    }

    @Override
    public void statisticsCardExposure() {
    }

    @Override
    public View generatePortraitExpandContainerView() {
        return null;
    }

    @Override
    public View generateLandscapeExpandContainerView() {
        return null;
    }

    @Override
    public void notifyExpandDataSetChanged() {
    }

    @Override
    public void statisticsCardExpandMore() {
    }

}
