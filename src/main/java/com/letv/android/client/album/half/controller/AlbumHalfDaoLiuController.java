/*
 * Runs a single promotional card in the half-screen page. setData keeps only the first
 * HomeMetaData of the list. createParentCloseItemView inflates the layout named by pageCard.daoLiu
 * and finds its views, and onBindParentItemView fills them from that item. The card shows an
 * image, a title, a subtitle and a button text cut to six characters, and it is hidden if any of
 * those four fields is empty. Tapping the card area or the button sends a click statistic and
 * opens the item through UIControllerUtils.gotoActivity. The card has no expanded view, so the
 * item and expand hooks are empty or return null. Statistics use the code "h33".
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.view.listener.TouchListenerUtil;

public class AlbumHalfDaoLiuController extends AlbumHalfBaseController<LetvBaseBean, Object> {

    private View mContentView;
    private HomeMetaData mData;
    private AlbumCardList.CardArrayList<HomeMetaData> mCardBean;
    private RelativeLayout mLayout;
    private ImageView mImageView;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mBtn;

    public AlbumHalfDaoLiuController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
    }

    @Override
    public int getGridNumColumns() {
        return 3;
    }

    /**
     * Only the first element of data is shown; mCardBean is kept for its card title in statistics.
     */
    public void setData(AlbumCardList.CardArrayList<HomeMetaData> data, AlbumPageCard pageCard) {
        controllerPosition = -1;
        mPageCard = pageCard;
        // pageCard.daoLiu may be null, as createParentCloseItemView allows; the position then
        // stays -1.
        if (mPageCard.daoLiu != null) {
            controllerPosition = mPageCard.daoLiu.position;
        }

        // A null or empty list clears both fields. setContent then hides the card, and both
        // statistics methods send nothing.
        if (data != null && data.size() > 0) {
            mCardBean = data;
            mData = data.get(0);
        } else {
            mData = null;
            mCardBean = null;
        }
    }

    @Override
    public Object createCardItemHolder(LayoutParser lp, String layout) {
        return null;
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder holder, LetvBaseBean data, int position) {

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
    protected void onClickItem(LetvBaseBean data,int position) {

    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<Object> holder, LetvBaseBean data, int position, int screenOrientation) {

    }

    @Override
    protected View createParentCloseItemView() {
        // Without a page card or daoLiu config, an empty placeholder View is returned, and
        // mContentView stays unset, so setContent does nothing.
        if (mPageCard == null || mPageCard.daoLiu == null) {
            return new View(mContext);
        }

        // A new parser inflates the configured layout. The named views are taken from it, with new
        // views as defaults.
        mLayoutParser = LayoutParser.from(mContext);
        mContentView = mLayoutParser.inflate(mPageCard.daoLiu.layout, null);

        // The content sits inside a vertical wrapper. setContent hides only mContentView, while
        // the returned parent stays in the list.
        LinearLayout llParent = new LinearLayout(mContext);
        llParent.setOrientation(LinearLayout.VERTICAL);
        llParent.addView(mContentView);

        mLayout = mLayoutParser.getViewByName("layout", new RelativeLayout(mContext));
        mImageView = mLayoutParser.getViewByName("book_image", new ImageView(mContext));
        mTitleTv = mLayoutParser.getViewByName("title", new TextView(mContext));
        mSubTitleTv = mLayoutParser.getViewByName("sub_title", new TextView(mContext));
        mBtn = mLayoutParser.getViewByName("read_btn", new TextView(mContext));

        TouchListenerUtil.setOnTouchListener(mLayout);
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statisticsOnclick();
                // mData is read at click time, so a tap opens the item from the latest setData.
                UIControllerUtils.gotoActivity(mContext, mData);
            }

        });

        TouchListenerUtil.setOnTouchListener(mBtn);
        // The button repeats the card's action: a click statistic, then navigation.
        mBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statisticsOnclick();
                UIControllerUtils.gotoActivity(mContext, mData);
            }
        });
        return llParent;
    }

    @Override
    public void onBindParentItemView(View bindView) {
        // Content is filled after the base binding, using the views found in
        // createParentCloseItemView.
        super.onBindParentItemView(bindView);
        setContent();
    }

    private void setContent() {
        if (mContentView == null) {
            return;
        }

        if (mData == null) {
            mContentView.setVisibility(View.GONE);
            return;
        }

        // 任一字段为空则不展示
        if (TextUtils.isEmpty(mData.pic169) || TextUtils.isEmpty(mData.nameCn) || TextUtils.isEmpty(mData.remark)
                || TextUtils.isEmpty(mData.subTitle)) {
            mContentView.setVisibility(View.GONE);
            return;
        }

        mContentView.setVisibility(View.VISIBLE);
        setImage(mData.pic169);
        mTitleTv.setText(mData.nameCn);
        mSubTitleTv.setText(mData.subTitle);

        String content = mData.remark;
        // The button text keeps at most the first six characters, so "abcdefgh" becomes "abcdef"
        // and shorter remarks stay as they are.
        if (mData.remark.length() > 6) {
            content = mData.remark.substring(0, 6);
        }
        mBtn.setText(content);
    }

    private void setImage(String file) {
        // URLs ending in ".gif" are loaded as animated GIFs through Glide, caching the original
        // data on disk, and only when mContext is set. Other URLs go through ImageDownloader with
        // a placeholder and FIT_XY scaling.
        if (file.endsWith(".gif")) {
            mImageView.setVisibility(View.VISIBLE);

            if (mContext != null) {
                RequestBuilder builder = (RequestBuilder) Glide.with(mContext).asGif().load(file).diskCacheStrategy(DiskCacheStrategy.DATA);
                builder.into(mImageView);
            }
        } else {
            ImageDownloader.getInstance().download(mImageView, file, R.drawable.placeholder_corner, ImageView.ScaleType.FIT_XY, true, true);
        }
    }

    @Override
    public void statisticsCardExposure() {
        if (mHasStatisticsShow && mData != null && mCardBean != null) {
            // This is the same empty-field check setContent uses, so a card that is hidden is not
            // reported as exposed.
            if (TextUtils.isEmpty(mData.pic169) || TextUtils.isEmpty(mData.nameCn) || TextUtils.isEmpty(mData.remark)
                    || TextUtils.isEmpty(mData.subTitle)) {
                return;
            }
            statistics(false, "h33", -1, mCardBean.cardTitle, "", false, false);

        }
    }

    private void statisticsOnclick() {
        if (mCardBean != null) {
            // Clicks are reported at position 0, and only when card data exists.
            statistics(true, "h33", 0, mCardBean.cardTitle, "", false, false);
        }
    }
}
