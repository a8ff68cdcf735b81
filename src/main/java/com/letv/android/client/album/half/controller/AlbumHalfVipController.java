/*
 * Shows a VIP promotion card on the half-screen album page, and reports statistics for its
 * exposure and clicks. setData stores the banner data and the card's position.
 * createParentCloseItemView builds the card's view tree and click handler, and each bind calls
 * refresh. refresh decides whether the card is shown: server data wins, otherwise it appears only
 * for paid content, and VIPs see it only when their remaining time is within 15 days. It then
 * fills in either an image or a text title, plus a tip line and a floating tip. A click routes by
 * the banner's at value to a pre-pay cashier, a half-screen web view or a generic page.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.LetvVipDialogActivityConfig;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VipBannerInfoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloadStateListener;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumHalfVipController extends AlbumHalfRecyclerViewController {

    /**
     * Banner payload taken from setData; it stays null until setData receives non-null data, and a
     * later null argument leaves the previous value in place.
     */
    private HomeMetaData mData;
    /**
     * True only while refresh has decided the card is visible; exposure statistics are sent only
     * when this is set.
     */
    private boolean mShow = false;
    private View mContentView;
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mFloatTip;
    private View mTextContentView;
    private TextView mTipsView;
    private View mTopLine;
    /**
     * True means the banner is the built-in fallback rather than server data, so refresh ignores
     * it and applies the paid-content rules instead.
     */
    private boolean mIsDefaultData = true;

    public AlbumHalfVipController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
    }

    /**
     * Requires card and card.vipCard to be non-null, because the position is read from them even
     * when data is null.
     */
    public void setData(VipBannerInfoBean data, AlbumPageCard card) {
        controllerPosition = -1;
        mPageCard = card;
        if (data != null) {
            mData = data.data;
            mIsDefaultData = data.isDefaultData;
        }
        controllerPosition = mPageCard.vipCard.position;
    }

    @Override
    protected View createParentCloseItemView() {
        if (mPageCard != null && mPageCard.vipCard != null) {
            mLayoutParser = LayoutParser.from(mContext);
            // The card layout is inflated without a parent and wrapped in a vertical LinearLayout,
            // so the returned view is the container, not the inflated root.
            mContentView = mLayoutParser.inflate(mPageCard.vipCard.layout, null);
            LinearLayout container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(mContentView);
            mTitleView = mLayoutParser.getViewByName("title", new TextView(mContext));
            mTextContentView = mLayoutParser.getViewByName("vip_top", new View(mContext));
            mImageView = mLayoutParser.getViewByName("image", new ImageView(mContext));
            mTopLine = mLayoutParser.getViewByName("top_line", new View(mContext));
            mFloatTip = mLayoutParser.getViewByName("float_tip", new TextView(mContext));
            mTipsView = mLayoutParser.getViewByName("tips", new TextView(mContext));
            //点击跳转
            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Statistics are recorded before navigation, and the returned key is passed on
                    // as the cashier's event key.
                    String keyWord = statisticsOnclick();
                    if (mData != null) {
                        if (mData.at == 40) {//走预支付页面
                            gotoPrePayCashier(keyWord);
                        } else if (mData.at == 5 && "1".equals(mData.subTitle)) {//半屏web页
                            mHalfFragment.expandWebView(AlbumHalfVipController.this, mData.webViewUrl);
                        } else {
                            UIControllerUtils.gotoActivity(mContext, mData);
                        }
                    } else {
                        // With no banner data at all, a click still opens the pre-pay cashier.
                        gotoPrePayCashier(keyWord);
                    }
                }
            });

            return container;
        } else {
            // Without a VIP card definition an empty placeholder view is returned, so mContentView
            // stays null and refresh does nothing.
            return new View(mContext);
        }
    }

    @Override
    public void onBindParentItemView(View view) {
        super.onBindParentItemView(view);
        refresh();
    }

    private String statisticsOnclick() {
        int buttonId;
        String buttonName;
        if (PreferencesManager.getInstance().isVip()) {
            buttonId = 2;
            buttonName = "立即续费";
        } else {
            buttonId = 1;
            buttonName = "开通会员";
        }
        // The type parameter reports which variant is on screen: 2 when the image is visible, 1
        // when the text title is used.
        statistics(true, "m01", buttonId, buttonName, "type=" + (mImageView.getVisibility() == View.VISIBLE ? "2" : "1"), false, false);
        // For example, a non-VIP in portrait yields the half-play page id followed by "_m01_1".
        return (UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage) + "_m01_" + buttonId;
    }

    @Override
    public void statisticsCardExposure() {
        // mHasStatisticsShow is inherited; both flags must hold, so a hidden card is never counted
        // as exposed.
        if (mShow && mHasStatisticsShow) {
            int buttonId;
            String buttonName;
            if (PreferencesManager.getInstance().isVip()) {
                buttonId = 2;
                buttonName = "立即续费";
            } else {
                buttonId = 1;
                buttonName = "开通会员";
            }
            // Exposure adds the inherited vid and pid list strings to the same type marker used
            // for clicks.
            statistics(false, "m01", buttonId, buttonName, generateStatisticsVidListString() + "&" + generateStatisticsPidListString() + "&type=" + (mImageView.getVisibility() == View.VISIBLE ? "2" : "1"), false, false);
        }
    }

    @Override
    public void statisticsCardExpandMore() {
        statistics(true, "m02", -1, null, null, false, false);
    }

    @Override
    public Object createCardItemHolder(LayoutParser layoutParser, String cardStyle) {
        // The card has no sub-items; all of its content lives in the parent view, so the item
        // holder and item bind hooks are left empty.
        return null;
    }

    @Override
    public void onBindClosedCardItemViewHolder(
            PageCardRecyclerAdapter.ItemViewHolder holder, LetvBaseBean data, int position) {
    }

    @Override
    public void onBindExpandCardItemViewHolder(
            PageCardRecyclerAdapter.ItemViewHolder holder, LetvBaseBean data, int position, int subPosition) {
    }

    @Override
    protected void onClickItem(LetvBaseBean data, int position) {

    }

    public void refresh() {
        if (mContentView != null && mTipsView != null && mTitleView != null) {
            // Every refresh starts from hidden with cleared texts, so a rebind never shows stale
            // content, and setTipsView can append onto an empty view.
            mContentView.setVisibility(View.GONE);
            mShow = false;
            mTipsView.setText("");
            mTitleView.setText("");
            // A logged-in user flagged as subscribed never sees the card, even when server data
            // exists.
            if (PreferencesManager.getInstance().isLogin() && PreferencesManager.getInstance().getNormalIsSubscribe()) {
                //付费过就不给展现
                mContentView.setVisibility(View.GONE);
                return;
            }
            if (mData != null && !mIsDefaultData) {//如果接口返回有数据，用接口数据
                mShow = true;
                setContent();
            } else {//接口没数据就用默认文案，只有付费视频才展示
                // The current video's needPay is checked first, and the album's needPay is
                // consulted only if the video did not require payment.
                if (mHalfFragment.getCurrPlayingVideo() != null) {
                    mShow = mHalfFragment.getCurrPlayingVideo().needPay();
                }
                if (!mShow) {
                    if (mHalfFragment.getAlbumInfo() != null) {
                        mShow = mHalfFragment.getAlbumInfo().needPay();
                    }
                }
                if (mShow) {
                    boolean mIsHK = LetvUtils.isInHongKong();
                    boolean isVip = PreferencesManager.getInstance().isVip();
                    if (mIsHK) {
                        setTitle(TipUtils.getTipMessage(isVip ? "20090" : "20086"));
                    }
                    // getLastdays is divided by 86400 with integer division, which truncates
                    // toward zero; for example, 1,000,000 gives 11 days and -86399 gives 0.
                    long days = PreferencesManager.getInstance().getLastdays() / 86400;
                    // For a VIP, days 10 keeps the card, while days 20 or -1 hides it; non-VIPs
                    // are not filtered by days here.
                    if (isVip && (days < 0 || days > 15)) {//VIP在15天之内的才显示
                        mContentView.setVisibility(View.GONE);
                        mShow = false;
                    } else {
                        setContent();
                    }
                }
            }
        }
    }

    /**
     * Precondition: the view fields were built by createParentCloseItemView. Setting the content
     * visible comes last, after the image or title, tips and float tip are filled in.
     */
    private void setContent() {
        if(mData != null){
            if(!TextUtils.isEmpty(mData.mobilePic)){
                setImage(mData.mobilePic);
            }else{
                // Banner data with no mobile picture falls back to the text title, and null data
                // uses the default title.
                setTitle(mData.nameCn);
            }
        }else{
            setTitle("");
        }
        setTipsView();
        setFloatTipView();
        mContentView.setVisibility(View.VISIBLE);
    }

    private void setImage(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        // The top line is hidden right away. For non-GIF images, the image and text areas swap
        // only when the bitmap arrives.
        mTopLine.setVisibility(View.GONE);
        if (url.endsWith(".gif")) {
            mImageView.setVisibility(View.VISIBLE);
            mTextContentView.setVisibility(View.GONE);
            if (mContext != null) {
                RequestBuilder<GifDrawable> requestBuilder = Glide.with(mContext).asGif();
                // Loads mData.mobilePic, which is the same value setContent passes as url.
                // DiskCacheStrategy.DATA caches the fetched source data rather than transformed
                // results.
                requestBuilder.load(mData.mobilePic).diskCacheStrategy(DiskCacheStrategy.DATA).into(mImageView);
            }
        } else {
            ImageDownloader.getInstance().download(mData.mobilePic, new ImageDownloadStateListener() {

                @Override
                public void loadSuccess(Bitmap bitmap, String url) {
                }

                @Override
                public void loadSuccess(Bitmap bitmap) {
                    mImageView.setImageBitmap(bitmap);
                    mImageView.setVisibility(View.VISIBLE);
                    mTextContentView.setVisibility(View.GONE);
                }

                @Override
                public void loadSuccess(View view, Bitmap bitmap, String filePath) {
                }

                @Override
                public void loading() {
                }

                @Override
                public void loadFailed() {
                    // A failed download switches the card to the default text title.
                    setTitle("");
                }
            });
        }
    }

    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // An empty title is replaced by a string resource chosen by VIP state.
            title = StringUtils.getString(PreferencesManager.getInstance().isVip() ? R.string.detail_half_player_vip_title : R.string.detail_half_player_no_vip_title);
        }
        mImageView.setVisibility(View.GONE);
        mTopLine.setVisibility(View.VISIBLE);
        mTextContentView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
    }

    private void setTipsView() {
        ViewGroup.LayoutParams lp = mTipsView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // The tips view defaults to 16dp high and grows to 36dp only when a tip message is found.
        lp.height = UIsUtils.dipToPx(16);
        long days = PreferencesManager.getInstance().getLastdays() / 86400;
        String tipFormat = "";
        // VIPs get one tip at exactly 0 days and another at 1 to 15 days. Non-VIPs get a tip when
        // days falls from -31 to 0; otherwise no tip is shown.
        if (PreferencesManager.getInstance().isVip()) {
            if (days == 0) {
                tipFormat = TipUtils.getTipMessage("10104");
            } else if (days > 0 && days <= 15) {
                tipFormat = TipUtils.getTipMessage("10091");
            }
        } else {
            if (days <= 0 && days >= -31) {
                tipFormat = TipUtils.getTipMessage("2000065");
            }
        }
        if (TextUtils.isEmpty(tipFormat)) {
            return;
        }
        lp.height = UIsUtils.dipToPx(36);
        if (tipFormat.contains("%d")) {
            // Exactly one "%d" must split the text into two parts. For example, "ab%dcd" gives
            // "ab" and "cd". Because split drops trailing empty strings, a "%d" at the end, or
            // more than one "%d", appends nothing while the height stays 36dp.
            String[] strings = tipFormat.split("%d");
            if (strings.length == 2) {
                String verb = strings[0];
                String adj = strings[1];
                // The absolute value is used, so a non-VIP at days -5 sees 5, styled bold in a
                // fully opaque ARGB color.
                String dayStr = String.valueOf(Math.abs(days));
                SpannableString dayInfo = new SpannableString(dayStr);
                dayInfo.setSpan(new ForegroundColorSpan(0xffffa100), 0, dayStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dayInfo.setSpan(new StyleSpan(Typeface.BOLD), 0, dayStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTipsView.append(verb);
                mTipsView.append(dayInfo);
                mTipsView.append(adj);
            }
        } else {
            mTipsView.setText(tipFormat);
        }
    }

    private void setFloatTipView() {
        if (!PreferencesManager.getInstance().getHasDiscountItems() || TextUtils.isEmpty(TipUtils.getTipMessage("2000078"))) {
            mFloatTip.setVisibility(View.GONE);
            return;
        }
        // Text is set and exposure is reported only on the change to visible, so repeated
        // refreshes do not report again while the tip stays shown.
        if (mFloatTip.getVisibility() != View.VISIBLE) {
            mFloatTip.setText(TipUtils.getTipMessage("2000078"));
            mFloatTip.setVisibility(View.VISIBLE);
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "19", "m03", mFloatTip.getText().toString(), 1, "type=" + (mImageView.getVisibility() == View.VISIBLE ? "2" : "1"));
        }
    }

    /**
     * 跳转到预支付页
     */
    private void gotoPrePayCashier(String eventkey) {
        // The title comes from the player's top controller only inside AlbumPlayActivity with a
        // media controller; otherwise it stays empty.
        String title = "";
        if (mContext instanceof AlbumPlayActivity && mPlayer.getMediaController() != null) {
            title = mPlayer.getMediaController().getTopController().getTitle();
        }
        LetvVipDialogActivityConfig config = new LetvVipDialogActivityConfig(mContext);
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(title, 2, eventkey)));
    }

    @Override
    public String getTitle() {
        // Returns the banner's nameCn, or an empty string when there is no data or the name is
        // empty.
        if (mData != null && !TextUtils.isEmpty(mData.nameCn)) {
            return mData.nameCn;
        }
        return "";
    }
}
