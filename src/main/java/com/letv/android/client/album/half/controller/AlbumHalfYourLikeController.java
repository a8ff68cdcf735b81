/*
 * Shows a horizontal or grid card of recommended videos on the half-screen album page. setData
 * stores the list and the card position, applies style and title defaults, sizes the layout and
 * refreshes the adapter. Item binding uses the fragment's common info setter for both closed and
 * expanded states. A click reports statistics and then plays the video, choosing between a new
 * album and the current one when related items act as a playlist.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.VideoBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;

public class AlbumHalfYourLikeController extends AlbumHalfRecyclerViewController<VideoBean, AlbumHalfBaseController.AlbumCardViewHolder> {

    public AlbumHalfYourLikeController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
    }

    @Override
    public AlbumHalfBaseController.AlbumCardViewHolder createCardItemHolder(LayoutParser layoutParser, String cardStyle) {
        // Every item uses the shared album card holder, built for the card style set in setData.
        return new AlbumHalfBaseController.AlbumCardViewHolder(mContext, layoutParser, cardStyle);
    }

    @Override
    public void onBindClosedCardItemViewHolder(
            PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, VideoBean data, int position) {
        AlbumHalfBaseController.AlbumCardViewHolder viewHolder = holder.mCardHolder;
        //展开为宫格样式时封面用3*4的高度(ViewHolder会重用)
        if (isGridOnExpand() && viewHolder.imageFrame.getLayoutParams() != null) {
            viewHolder.imageFrame.getLayoutParams().height = AlbumHalfBaseController.PIC3X4Params.HEIGHT;
        }
        // Closed-state binding is delegated entirely to the fragment's common info setter, with
        // the close and expand layout flags passed through.
        mHalfFragment.getCommonInfoSetter().setCloseData(data, viewHolder, isHorizontalOnClose(), isGridOnExpand(), 6);
    }

    @Override
    public void onBindExpandCardItemViewHolder(
            PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, VideoBean data, int position, int subPosition) {
        AlbumHalfBaseController.AlbumCardViewHolder viewHolder = holder.mCardHolder;
        //展开为宫格样式时封面用3*4的高度(ViewHolder会重用)
        if (isGridOnExpand() && viewHolder.imageFrame.getLayoutParams() != null) {
            viewHolder.imageFrame.getLayoutParams().height = AlbumHalfBaseController.PIC3X4Params.HEIGHT;
        }
        // Expanded-state binding goes through the same setter, so closed and expanded items are
        // filled by one shared routine.
        mHalfFragment.getCommonInfoSetter().setExpandData(data, viewHolder, isGridOnExpand(), 6);
    }

    @Override
    protected void onClickItem(VideoBean data, int position) {
        // Positions are reported one-based; position 0 is sent as 1.
        statistics(true, "h214", position + 1, getTitle(), null, false, true);
        if (!mHalfFragment.isRelateAsPlayList()) {//如果不是分集样式，全部播放新的视频
            play(data, 25, true, true, true);
        } else {
            // In playlist mode a null item is recorded in statistics but plays nothing.
            if (data != null) {
                if (!mHalfFragment.isSameAlbumWithCurrentPlayingVideo(data.pid)) {//不是当前专辑，播放新专辑
                    play(data, 25, true, true, true);
                } else {//否则播放当前专辑指定视频
                    play(data, 25, false, true, true);
                }
            }
        }
    }

    @Override
    public void statisticsCardExposure() {
        statisticsCard("19", "h214");
    }

    @Override
    public void statisticsCardExpandMore() {
        // Expanding the card is reported with position 0, which keeps it apart from item clicks
        // that start at 1.
        statistics(true, "h214", 0, getTitle(), null, false, false);
    }

    public void setData(AlbumCardList.CardArrayList<VideoBean> list, AlbumPageCard card){
        controllerPosition = -1;
        // An empty or null list leaves controllerPosition at -1 and keeps any earlier list.
        if(BaseTypeUtils.isListEmpty(list)){
            return;
        }
        mList = list;
        controllerPosition = card.yourLikeCard.position;
        // The second arguments supply defaults: style "108" and the guess_like string resource.
        String style = StringUtils.getString(list.cardStyle, "108");
        String title = StringUtils.getString(list.cardTitle, R.string.guess_like);
        setCardParams(list.cardRows, style, title);
        // Layout sizing uses the item count, so it must follow the assignment of mList.
        setLayoutParams(card, card.yourLikeCard, mList.size());
        notifyCardDataSetChangedAndPinCenter();
    }
}
