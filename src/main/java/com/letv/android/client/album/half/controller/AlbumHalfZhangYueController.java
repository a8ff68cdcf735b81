/*
 * Shows a single book card in the half-screen album page. setData filters the card's book list by
 * preference flags and item type and keeps the first remaining book in mData.
 * createParentCloseItemView inflates the layout named by the page card and wires both the whole
 * layout and a read button to read(); onBindParentItemView then fills or hides that view through
 * setContent. The card counts as shown only when the book has a picture, name and url, and the
 * same test gates exposure statistics; read() sends the book's url as a message through
 * LeMessageManager.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.view.listener.TouchListenerUtil;

import java.util.Iterator;

public class AlbumHalfZhangYueController extends AlbumHalfBaseController<LetvBaseBean, Object> {
    /**
     * Card data and its first book; both are null whenever filtering leaves no book.
     */
    private AlbumCardList.ZhangYueCardBean mCardBean;
    private View mContentView;
    private HomeMetaData mData;
    private ImageView mImageView;
    private RelativeLayout mLayout;
    private TextView mReadBtn;
    private TextView mSubTitleTv;
    private TextView mTitleTv;

    public AlbumHalfZhangYueController(Context mContext, AlbumHalfFragment halfFragment, AlbumPlayer mPlayer) {
        super(mContext, halfFragment, mPlayer);
    }

    public void setData(AlbumCardList.ZhangYueCardBean beans, AlbumPageCard mPageCard) {
        // The position is taken from mPageCard.zhangYue whether or not beans holds any book.
        this.controllerPosition = -1;
        this.mPageCard = mPageCard;
        this.controllerPosition = this.mPageCard.zhangYue.position;
        if (beans != null && !beans.bookList.isEmpty()) {
            // With the ireader preference off the list is emptied, so the card ends with no data.
            if (!PreferencesManager.getInstance().getIreaderEnable()) {
                beans.bookList.clear();
            }
            // Keep only non-null book entries (at == 47)
            Iterator it = beans.bookList.iterator();
            while (it.hasNext()) {
                HomeMetaData data = (HomeMetaData) it.next();
                if (data == null) {
                    it.remove();
                    continue;
                }
                // With the LZX preference on, entries of type 41 are removed; the next check then
                // drops every type other than 47 anyway.
                if (PreferencesManager.getInstance().getLZXEnable() && data != null && data.at == 41) {
                    it.remove();
                    continue;
                }
                if (!(data == null || data.at == 47)) {
                    it.remove();
                }
            }
        }
        // Null or emptied input clears both fields, which makes setContent hide the view and
        // blocks exposure statistics.
        if (beans == null || beans.bookList.size() <= 0) {
            this.mData = null;
            this.mCardBean = null;
            return;
        }
        this.mCardBean = beans;
        // Only the first remaining book is shown.
        this.mData = this.mCardBean.bookList.get(0);
    }

    protected View createParentCloseItemView() {
        // Without a page card or its zhangYue an empty View stands in. mContentView stays null, so
        // setContent does nothing.
        if (this.mPageCard == null || this.mPageCard.zhangYue == null) {
            return new View(this.mContext);
        }
        // Reads mPageCard, which setData assigns here, so setData has to run first for this layout
        // to be built.
        this.mLayoutParser = LayoutParser.from(this.mContext);
        this.mContentView = this.mLayoutParser.inflate(this.mPageCard.zhangYue.layout, null);
        // The inflated view is wrapped in a vertical LinearLayout; setContent later hides only the
        // inner view.
        LinearLayout lin = new LinearLayout(this.mContext);
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.addView(this.mContentView);
        this.mLayout = this.mLayoutParser.getViewByName("layout", new RelativeLayout(this.mContext));
        this.mImageView = this.mLayoutParser.getViewByName("book_image", new ImageView(this.mContext));
        this.mTitleTv = this.mLayoutParser.getViewByName("title", new TextView(this.mContext));
        this.mSubTitleTv = this.mLayoutParser.getViewByName("sub_title", new TextView(this.mContext));
        this.mReadBtn = this.mLayoutParser.getViewByName("read_btn", new TextView(this.mContext));
        // The whole layout and the read button both open the book through read().
        TouchListenerUtil.setOnTouchListener(this.mLayout);
        this.mLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlbumHalfZhangYueController.this.read();
            }
        });
        TouchListenerUtil.setOnTouchListener(this.mReadBtn);
        this.mReadBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlbumHalfZhangYueController.this.read();
            }
        });
        return lin;
    }

    private void read() {
        // Nothing happens unless the LZX preference is on and the book has a url; the click is
        // recorded before the message is sent.
        if (PreferencesManager.getInstance().getLZXEnable() && this.mData != null && !TextUtils.isEmpty(this.mData.url)) {
            statisticsOnclick();
            Bundle bundle = new Bundle();
            // The url travels as bookid, together with source type 002, in message 15009.
            bundle.putString("bookid", this.mData.url);
            bundle.putString("sourceType", "002");
            LeMessageManager.getInstance().dispatchMessage(this.mContext, new LeMessage(15009, bundle));
        }
    }

    public void notifyExpandDataSetChanged() {
    }

    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder itemViewHolder, LetvBaseBean data, int index) {
    }

    public void onBindParentItemView(View parentView) {
        super.onBindParentItemView(parentView);
        // Content is refreshed on every bind, so new data from setData shows on the next bind.
        setContent();
    }

    private void setContent() {
        if (this.mContentView != null) {
            if (this.mData != null) {
                // A missing picture, name or url hides the view; a missing subtitle does not.
                if (TextUtils.isEmpty(this.mData.pic400_250) || TextUtils.isEmpty(this.mData.nameCn) || TextUtils.isEmpty(this.mData.url)) {
                    this.mContentView.setVisibility(View.GONE);
                    return;
                }
                this.mContentView.setVisibility(View.VISIBLE);
                setImage(this.mData.pic400_250);
                this.mTitleTv.setText(this.mData.nameCn);
                this.mSubTitleTv.setText(this.mData.subTitle);
            } else {
                this.mContentView.setVisibility(View.GONE);
            }
        }
    }

    private void setImage(String url) {
        // The suffix check is case-sensitive: only urls ending in lowercase .gif take the animated
        // Glide path, which caches source data on disk, and all others go through ImageDownloader
        // with a corner placeholder.
        if (url.endsWith(".gif")) {
            this.mImageView.setVisibility(View.VISIBLE);
            // Without a context the gif is not loaded, even though the image view was already made
            // visible.
            if (this.mContext != null) {
                Glide.with(this.mContext).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(this.mImageView);
                return;
            }
            return;
        }
        ImageDownloader.getInstance().download(this.mImageView, url, R.drawable.placeholder_corner, ImageView.ScaleType.FIT_XY, true, true);
    }

    public int getGridNumColumns() {
        return 3;
    }

    public void statisticsCardExposure() {
        // Mirrors setContent's visibility test, so exposure is reported only for a card that would
        // be shown; it sends the card's blockName, while a click sends the book's nameCn.
        if (this.mHasStatisticsShow && this.mData != null && this.mCardBean != null && !TextUtils.isEmpty(this.mData.pic400_250) && !TextUtils.isEmpty(this.mData.nameCn) && !TextUtils.isEmpty(this.mData.url)) {
            statistics(false, "h46", this.controllerPosition, this.mCardBean.blockName, "", false, false);
        }
    }

    private void statisticsOnclick() {
        statistics(true, "h46", this.controllerPosition, this.mData.nameCn, "", false, false);
    }

    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<Object> itemViewHolder, LetvBaseBean data, int index, int cardExpandPosition) {
    }

    protected void onClickItem(LetvBaseBean data, int pos) {
    }

    /**
     * This card builds its own view in createParentCloseItemView and has no item holders or expand
     * views, so these methods return null.
     */
    public Object createCardItemHolder(LayoutParser layoutParser, String tag) {
        return null;
    }

    public View generatePortraitExpandContainerView() {
        return null;
    }

    public View generateLandscapeExpandContainerView() {
        return null;
    }
}
