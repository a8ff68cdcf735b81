/*
 * Shows the card of surrounding videos on the half-screen album page and plays a video when an
 * item is tapped. setData stores the list and its total count, and configHeaderMore turns that
 * count into a header subtitle on isBanFanHalf pages. Item binding is handed to the fragment's
 * common info setter, and statistics use "h41" or "h26" depending on isRelateAsPlayList.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.text.TextUtils;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfBaseController.AlbumCardViewHolder;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter.ItemViewHolder;
import com.letv.core.bean.AlbumCardList.CardArrayList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.VideoBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;

public class AlbumHalfSurroundingController  extends AlbumHalfRecyclerViewController<VideoBean, AlbumCardViewHolder> {
	/**
	 * Total video count from the data, which can be larger than the list held; it is used only for
	 * the header subtitle.
	 */
	protected int mTotalNum;

	public AlbumHalfSurroundingController(Context context, AlbumHalfFragment aFragment, AlbumPlayer aPlayer) {
		super(context, aFragment, aPlayer);
	}

	public void setData(CardArrayList<VideoBean> videoList, AlbumPageCard pageCard, boolean isForceDataRefresh) {
		// Reset before the empty check, so empty input leaves the position at -1 and keeps the
		// previous mList.
		controllerPosition = -1;
		if (BaseTypeUtils.isListEmpty(videoList)) {
			return;
		}
		// Keeps the caller's list object as mList.
		mList = videoList;
		controllerPosition = pageCard.surroundingCard.position;
		String styleCode = StringUtils.getString(videoList.cardStyle, "134");
		String cardTitle = StringUtils.getString(videoList.cardTitle, R.string.detail_half_player_surround_videos);
		mTotalNum = videoList.totalNum;
		setCardParams(videoList.cardRows, styleCode, cardTitle);
		setLayoutParams(pageCard, pageCard.surroundingCard, mList.size());
		notifyCardDataSetChangedAndPinCenter();
	}
	
	@Override
	public void statisticsCardExposure() {
		statisticsCard("19", getStatisticsFl());
	}

	@Override
	public void statisticsCardExpandMore() {
		statistics(true, getStatisticsFl(), 0, getTitle(), null, false, false);
	}

	@Override
	public AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String style) {
		return new AlbumCardViewHolder(mContext, parser, style);
	}
	
	@Override
	public void onBindClosedCardItemViewHolder(final ItemViewHolder<AlbumCardViewHolder> holder, final VideoBean bean, int position) {
		AlbumCardViewHolder cardHolder = holder.mCardHolder;
		mHalfFragment.getCommonInfoSetter().setCloseData(bean, cardHolder, isHorizontalOnClose(), false, 2);
	}
	
	@Override
	public void onBindExpandCardItemViewHolder(ItemViewHolder<AlbumCardViewHolder> holder, VideoBean bean, int parentPosition, int position) {
		AlbumCardViewHolder cardHolder = holder.mCardHolder;
		mHalfFragment.getCommonInfoSetter().setExpandData(bean, cardHolder, false, 2);
	}
	
	@Override
	protected void onClickItem(VideoBean bean, int positionNum1) {
		// Records a click only when the tapped video is not already playing, with positionNum1 + 1
		// as a 1-based position; play runs either way.
		if(!mHalfFragment.isPlayingVideo(bean)) {
			statistics(true, getStatisticsFl(), positionNum1 + 1, getTitle(), null, false, true);
		}
		play(bean);
	}

	private String getStatisticsFl() {
		return mHalfFragment.isRelateAsPlayList() ? "h41" : "h26";
	}
	
	@Override
	protected void configHeaderMore() {
		super.configHeaderMore();
		
		if(mHeadMoreTitle == null) {
			return;
		}
		
		if(mHalfFragment.isBanFanHalf && !BaseTypeUtils.isListEmpty(mList)) {
			mSubTitle = "";
			String numStr = "";
			// For example, 42 gives "42", 150 gives "99+", and 0 or a negative count gives an
			// empty subtitle.
			if (mTotalNum < 100 && mTotalNum > 0) {
				numStr = mTotalNum + "";
			} else if (mTotalNum >= 100) {
				numStr = "99+";
			}

			if (TextUtils.isEmpty(numStr)) {
				mSubTitle = "";
			} else {
				mSubTitle = mContext.getString(R.string.surrounding_sub_title, numStr);
			}


			mHeadMoreTitle.setText(mSubTitle);
		}
	}

	@Override
	public String getSubTitle() {
		return "";
	}
}
