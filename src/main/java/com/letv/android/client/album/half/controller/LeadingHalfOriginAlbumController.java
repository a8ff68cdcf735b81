/*
 * Drives a half-screen card of LeadingAlbumBean items. setData records the list, title, style and
 * layout. createCardItemHolder builds an OriginAlbumCardViewHolder from the parsed style, and both
 * bind callbacks fill it through fillData with the item's name and singer. Expansion is disabled,
 * the statistics hooks are left empty, and tapping an item opens a music detail page by its vid.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.utils.LeadingPageJumpOutUtil;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;

/**
 * 原唱Album Controller
 */
public class LeadingHalfOriginAlbumController extends AlbumHalfRecyclerViewController<AlbumCardList.LeadingAlbumBean, LeadingHalfOriginAlbumController.OriginAlbumCardViewHolder> {

    public LeadingHalfOriginAlbumController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
    }


    /**
     * controllerPosition is reset to -1 first, so a null or empty list leaves the card without a
     * position and mList unchanged. Otherwise the position comes from card.leadingOriginAlbumCard,
     * the style falls back to "269" and the title to the album_origin string through
     * StringUtils.getString, and the layout is sized by mList.size().
     */
    public void setData(AlbumCardList.CardArrayList<AlbumCardList.LeadingAlbumBean> mList, AlbumPageCard card) {
        controllerPosition = -1;
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        this.mList = mList;
        controllerPosition = card.leadingOriginAlbumCard.position;
        String style = StringUtils.getString(mList.cardStyle, "269");
        String title = StringUtils.getString(mList.cardTitle, R.string.album_origin);
        setCardParams(mList.cardRows, style, title);
        setLayoutParams(card, card.leadingOriginAlbumCard, mList.size());
    }

    @Override
    public OriginAlbumCardViewHolder createCardItemHolder(LayoutParser layoutParser, String style) {
        return new OriginAlbumCardViewHolder(mContext, layoutParser, style);
    }

    /**
     * Closed and expanded items are bound the same way, and positions are not used.
     */
    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<OriginAlbumCardViewHolder> holder, AlbumCardList.LeadingAlbumBean itemBean, int position) {
        fillData(holder.mCardHolder, itemBean);
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<OriginAlbumCardViewHolder> holder, AlbumCardList.LeadingAlbumBean itemBean, int position, int childPosition) {
        fillData(holder.mCardHolder, itemBean);
    }

    /**
     * Only the item's vid is passed on to the music detail page.
     */
    @Override
    protected void onClickItem(AlbumCardList.LeadingAlbumBean entity, int position) {
        LeadingPageJumpOutUtil.jumpAlbumMusicDetail(mContext, entity.vid);
    }

    @Override
    protected boolean isAbleExpand() {
        return false;
    }

    @Override
    public void statisticsCardExpandMore() {

    }


    @Override
    public void statisticsCardExposure() {

    }

    /**
     * Finds the cover, disk, title and singer views by name in the style's layout, handing each
     * lookup a new view of the matching type.
     */
    public static class OriginAlbumCardViewHolder {
        ImageView cover;
        ImageView disk;
        TextView title;
        TextView singer;

        public OriginAlbumCardViewHolder(Context context, LayoutParser layoutParser, String style) {
            cover = layoutParser.getViewByName(style, "cover", new ImageView(context));
            disk = layoutParser.getViewByName(style, "disk", new ImageView(context));
            title = layoutParser.getViewByName(style, "title", new TextView(context));
            singer = layoutParser.getViewByName(style, "singer", new TextView(context));
        }
    }

    /**
     * Sets the title from nameCn and the singer line from singerName.
     */
    private void fillData(OriginAlbumCardViewHolder holder, AlbumCardList.LeadingAlbumBean itemBean) {
        holder.title.setText(itemBean.nameCn);
        holder.singer.setText(itemBean.singerName);
    }
}
