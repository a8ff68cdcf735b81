/*
 * Drives the paid-content overlay of an album player. It inflates one full-size frame into the
 * player's parent and puts one trail view at a time into it: use ticket, no ticket, buy the single
 * video, open VIP, open super VIP, forbidden, or a success tip. All views share the frame, the pay
 * info and the tips info. Callers poll checkVipTrailIsStateEnd; once the watched time passes the
 * allowed trial, or the content is forbidden, doEnd stops playback and switches the current view
 * to its end panel. Clicks log statistics and then start login or VIP screens, confirm ticket use,
 * or dispatch a purchase; success flags set by those callbacks are consumed by validateSuccess.
 * Views read the pay and tips info in their constructors, so the setters must run before a show
 * method.
 */
package com.letv.android.client.album.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.LetvVipActivityConfig;
import com.letv.android.client.commonlib.config.LetvVipDialogActivityConfig;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.AlbumPlayerVipTipsInfo;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.TVODPayInfoBean;
import com.letv.core.bean.TicketUseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.TicketUseParser;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumPayViewController {
	private AlbumPlayer mPlayer;
	/**
	 * Host layout for the trail views. Every new view and every finish() empties it, so at most
	 * one view's layout lives here at a time.
	 */
	private RelativeLayout mFrame;
	/**
	 * Starts as an empty bean, so reads made before setPayInfo, such as isForbidden in the end
	 * check, find an object.
	 */
	private AlbumPayInfoBean mPayInfo = new AlbumPayInfoBean();// 付费播放信息
	/**
	 * Set by a successful ticket request, then read and reset by validateSuccess.
	 */
	private boolean mIsUseTicketSuccess;// 观影券是否使用成功
	/**
	 * Set by the purchase-success task registered in requestByVideo, then read and reset by
	 * validateSuccess.
	 */
	private boolean mIsPaySuccess;// 单片购买是否成功
	/**
	 * The trail view currently in use; null means no overlay, which makes isVipVideo and
	 * isVipTrailEnd both return false.
	 */
	private PayViewListener mPayViewListener;
	/**
	 * When true, the next showByVideoViewOrLoginView starts a purchase once and clears this flag.
	 */
	public boolean mShouldRequestBuyVideo;
	/**
	 * Runs posted UI work for the controller: doEnd calls and delayed success-tip teardown.
	 * onDestory removes everything still pending on it.
	 */
	private Handler mHandler = new Handler();
	private AlbumPlayerVipTipsInfo mVipTipsInfo;
	/**
	 * Page position string returned by the last statisticsClick of a buy click. It is copied into
	 * the purchase bean, so each buy path assigns it before calling requestByVideo.
	 */
	private String mPageIdFlWz;// 单片购买时带上的统计页面位置
	/**
	 * How long, in milliseconds, a success tip stays before finish() removes it.
	 */
	private static final int SUCCESS_TIP_DELAY_MILLIS = 4 * 1000;
	/**
	 * Set by the open-VIP click in the buy view and by task 1452. It is public for outside readers
	 * and is never cleared here.
	 */
	public boolean mIsUserStateChangeByBuyVideo;

	/**
	 * Inflates with a null root and adds the frame at index 0, so it sits below the parent's other
	 * children; -1 for both sizes is MATCH_PARENT. Card-origin players start with the frame
	 * hidden.
	 */
	public AlbumPayViewController(AlbumPlayer player, ViewGroup parent) {
		mPlayer = player;
		mFrame = (RelativeLayout) LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_vip_trail, null);
		parent.addView(mFrame, 0, new RelativeLayout.LayoutParams(-1, -1));
		if (mPlayer.isFromCard()) {
			mFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called before a show method, because each trail view formats its texts from this
	 * bean when it is built.
	 */
	public void setPayInfo(AlbumPayInfoBean payInfo) {
		mPayInfo = payInfo;
	}

	public void setVipTipsInfo(AlbumPlayerVipTipsInfo vipTipsInfo) {
		mVipTipsInfo = vipTipsInfo;
	}

	/**
	 * Each show method builds a new view and replaces the listener. The view's constructor clears
	 * the frame and shows its start panel, but the frame itself becomes visible only through
	 * setVisibileWithController.
	 */
	public void showUseTicketView() {
		mPayViewListener = new UseTicketView();
	}

	public void showNoTicketView() {
		mPayViewListener = new NoTicketView();
	}

	/**
	 * Builds the buy view and, if a purchase was requested earlier, dispatches it now with message
	 * 1450 and clears the request.
	 */
	public void showByVideoViewOrLoginView() {
		mPayViewListener = new ByVideoView();
		if (mShouldRequestBuyVideo) {
			mShouldRequestBuyVideo = false;
			requestByVideo(1450);
		}
	}

	public void showOpenSuperVipOrLoginView() {
		mPayViewListener = new OpenSuperVipView();
	}

	public void showOpenVipOrLoginView() {
		mPayViewListener = new OpenVipView();
	}

	public void showForbiddenView() {
		mPayViewListener = new ForbiddenView();
	}

	/**
	 * Hides the media controller, swaps in the ticket success tip, and queues finish() on the
	 * controller handler after four seconds. onDestory cancels that queued finish.
	 */
	private void showUseTicketSuccessView() {
		mPlayer.getMediaController().setVisibility(false);
		mPayViewListener = new UseTicketSuccessView();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SUCCESS_TIP_DELAY_MILLIS);
	}

	/**
	 * Same flow as the ticket success tip, but for a single-video purchase.
	 */
	private void showPaySuccessView() {
		mPlayer.getMediaController().setVisibility(false);
		mPayViewListener = new PaySuccessView();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SUCCESS_TIP_DELAY_MILLIS);
	}

	/**
	 * finish() runs first and removes any trail view; then each set flag is reset and its tip is
	 * shown. If both flags are set, the pay tip replaces the ticket tip, because its constructor
	 * clears the frame, and both delayed finish calls still run.
	 */
	public void validateSuccess() {
		finish();
		if (mIsUseTicketSuccess) {
			mIsUseTicketSuccess = false;
			showUseTicketSuccessView();
		}
		if (mIsPaySuccess) {
			mIsPaySuccess = false;
			showPaySuccessView();
		}
	}

	/**
	 * Contract for each trail view. onTrailStart and onTrailFinish switch between the start and
	 * end panels, show and hide toggle the whole view, and isTrailFinish reports whether the end
	 * panel is showing. Each view is also the click listener of its own buttons.
	 */
	private interface PayViewListener extends View.OnClickListener {
		void onTrailStart();

		void onTrailFinish();

		void show();

		void hide();

		boolean isTrailFinish();
	}

	/**
	 * 试看逻辑处理
	 */
	public void vipTrailBackTitleScreenProcess(String videoName, boolean isHavaDolby) {
		// Does nothing without a top error controller. Otherwise it shows the VIP error flag and,
		// for Dolby video, also hides the switch view.
		AlbumErrorTopController errorTopController = mPlayer.mErrorTopController;
		if (errorTopController == null) {
			return;
		}

		errorTopController.show(AlbumErrorTopController.AlbumErrorFlag.VipError);
		if (isHavaDolby) {
			mPlayer.mErrorTopController.setVisibilityForSwitchView(View.GONE);
		}
	}

	/**
	 * 隐藏界面
	 */
	public void hide() {
		// Delegates to the current view; the base hide also cancels the view's pending start-panel
		// swap.
		if (mPayViewListener != null) {
			mPayViewListener.hide();
		}
	}

	/**
	 * 显示界面
	 */
	public void show() {
		if (mPayViewListener != null) {
			mPayViewListener.show();
		}
	}

	/**
	 * Order matters: hide cancels the view's own delayed callbacks before its layout is removed.
	 * Nulling the listener turns isVipVideo false, and the VIP error flag is cleared last.
	 */
	public void finish() {
		hide();
		mFrame.removeAllViews();
		mPayViewListener = null;
		mPlayer.mErrorTopController.hide(AlbumErrorTopController.AlbumErrorFlag.VipError);
	}

	/**
	 * Besides finish(), drops any success-tip teardown or doEnd still queued on the controller
	 * handler.
	 */
	public void onDestory() {
		finish();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 判断试看视频是否结束了
	 */
	public boolean isVipTrailEnd() {
		// True only while a view exists and reports an end state. ForbiddenView always reports
		// true and the success views always report false.
		return mPayViewListener != null && mPayViewListener.isTrailFinish();
	}

	/**
	 * 判断试看是否结束 true:试看已结束 false:其他状态
	 */
	public boolean checkVipTrailIsStateEnd() {
		// Returns false without side effects if the flow, load listener, fragment or controller is
		// missing. A true result means doEnd has been queued, not that it has already run.
		boolean isTrailEnd = false;
		AlbumPlayFlow mPlayFlow = mPlayer.getFlow();
		long playTime;

		if (mPlayFlow == null || mPlayer.getLoadListener() == null || mPlayer.mAlbumPlayFragment == null
				|| mPlayer.getController() == null) {
			return isTrailEnd;
		} else {
			// Forbidden content ends at once, whatever the play time. The UI work is posted and
			// checks for a media controller only when it runs.
			if (mPayInfo.isForbidden()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPlayer.getMediaController() != null) {
							doEnd();
						}
					}
				});
				return true;
			}
			AlbumPlayInfo playInfo = mPlayer.getFlow().mPlayInfo;

			long time = playInfo.currTime;

			// With intro skipping on and a positive begin time, the trial is counted from the
			// begin point: currTime 95000 ms and beginTime 30000 ms give 65000 ms.
			if (mPlayFlow.mIsSkip && playInfo.beginTime > 0) {
				playTime = time - playInfo.beginTime;
			} else {
				playTime = time;
			}
			// tryTime is in seconds; values of 60 or more are cut down to whole minutes. tryTime
			// 150 gives a limit of 120 s, so 65 s of play is not yet the end; tryTime 45 keeps 45
			// s. The check also needs isVipVideo, so success views never end the trial.
			isTrailEnd = isVipVideo()
					&& (playTime / 1000) >= (mPayInfo.tryTime >= 60 ? 60 * (mPayInfo.tryTime / 60) : mPayInfo.tryTime);
			if (isTrailEnd) {
				// The end UI is posted rather than run inline; it is skipped if the media
				// controller is gone by then.
				mHandler.post(new Runnable() {
					@Override
					public void run() {// 播放控制层存在时才做界面操作

						if (mPlayer.getMediaController() != null) {
							doEnd();
						}
					}
				});
				return true;
			}
			return isTrailEnd;

		}

	}

	/**
	 * 试看结束，暂停播放并显示试看结束界面
	 */
	private void doEnd() {
		// Order of steps: refresh the window-player button, stop the loading state and the play
		// timer, hide the media controller, and switch the view to its end panel. Then show the
		// frame and the VIP error bar, pause, and stop the foreground video. Card players also
		// send message 238.
		final AlbumPlayFlow mPlayFlow = mPlayer.getFlow();
		mPlayer.getMediaController().getTopController().mMorePop.updateWindowPlayerButtonState();
		mPlayer.getLoadListener().finish();
		LogInfo.log("albumdev", "试看结束");
		mPlayer.mPlayingHandler.stopTimer();
		mPlayer.getMediaController().setVisibility(false);
		if (mPayViewListener != null) {
			mPayViewListener.onTrailFinish();
		}
		setVisibileWithController(true);
		vipTrailBackTitleScreenProcess(mPlayFlow.mCurrentPlayingVideo != null ? mPlayFlow.mCurrentPlayingVideo.nameCn : "",
				mPlayFlow.mVideoType == PlayConstant.VideoType.Dolby);
		mPlayer.getController().pause(false);
		if (mPlayer.mAlbumPlayFragment != null && mPlayer.mAlbumPlayFragment.mForegroundVideoView != null) {
			mPlayer.mAlbumPlayFragment.mForegroundVideoView.stopPlayback();
		}
		if (mPlayer.isFromCard()) {
			LeMessageManager.getInstance().sendMessageByRx(238);
		}
	}

	/**
	 * 试看界面是否显示
	 */
	public boolean isVipVideo() {
		// Any trail view, ForbiddenView included, counts as a VIP video; the two success tips do
		// not, so time checks stop once payment succeeds.
		return mPayViewListener != null && !(mPayViewListener instanceof PaySuccessView)
				&& !(mPayViewListener instanceof UseTicketSuccessView);
	}

	/**
	 * 设置试看界面是否显示
	 */
	public void setVisibileWithController(boolean visibile) {
		// Channel-card players keep the frame hidden whatever value is passed.
		if (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card) {
			mFrame.setVisibility(View.GONE);
		} else {
			mFrame.setVisibility(visibile ? View.VISIBLE : View.GONE);
		}
	}

	public View getFrame() {
		return mFrame;
	}

	/**
	 * Shared base of all trail views. Each subclass constructor must assign mContainView, and,
	 * when it uses the inherited start and finish, also mStartView and mEndView, before calling
	 * onTrailStart. The handler here only serves this view's seven-second start-panel swap.
	 */
	private abstract class BaseTrailView implements PayViewListener {
		/**
		 * Milliseconds the wide left start panel stays before a compact right button replaces it.
		 */
		protected static final int START_LEFT_SHOW_DURATION = 7 * 1000;

		protected View mContainView;
		protected View mStartView;
		protected View mEndView;
		/**
		 * Login state as it was when the view was built; some views read the live state from
		 * preferences instead.
		 */
		protected boolean mIsLogin;
		protected String mTryTime = "";
		protected BaseApplication app = BaseApplication.getInstance();
		protected Handler handler = new Handler();

		public BaseTrailView() {
			// Removes the previous view's layout before the subclass adds its own.
			mFrame.removeAllViews();
			// Values over 60 become whole minutes with the minute suffix: 150 gives "2" plus
			// minute. Smaller values keep seconds: 45 gives "45" plus second.
			mTryTime = (mPayInfo.tryTime > 60 ? mPayInfo.tryTime / 60 + app.getString(R.string.try_minute)
					: mPayInfo.tryTime + app.getString(R.string.second));
			mIsLogin = PreferencesManager.getInstance().isLogin();
		}

		@Override
		public void onTrailStart() {
			mContainView.setVisibility(View.VISIBLE);
			mStartView.setVisibility(View.VISIBLE);
			mEndView.setVisibility(View.GONE);
		}

		@Override
		public void onTrailFinish() {
			// Cancels a pending start swap, so it cannot bring the compact start button back over
			// the end panel.
			handler.removeCallbacksAndMessages(null);
			mContainView.setVisibility(View.VISIBLE);
			mStartView.setVisibility(View.GONE);
			mEndView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean isTrailFinish() {
			// Derived only from visibility: the container and the end panel must both be visible.
			return mContainView.getVisibility() == View.VISIBLE && mEndView.getVisibility() == View.VISIBLE;
		}

		@Override
		public void show() {
			mContainView.setVisibility(View.VISIBLE);
		}

		@Override
		public void hide() {
			// Cancels pending swaps before hiding, so nothing changes visibility while hidden.
			handler.removeCallbacksAndMessages(null);
			mContainView.setVisibility(View.GONE);
		}
	}

	/**
	 * 使用观影券
	 */
	private class UseTicketView extends BaseTrailView {
		/**
		 * Wide start panel; after the start delay it is replaced by the compact right button.
		 */
		private View mStartLeftFrame;
		private TextView mStartTipView;
		private TextView mStartUseTicketView;
		private TextView mStartUseTicketRightView;
		private TextView mEndTicketNumView;
		private TextView mEndValidView;

		public UseTicketView() {
			super();
			// Layout with a start panel offering to use a ticket and an end panel showing tickets
			// left and validity.
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_use_ticket, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));
			mStartView = mContainView.findViewById(R.id.trail_start_ticket);
			mStartLeftFrame = mContainView.findViewById(R.id.trail_start_ticket_letf_frame);
			mStartTipView = (TextView) mContainView.findViewById(R.id.trail_start_ticket_text);
			mStartUseTicketView = (TextView) mContainView.findViewById(R.id.trail_start_ticket_use);
			mStartUseTicketRightView = (TextView) mContainView.findViewById(R.id.trail_start_ticket_use_right);
			mEndView = mContainView.findViewById(R.id.trail_end_ticket);
			mEndTicketNumView = (TextView) mContainView.findViewById(R.id.trail_end_ticket_num);
			mEndValidView = (TextView) mContainView.findViewById(R.id.trail_end_ticket_valid_time);

			// Both start buttons and the end button lead to the same confirm dialog; only the
			// logged position differs.
			mStartUseTicketView.setOnClickListener(this);
			mStartUseTicketRightView.setOnClickListener(this);
			mContainView.findViewById(R.id.trail_end_use_ticket_btn).setOnClickListener(this);

			mStartTipView.setText(String.format(app.getString(R.string.trail_use_ticket), mTryTime));
			SpannableStringBuilder builder = new SpannableStringBuilder(String.format(
					app.getString(R.string.use_ticket_num), "" + mPayInfo.ticketSize));
			// Colors the ticket count, starting at character 5 and spanning as many characters as
			// the count has digits: ticketSize 12 colors characters 5 to 7. The formatted text
			// must therefore place the count at index 5.
			builder.setSpan(new ForegroundColorSpan(app.getResources().getColor(R.color.letv_color_ffdab176)), 5,
					("" + mPayInfo.ticketSize).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEndTicketNumView.setText(builder);
			// Shows how many days a used ticket stays valid.
			mEndValidView.setText(String.format(app.getString(R.string.trail_valid_time), mPayInfo.charge.validTimeDays));
			onTrailStart();
		}

		@Override
		public void onTrailStart() {
			super.onTrailStart();

			// The left panel shows first and the right button stays hidden until the delayed swap
			// runs.
			mStartLeftFrame.setVisibility(View.VISIBLE);
			mStartUseTicketRightView.setVisibility(View.GONE);

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mStartLeftFrame.setVisibility(View.GONE);
					mStartUseTicketRightView.setVisibility(View.VISIBLE);
				}
			}, START_LEFT_SHOW_DURATION);
		}

		@Override
		public void onClick(View v) {
			// Positions 1 and 3 are the wide and compact start buttons, 2 is the end button; each
			// opens the confirm dialog.
			int id = v.getId();
			if (id == R.id.trail_start_ticket_use) {
				statisticsClick("c62", StringUtils.getString(R.string.use_right_now), 1);
				confirmUseTicket(app);
			} else if (id == R.id.trail_start_ticket_use_right) {
				statisticsClick("c62", "用券观看", 3);
				confirmUseTicket(app);
			} else if (id == R.id.trail_end_use_ticket_btn) {
				statisticsClick("c63", "用券观看", 2);
				confirmUseTicket(app);
			}
		}

	}

	/**
	 * 单片购买
	 */
	private class ByVideoView extends BaseTrailView {
		private View mStartLeftFrame;
		private TextView mStartTipView;
		private TextView mStartBuyView;
		private TextView mStartBuyRightView;
		private TextView mStartLoginTipView;
		private TextView mStartLoginView;
		private TextView mEndOriginPriceView;
		private TextView mEndOpenVipView;
		private TextView mEndMemberPriceView;
		private TextView mEndAbandonedOriginPriceView;
		private TextView mEndOpenVipBubbleView;

		public ByVideoView() {
			super();
			// Layout for buying the single video, with login prompts and original and member
			// prices.
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_buy_video, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));
			mStartLeftFrame = mContainView.findViewById(R.id.trail_start_buy_video_letf_frame);
			mStartView = mContainView.findViewById(R.id.trail_start_buy_video);
			mStartTipView = (TextView) mContainView.findViewById(R.id.trail_start_buy_video_text);
			mStartBuyView = (TextView) mContainView.findViewById(R.id.trail_start_buy_video_buy);
			mStartBuyRightView = (TextView) mContainView.findViewById(R.id.trail_start_buy_video_buy_right);
			mStartLoginTipView = (TextView) mContainView.findViewById(R.id.trail_start_buy_video_login_text);
			mStartLoginView = (TextView) mContainView.findViewById(R.id.trail_start_buy_video_login);
			mEndView = mContainView.findViewById(R.id.trail_end_buy_video);
			mEndOriginPriceView = (TextView) mContainView.findViewById(R.id.trail_end_buy_video_origin_price);
			mEndOpenVipView = (TextView) mContainView.findViewById(R.id.trail_end_buy_video_open_vip);
			mEndMemberPriceView = (TextView) mContainView.findViewById(R.id.trail_end_buy_video_member_price);
			mEndAbandonedOriginPriceView = (TextView) mContainView
					.findViewById(R.id.trail_end_buy_video_abandoned_origin_price);
			// Draws the crossed-out original price next to the member price.
			mEndAbandonedOriginPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mEndOpenVipBubbleView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_bubble);

			mStartTipView.setText(String.format(app.getString(R.string.trail_tip), mTryTime));
			// Logged-in users with no member discount see a buy-now price; everyone else sees it
			// labelled as the original price. The currency prefix is HK$ in Hong Kong and ¥
			// elsewhere.
			if (mPayInfo.charge.memberDiscounts == 0 && PreferencesManager.getInstance().isLogin()) {
				// 不享受会员优惠 显示原价
				mEndOriginPriceView.setText(String.format(app.getString(R.string.trail_buy_video_price_immediately),
						(LetvUtils.isInHongKong() ? "HK$" : "¥") + mPayInfo.charge.price));
			} else {
				mEndOriginPriceView.setText(String.format(app.getString(R.string.trail_buy_video_original_price),
						(LetvUtils.isInHongKong() ? "HK$" : "¥") + mPayInfo.charge.price));
			}
			mEndMemberPriceView.setText(String.format(app.getString(R.string.trail_buy_video_member_price),
					(LetvUtils.isInHongKong() ? "HK$" : "¥") + mPayInfo.charge.memberPrice));
			mEndOpenVipView.setText(String.format(app.getString(R.string.trail_buy_video_open_vip),
					(LetvUtils.isInHongKong() ? "HK$" : "¥") + mPayInfo.charge.memberPrice));
			mEndAbandonedOriginPriceView.setText(String.format(app.getString(R.string.trail_buy_video_abandoned_origin_price),
					" " + (LetvUtils.isInHongKong() ? "HK$" : "¥") + " " + mPayInfo.charge.price));
			// Login prompts show only if the user was not logged in when the view was built.
			mContainView.findViewById(R.id.trail_end_buy_video_login_frame).setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mStartLoginTipView.setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mStartLoginView.setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			boolean isVip = PreferencesManager.getInstance().isVip();
			((TextView)mContainView.findViewById(R.id.trail_end_buy_video_tip)).setText(isVip ? R.string.trail_end_buy_video_tip_vip:R.string.trail_end_buy_video_tip_not_vip);

			// A VIP with a member discount gets the VIP end section. Other users get the non-VIP
			// section, where the open-VIP offer appears only when a discount exists, with a bubble
			// if the tips info gives a text.
			if (mPayInfo.charge.memberDiscounts == 1 && isVip) {
				mContainView.findViewById(R.id.trail_end_buy_video_not_vip).setVisibility(View.GONE);
				mContainView.findViewById(R.id.trail_end_buy_video_vip).setVisibility(View.VISIBLE);
			} else {
				mContainView.findViewById(R.id.trail_end_buy_video_not_vip).setVisibility(View.VISIBLE);
				mContainView.findViewById(R.id.trail_end_buy_video_vip).setVisibility(View.GONE);
				if (mPayInfo.charge.memberDiscounts == 0) {
					mEndOpenVipView.setVisibility(View.GONE);
				} else {
					mEndOpenVipView.setVisibility(View.VISIBLE);
					if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.pic1)) {
						mEndOpenVipBubbleView.setVisibility(View.VISIBLE);
						mEndOpenVipBubbleView.setText(mVipTipsInfo.pic1);
						StatisticsUtils.statisticsActionInfo(
								BaseApplication.getInstance(),
								UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage,
								"19", "c87", "气泡", -1, "wordname=" + mVipTipsInfo.pic1);
					}
				}
			}
			// A VIP with no member discount sees an extra tips line.
			if (mPayInfo.charge.memberDiscounts == 0 && isVip) {
				mContainView.findViewById(R.id.trail_end_buy_video_vip_tips).setVisibility(View.VISIBLE);
			} else {
				mContainView.findViewById(R.id.trail_end_buy_video_vip_tips).setVisibility(View.GONE);
			}
			// The original and member price labels are clickable too; both start a purchase.
			mStartBuyView.setOnClickListener(this);
			mStartBuyRightView.setOnClickListener(this);
			mEndOriginPriceView.setOnClickListener(this);
			mEndOpenVipView.setOnClickListener(this);
			mStartLoginView.setOnClickListener(this);
			mContainView.findViewById(R.id.trail_end_buy_video_login).setOnClickListener(this);
			mEndMemberPriceView.setOnClickListener(this);

			onTrailStart();
		}

		@Override
		public void onTrailStart() {
			super.onTrailStart();

			mStartLeftFrame.setVisibility(View.VISIBLE);
			mStartBuyRightView.setVisibility(View.GONE);

			// Same seven-second swap from the wide start panel to the compact buy button.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mStartLeftFrame.setVisibility(View.GONE);
					mStartBuyRightView.setVisibility(View.VISIBLE);
				}
			}, START_LEFT_SHOW_DURATION);
		}

		@Override
		public void onClick(View v) {
			// Start buttons buy with message 1450 at position 1 or 3. The end price labels buy
			// with 1451; the original price logs position 6 without a discount and 4 with one.
			// Each buy click stores the page position first, since requestByVideo puts it in the
			// purchase bean.
			int id = v.getId();
			if (id == R.id.trail_start_buy_video_buy || id == R.id.trail_start_buy_video_buy_right) {
				mPageIdFlWz = statisticsClick("c62", "购买本片", id == R.id.trail_start_buy_video_buy ? 1
						: 3);
				requestByVideo(1450);
			} else if (id == R.id.trail_end_buy_video_origin_price) {
				mPageIdFlWz = statisticsClick("c63", "正价", mPayInfo.charge.memberDiscounts == 0 ? 6 : 4);
				requestByVideo(1451);
			} else if (id == R.id.trail_end_buy_video_open_vip) {
				String pageId = statisticsClick("c63", "会员价", 9);

				// A logged-in user gets a forced retry flag and the VIP dialog carrying both
				// prices. A guest is sent message 1904 instead.
				if (PreferencesManager.getInstance().isLogin()) {
					mPlayer.getController().setIsForceRetry(true);
					LeMessageManager.getInstance().dispatchMessage(
							new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity)
							.createForTVOD("", mPayInfo.charge.price, mPayInfo.charge.memberPrice, pageId)));
				} else {
					LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(1904));
				}
				// Set on both branches, whether or not the user was logged in.
				mIsUserStateChangeByBuyVideo = true;
			} else if (id == R.id.trail_start_buy_video_login || id == R.id.trail_end_buy_video_login) {
				statisticsClick("c63", "0020", 2);
				LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(1904));
			} else if (id == R.id.trail_end_buy_video_member_price) {
				mPageIdFlWz = statisticsClick("c63", "会员价", 9);
				requestByVideo(1451);
			}
		}
	}

	/**
	 * 屏蔽
	 */
	private class ForbiddenView extends BaseTrailView {

		public ForbiddenView() {
			super();
			// Layout for content blocked in this region, with an unlock link and a service line.
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_forbidden, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));

			TextView unlockView = (TextView) mContainView.findViewById(R.id.trail_forbidden_unlock);
			unlockView.setOnClickListener(this);
			// Underlines the unlock link by replacing the paint flags.
			unlockView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			((TextView) mContainView.findViewById(R.id.trail_forbidden_service)).setText(StringUtils.getString(
					R.string.trail_forbidden_service, TipUtils.getTipMessage("2000052", "555-0100")));
			// The overridden onTrailStart only shows the container, since this view never assigns
			// start or end panels. A display event is logged on construction.
			onTrailStart();

			StatisticsUtils.statisticsActionInfo(app, "031", "19", "vp22", "", -1, "");
		}

		@Override
		public void onTrailStart() {
			mContainView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.trail_forbidden_unlock) {
				// Opens a web page whose address comes from a tip message with a built-in default,
				// and logs the click.
				new LetvWebViewActivityConfig(mPlayer.mActivity).launch(TipUtils.getTipMessage("2000051",
						"http://minisite.example/msite/mzVipAct/payVipUnblockM/index.shtml"));
				StatisticsUtils.statisticsActionInfo(app, "031", "0", "vp22", "click", -1, "");
			}
		}

		/**
		 * 不等试看结束，直接返回true
		 */
		@Override
		public boolean isTrailFinish() {
			// Always true, so checkVipTrailIsStateEnd and isVipTrailEnd report an end as soon as
			// this view is set.
			return true;
		}

		/**
		 * Left empty because the inherited version would touch the start and end panels, which
		 * this view never assigns.
		 */
		@Override
		public void onTrailFinish() {
		}
	}

	/**
	 * 没有观影券了
	 */
	private class NoTicketView extends BaseTrailView {
		private View mStartOpenVipLeftFrame;
		private TextView mStartOpenVipTipView;
		private TextView mStartOpenVipView;
		private TextView mStartBuyVideoView;
		private View mStartLoginLeftFrame;
		private TextView mStartLoginTipView;
		private TextView mStartLoginOpenVipView;
		private TextView mStartLoginView;
		private TextView mStartOpenVipRightView;

		private TextView mEndTip;
		private TextView mEndOperationTip;
		private TextView mEndBuyVideoBtn;
		private Button mEndOpenVipBtn;
		private TextView mEndLoginView;
		private TextView mEndOpenVipBubbleView;

		public NoTicketView() {
			super();
			// Layout for users with no tickets left, offering to open or renew VIP, buy the video,
			// or log in.
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_no_ticket, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));
			mStartView = mContainView.findViewById(R.id.trail_start_no_ticket);
			mStartOpenVipLeftFrame = mContainView.findViewById(R.id.trail_start_no_ticket_open_vip_left_frame);
			mStartOpenVipTipView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_open_vip_tip);
			mStartOpenVipView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_open_vip_btn);
			mStartBuyVideoView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_buy_video_btn);
			mStartLoginLeftFrame = mContainView.findViewById(R.id.trail_start_no_ticket_login_left_frame);
			mStartLoginTipView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_login_tip);
			mStartLoginOpenVipView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_login_open_vip_btn);
			mStartLoginView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_login_btn);
			mStartOpenVipRightView = (TextView) mContainView.findViewById(R.id.trail_start_no_ticket_right_btn);
			mEndView = mContainView.findViewById(R.id.trail_end_buy_ticket_frame);
			mEndTip = (TextView) mContainView.findViewById(R.id.trail_end_no_ticket_tip);
			mEndOperationTip = (TextView) mContainView.findViewById(R.id.trail_end_no_ticket_operation_tip);
			mEndBuyVideoBtn = (TextView) mContainView.findViewById(R.id.trail_end_buy_video_btn);
			mEndOpenVipBtn = (Button) mContainView.findViewById(R.id.trail_end_no_ticket_open_vip);
			mEndLoginView = (TextView) mContainView.findViewById(R.id.trail_end_buy_video_login);
			mEndBuyVideoBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mEndLoginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mEndOpenVipBubbleView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_bubble);

			mStartOpenVipTipView.setText(String.format(app.getString(R.string.trail_tip_2), mTryTime));
			mStartLoginTipView.setText(String.format(app.getString(R.string.trail_tip_1), mTryTime));
			// Logged-in VIPs see renew text; everyone else sees open text. Both start buttons read
			// the login state live.
			mStartOpenVipView.setText(PreferencesManager.getInstance().isLogin()
					&& PreferencesManager.getInstance().isVip() ? R.string.trail_renew_vip : R.string.trail_open_vip);
			mStartOpenVipRightView.setText(PreferencesManager.getInstance().isLogin()
					&& PreferencesManager.getInstance().isVip() ? R.string.trail_renew_vip : R.string.trail_open_vip);
			mStartOpenVipView.setOnClickListener(this);
			mStartOpenVipRightView.setOnClickListener(this);
			mStartBuyVideoView.setOnClickListener(this);
			mStartLoginOpenVipView.setOnClickListener(this);
			mStartLoginView.setOnClickListener(this);
			mEndOpenVipBtn.setOnClickListener(this);
			mEndLoginView.setOnClickListener(this);
			mEndBuyVideoBtn.setOnClickListener(this);
			onTrailStart();
		}

		@Override
		public void onTrailStart() {
			super.onTrailStart();
			// Chooses the left start panel by live login state. After the delay both left panels
			// hide and the compact right button shows.
			if (PreferencesManager.getInstance().isLogin()) {
				mStartOpenVipLeftFrame.setVisibility(View.VISIBLE);
				mStartLoginLeftFrame.setVisibility(View.GONE);
			} else {
				mStartOpenVipLeftFrame.setVisibility(View.GONE);
				mStartLoginLeftFrame.setVisibility(View.VISIBLE);
			}
			mStartOpenVipRightView.setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mStartLoginLeftFrame.setVisibility(View.GONE);
					mStartOpenVipLeftFrame.setVisibility(View.GONE);
					mStartOpenVipRightView.setVisibility(View.VISIBLE);

				}
			}, START_LEFT_SHOW_DURATION);
		}

		@Override
		public void onTrailFinish() {
			// The base call cancels the start swap and shows the end panel; the texts below then
			// follow the live login and VIP state.
			super.onTrailFinish();
			if (PreferencesManager.getInstance().isLogin()) {
				mEndTip.setText(R.string.trail_end_no_ticket_tip);
				mEndOperationTip.setText(app.getString(R.string.trail_end_buy_ticket_tip)
						+ app.getString((PreferencesManager.getInstance().isVip() ? R.string.trail_end_renew_vip_buy_ticket_tip
								: R.string.trail_end_open_vip_buy_ticket_tip)));
				mEndLoginView.setVisibility(View.GONE);
				mContainView.findViewById(R.id.trail_end_login_tip).setVisibility(View.GONE);
				mEndOpenVipBtn.setText(PreferencesManager.getInstance().isVip() ? R.string.trail_end_no_ticket_renew_vip
						: R.string.trail_end_no_ticket_open_vip);
			} else {
				mEndTip.setText(R.string.trail_end_no_ticket_not_login_tip);
				mEndOperationTip.setText(R.string.trail_end_open_vip_buy_ticket_tip);
				mEndLoginView.setVisibility(View.VISIBLE);
				mContainView.findViewById(R.id.trail_end_login_tip).setVisibility(View.VISIBLE);
				mEndOpenVipBtn.setText(app.getString(R.string.trail_end_no_ticket_open_vip));
			}
			// The bubble shows only for guests or non-VIP users, and only when the tips info gives
			// a text.
			if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.pic1)) {
				if (!PreferencesManager.getInstance().isLogin() || !PreferencesManager.getInstance().isVip()) {
					mEndOpenVipBubbleView.setVisibility(View.VISIBLE);
					mEndOpenVipBubbleView.setText(mVipTipsInfo.pic1);
					StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(),
							UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage,
							"19", "c87", "气泡", -1, "wordname=" + mVipTipsInfo.pic1);
				}
			}
			// Member price only when a discount exists and the user is a logged-in VIP; otherwise
			// the original price.
			if (mPayInfo.charge.memberDiscounts == 1 && PreferencesManager.getInstance().isLogin()
					&& PreferencesManager.getInstance().isVip()) {
				mEndBuyVideoBtn.setText(String.format(app.getString(R.string.trail_buy_video_member_price),
						(LetvUtils.isInHongKong() ? "HK$" : "¥") + mPayInfo.charge.memberPrice));
			} else {
				mEndBuyVideoBtn.setText(String.format(app.getString(R.string.trail_buy_video_original_price),
						(LetvUtils.isInHongKong() ? "HK$" : "¥") + mPayInfo.charge.price));
			}
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// All three start VIP buttons log through statistics(id), set the controller's
			// open-VIP flag, and open the VIP dialog with the returned page position.
			if (id == R.id.trail_start_no_ticket_open_vip_btn || id == R.id.trail_start_no_ticket_right_btn
					|| id == R.id.trail_start_no_ticket_login_open_vip_btn) {
				String StatisticeString = statistics(v.getId());
				mPlayer.getController().setIsOpenVip(true);
				LeMessageManager.getInstance().dispatchMessage(
						new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity)
								.create("", 5, StatisticeString)));
			} else if (id == R.id.trail_end_no_ticket_open_vip) {
				// Counts as VIP only when logged in as well; this picks both the logged label and
				// position 5 or 6.
				boolean isVip = PreferencesManager.getInstance().isLogin() && PreferencesManager.getInstance().isVip();
				String StatisticeString = statisticsClick("c63",
						StringUtils.getString(isVip ? R.string.trail_end_no_ticket_renew_vip : R.string.trail_end_no_ticket_open_vip),
						isVip ? 5 : 6);
				mPlayer.getController().setIsOpenVip(true);
				LeMessageManager.getInstance()
						.dispatchMessage(
								new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity)
								.create("", 5, StatisticeString)));
			} else if (id == R.id.trail_start_no_ticket_login_btn) {
				// Both login links send message 1904; they differ only in logged position, 1 at
				// start and 2 at end.
				statisticsClick("c62", "0020", 1);
				LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(1904));
			} else if (id == R.id.trail_end_buy_video_login) {
				statisticsClick("c62", "0020", 2);
				LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(1904));
			} else if (id == R.id.trail_start_no_ticket_buy_video_btn) {
				// Both buy paths use message 1451. The end button logs its current price text as
				// the label.
				mPageIdFlWz = statisticsClick("c62", "购买本片", 1);
				requestByVideo(1451);
			} else if (id == R.id.trail_end_buy_video_btn) {
				mPageIdFlWz = statisticsClick("c63", mEndBuyVideoBtn.getText() + "", 4);
				requestByVideo(1451);
			}
		}

		/**
		 * Maps a start button to its logged label and position: 1 for the open button, 3 for the
		 * right button, 1 for the guest open button. It returns the page position string, or an
		 * empty string for any other id.
		 */
		private String statistics(int id) {
			String vip = "";
			if (id == R.id.trail_start_no_ticket_open_vip_btn) {
				vip = statisticsClick("c62",
						(PreferencesManager.getInstance().isLogin() && PreferencesManager.getInstance().isVip() ? "续费会员" : "0022"),
						1);
			} else if (id == R.id.trail_start_no_ticket_right_btn) {
				vip = statisticsClick("c62",
						(PreferencesManager.getInstance().isLogin() && PreferencesManager.getInstance().isVip() ? "续费会员" : "0022"),
						3);
			} else if (id == R.id.trail_start_no_ticket_login_open_vip_btn) {
				vip = statisticsClick("c62", "0022", 1);
			}
			return vip;
		}
	}

	/**
	 * 开通vip或者登陆
	 */
	private class OpenVipView extends BaseTrailView {
		private View mStartLeftFrame;
		private TextView mStartTipView;
		private TextView mStartOpenVipView;
		private TextView mStartLoginTipView;
		private TextView mStartLoginBtnView;
		private TextView mStartOpenVipRightView;
		private TextView mEndOpenVipTipsView;
		private TextView mEndOpenVipView;
		private TextView mEndLoginBtnView;
		private TextView mEndOpenVipBubbleView;

		public OpenVipView() {
			super();
			// Layout for opening VIP or logging in. The tips title, when present, replaces the
			// start button text.
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_open_vip, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));
			mStartView = mContainView.findViewById(R.id.trail_start_open_vip);
			mStartLeftFrame = mContainView.findViewById(R.id.trail_start_open_vip_letf_frame);
			mStartTipView = (TextView) mContainView.findViewById(R.id.trail_start_open_vip_tip);
			mStartOpenVipView = (TextView) mContainView.findViewById(R.id.trail_start_open_vip_btn);
			mStartLoginTipView = (TextView) mContainView.findViewById(R.id.trail_start_open_vip_login_tip);
			mStartLoginBtnView = (TextView) mContainView.findViewById(R.id.trail_start_open_vip_login_btn);
			mStartOpenVipRightView = (TextView) mContainView.findViewById(R.id.trail_start_open_vip_right_btn);
			mEndView = mContainView.findViewById(R.id.trail_end_open_vip);
			mEndOpenVipTipsView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_tip);
			mEndOpenVipView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_btn);
			mEndLoginBtnView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_login_btn);
			mEndOpenVipBubbleView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_bubble);

			mStartTipView.setText(String.format(app.getString(R.string.trail_tip_1), mTryTime));
			if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.title)) {
				mStartOpenVipView.setText(mVipTipsInfo.title);
			}
			mContainView.findViewById(R.id.trail_end_open_vip_login_frame).setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mStartLoginTipView.setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mStartLoginBtnView.setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mStartOpenVipView.setOnClickListener(this);
			mStartLoginBtnView.setOnClickListener(this);
			mStartOpenVipRightView.setOnClickListener(this);
			mEndOpenVipView.setOnClickListener(this);
			mEndLoginBtnView.setOnClickListener(this);
			onTrailStart();
		}

		@Override
		public void onTrailStart() {
			super.onTrailStart();
			mStartLeftFrame.setVisibility(View.VISIBLE);
			mStartOpenVipRightView.setVisibility(View.GONE);
			// When the swap runs, the tips subtitle, if present, becomes the right button's text.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.subTitle)) {
						mStartOpenVipRightView.setText(mVipTipsInfo.subTitle);
					}
					mStartLeftFrame.setVisibility(View.GONE);
					mStartOpenVipRightView.setVisibility(View.VISIBLE);
				}
			}, START_LEFT_SHOW_DURATION);
		}

		@Override
		public void onTrailFinish() {
			// Same panel switch as the base version, plus the tips short description on the end
			// panel and the bubble with its display event.
			handler.removeCallbacksAndMessages(null);
			if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.shortDesc)) {
				mEndOpenVipTipsView.setText(mVipTipsInfo.shortDesc);
			}
			mContainView.setVisibility(View.VISIBLE);
			mStartView.setVisibility(View.GONE);
			mEndView.setVisibility(View.VISIBLE);
			if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.pic1)) {
				mEndOpenVipBubbleView.setVisibility(View.VISIBLE);
				mEndOpenVipBubbleView.setText(mVipTipsInfo.pic1);
				StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(),
						UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage,
						"19", "c87", "气泡", -1, "wordname=" + mVipTipsInfo.pic1);
			}
		}

		@Override
		public boolean isTrailFinish() {
			return mContainView.getVisibility() == View.VISIBLE && mEndView.getVisibility() == View.VISIBLE;
		}

		@Override
		public void onClick(View v) {
			// All three VIP buttons open the VIP dialog with the page position built by
			// statistics(id). The login buttons log and send message 1904.
			int id = v.getId();
			if (id == R.id.trail_start_open_vip_btn || id == R.id.trail_start_open_vip_right_btn
					|| id == R.id.trail_end_open_vip_btn) {
				String StatisticeString = statistics(v.getId());
				LeMessageManager.getInstance().dispatchMessage(
						new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity)
								.create("", 5, StatisticeString)));
			} else if (id == R.id.trail_start_open_vip_login_btn || id == R.id.trail_end_open_vip_login_btn) {
				if (id == R.id.trail_start_open_vip_login_btn) {
					statisticsClick("c62", "0020", 1, "");
				} else {
					statisticsClick("c63", "0020", 2, "");
				}
				LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(1904));
			}
		}

		/**
		 * Logs a click with a cmsname taken from the button's visible text, but only when the tips
		 * info supplied that text. Returns the page plus act and position: in landscape the start
		 * button gives the full-play page followed by "_c62_1".
		 */
		private String statistics(int id) {
			String vip = "";
			if (id == R.id.trail_start_open_vip_btn) {
				statisticsClick("c62", "0022", 1,
						(mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.title) ? "cmsname=" + mStartOpenVipView.getText()
								: ""));
				vip = (UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage) + "_c62_1";
			} else if (id == R.id.trail_start_open_vip_right_btn) {
				statisticsClick("c62", "0022", 3,
						(mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.subTitle) ? "cmsname=" +
								mStartOpenVipRightView.getText() : ""));
				vip = (UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage) + "_c62_3";
			} else if (id == R.id.trail_end_open_vip_btn) {
				statisticsClick("c63", "0022", 2,
						(mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.shortDesc) && mEndOpenVipTipsView != null ? "cmsname=" +
								mEndOpenVipTipsView.getText() : ""));
				vip = (UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage) + "_c63_2";
			}
			return vip;
		}

		/**
		 * This overload hides the outer statisticsClick inside this view, so every click here logs
		 * through it. It adds the playing video's cid, pid, vid and zid when the flow has one, and
		 * turns an empty cmsname into null.
		 */
		private void statisticsClick(String act, String actId, int position, String cmsname) {
			String pid = null;
			String vid = null;
			String zid = null;
			String cid = null;
			if (mPlayer != null && mPlayer.getFlow() != null && mPlayer.getFlow().mCurrentPlayingVideo != null) {
				VideoBean video = mPlayer.getFlow().mCurrentPlayingVideo;
				cid = String.valueOf(video.cid);
				pid = String.valueOf(video.pid);
				vid = String.valueOf(video.vid);
				zid = String.valueOf(video.zid);
			}
			String position1 = UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
			StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), position1, "0", act, actId, position,
					TextUtils.isEmpty(cmsname) ? null : cmsname, cid, pid, vid, zid, null);
		}

	}

	/**
	 * 开通superVip或者登陆
	 */
	private class OpenSuperVipView extends BaseTrailView {

		private View mStartNotLoginLeftFrame;
		private TextView mStartNotLoginTipView;
		private TextView mStartNotLoginOpenVipView;
		private TextView mStartLoginBtnView;
		private View mStartHasLoginLeftFrame;
		private TextView mStartHasLoginTipView;
		private TextView mStartHasLoginOpenVipView;
		private TextView mStartOpenVipRightView;

		private TextView mEndOpenVipView;
		private TextView mEndLoginBtnView;
		private TextView mEndOpenVipBubbleView;

		public OpenSuperVipView() {
			super();
			// Layout for opening super VIP, with separate start panels for guests and logged-in
			// users.
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_open_supervip, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));
			mStartView = mContainView.findViewById(R.id.trail_start_open_supervip);
			mStartNotLoginLeftFrame = mContainView.findViewById(R.id.trail_start_open_supervip_notlogin_frame);
			mStartNotLoginTipView = (TextView) mContainView.findViewById(R.id.trail_start_open_supervip_tip);
			mStartNotLoginOpenVipView = (TextView) mContainView.findViewById(R.id.trail_start_open_supervip_btn);
			mStartLoginBtnView = (TextView) mContainView.findViewById(R.id.trail_start_open_supervip_login_btn);
			mStartHasLoginLeftFrame = mContainView.findViewById(R.id.trail_start_open_supervip_haslogin_frame);
			mStartHasLoginTipView = (TextView) mContainView.findViewById(R.id.trail_start_open_supervip_haslogin_tip);
			mStartHasLoginOpenVipView = (TextView) mContainView.findViewById(R.id.trail_start_open_supervip_haslogin_btn);
			mStartOpenVipRightView = (TextView) mContainView.findViewById(R.id.trail_start_open_supervip_right_btn);
			mEndView = mContainView.findViewById(R.id.trail_end_open_supervip);
			mEndOpenVipView = (TextView) mContainView.findViewById(R.id.trail_end_open_supervip_btn);
			mEndLoginBtnView = (TextView) mContainView.findViewById(R.id.trail_end_open_supervip_login_btn);
			mStartNotLoginTipView.setText(String.format(app.getString(R.string.trail_tip_1), mTryTime));
			mStartHasLoginTipView.setText(String.format(app.getString(R.string.trail_tip), mTryTime));
			// The end login frame shows only if the user was a guest when the view was built.
			mContainView.findViewById(R.id.trail_end_open_supervip_login_frame).setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mEndOpenVipBubbleView = (TextView) mContainView.findViewById(R.id.trail_end_open_vip_bubble);

			mStartNotLoginOpenVipView.setOnClickListener(this);
			mStartLoginBtnView.setOnClickListener(this);
			mStartHasLoginOpenVipView.setOnClickListener(this);
			mStartOpenVipRightView.setOnClickListener(this);
			mEndOpenVipView.setOnClickListener(this);
			mEndLoginBtnView.setOnClickListener(this);
			onTrailStart();
		}

		@Override
		public void onTrailStart() {
			super.onTrailStart();
			// Picks the guest or logged-in left panel from the state saved at construction; the
			// delayed swap hides both.
			mStartNotLoginLeftFrame.setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
			mStartHasLoginLeftFrame.setVisibility(mIsLogin ? View.VISIBLE : View.GONE);
			mStartOpenVipRightView.setVisibility(View.GONE);

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mStartNotLoginLeftFrame.setVisibility(View.GONE);
					mStartHasLoginLeftFrame.setVisibility(View.GONE);
					mStartOpenVipRightView.setVisibility(View.VISIBLE);

				}
			}, START_LEFT_SHOW_DURATION);
		}

		@Override
		public void onTrailFinish() {
			// Same end switch as the base version, plus the bubble and its display event when the
			// tips info has a text.
			handler.removeCallbacksAndMessages(null);
			mContainView.setVisibility(View.VISIBLE);
			mStartView.setVisibility(View.GONE);
			mEndView.setVisibility(View.VISIBLE);
			if (mVipTipsInfo != null && !TextUtils.isEmpty(mVipTipsInfo.pic1)) {
				mEndOpenVipBubbleView.setVisibility(View.VISIBLE);
				mEndOpenVipBubbleView.setText(mVipTipsInfo.pic1);
				StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(),
						UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage,
						"19", "c87", "气泡", -1, "wordname=" + mVipTipsInfo.pic1);
			}
		}

		@Override
		public boolean isTrailFinish() {
			return mContainView.getVisibility() == View.VISIBLE && mEndView.getVisibility() == View.VISIBLE;
		}

		@Override
		public void onClick(View v) {
			// Every open button launches the VIP activity with the same type flag. Only the logged
			// act and position differ: 1 for the wide start buttons, 3 for the right button, 2 at
			// the end.
			int id = v.getId();
			if (id == R.id.trail_start_open_supervip_btn || id == R.id.trail_start_open_supervip_haslogin_btn) {
				String statisticeString = statisticsClick("c62", "lepass", 1);
				LeMessageManager.getInstance().dispatchMessage(
						new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipActivityConfig(mPlayer.mActivity)
								.createWithVipType(true, statisticeString)));
			} else if (id == R.id.trail_start_open_supervip_right_btn) {
				String statisticeString = statisticsClick("c62", "lepass", 3);
				LeMessageManager.getInstance().dispatchMessage(
						new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipActivityConfig(mPlayer.mActivity)
								.createWithVipType(true, statisticeString)));
			} else if (id == R.id.trail_end_open_supervip_btn) {
				String statisticeString = statisticsClick("c63", "lepass", 2);

				LeMessageManager.getInstance().dispatchMessage(
						new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipActivityConfig(mPlayer.mActivity)
								.createWithVipType(true, statisticeString)));
			} else if (id == R.id.trail_start_open_supervip_login_btn || id == R.id.trail_end_open_supervip_login_btn) {
				if (id == R.id.trail_start_open_supervip_login_btn) {
					statisticsClick("c62", "0020", 1);
				} else {
					statisticsClick("c63", "0020", 2);
				}
				LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, new LeMessage(1904));
			}
		}

	}

	/**
	 * 统计用函数，返回页面位置标识
	 */
	private String statisticsClick(String act, String cmsname, int position) {
		// Logs a click against the full-play page in landscape or the half-play page otherwise. It
		// returns page_act_position: portrait, "c63" and 4 give the half-play page followed by
		// "_c63_4".
		String res = UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
		StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), res, "0", act, cmsname,
				position, null);
		return res + "_" + act + "_" + position;
	}

	private class PaySuccessView extends BaseTrailView {

		/**
		 * Tip after a successful single purchase, showing the valid time. The empty onTrailStart
		 * leaves the inflated visibility as it is.
		 */
		public PaySuccessView() {
			super();
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_pay_success, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));

			((TextView) mContainView.findViewById(R.id.trail_pay_success_tip)).setText(String.format(
					app.getString(R.string.trail_buy_success), mPayInfo.charge.validTime));

			onTrailStart();
		}

		@Override
		public boolean isTrailFinish() {
			// Always false, so a success tip never counts as a finished trial.
			return false;
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public void onTrailStart() {
		}

		@Override
		public void onTrailFinish() {
			// If asked to end, it tears down the whole overlay rather than showing an end panel.
			finish();
		}
	}

	private class UseTicketSuccessView extends BaseTrailView {

		/**
		 * Tip after a successful ticket use; it behaves like the purchase tip.
		 */
		public UseTicketSuccessView() {
			super();
			mContainView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_trail_use_ticket_success, null);
			mFrame.addView(mContainView, new RelativeLayout.LayoutParams(-1, -1));

			((TextView) mContainView.findViewById(R.id.trail_use_ticket_success_tip)).setText(String.format(
					app.getString(R.string.trail_use_ticket_success), mPayInfo.charge.validTime));

			onTrailStart();
		}

		@Override
		public boolean isTrailFinish() {

			return false;
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public void onTrailStart() {
		}

		@Override
		public void onTrailFinish() {
			finish();
		}
	}

	/**
	 * 弹出确认用券对话框，确认后发起用券请求
	 */
	private void confirmUseTicket(Context context) {
		// The title uses the album name, else the playing video's name, else an empty string.
		AlbumPlayFlow mPlayFlow = mPlayer.getFlow();
		String videoName = mPlayFlow.mCurAlbumInfo != null ? mPlayFlow.mCurAlbumInfo.nameCn : mPlayFlow
				.mCurrentPlayingVideo != null ? mPlayFlow.mCurrentPlayingVideo.nameCn : "";
		String title = String.format(StringUtils.getString(R.string.use_ticket_confirm_title), videoName);
		String tipString = String.format(StringUtils.getString(R.string.use_ticket_valid_date),
				mPayInfo.charge.validTime) + "\n"
				+ String.format(StringUtils.getString(R.string.use_ticket_left), mPayInfo.ticketSize);
		SpannableStringBuilder tip = new SpannableStringBuilder(tipString);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.letv_color_ffdab176));
		// The span end is counted back from the string's end by fixed amounts, and the start lies
		// as many characters earlier as the ticket count has digits. A 40-character text with 3
		// tickets colors characters 26 to 27; the span is skipped when either offset is negative.
		int length = tipString.length() - 11 - 2;
		int tickesNumStart = length - ("" + mPayInfo.ticketSize).length();
		if (tickesNumStart >= 0 && length >= 0) {
			tip.setSpan(span, tickesNumStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The first button only logs position 1 and closes. The second logs position 2, sends the
		// ticket request, then closes.
		DialogUtil.showDialog(mPlayer.mActivity, title, tip, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				statisticsClick("c631", "", 1);
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				statisticsClick("c631", "", 2);
				requestUseTicket();
				dialog.dismiss();
			}
		}, R.layout.layout_common_ticket_dialog);
		// 统计确认用券弹出层
		StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(),
				UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage,
				"19", "c631", "用券观看", -1, null);
	}

	/**
	 * Returns quietly without a flow or load listener; otherwise shows loading before the request
	 * goes out.
	 */
	protected void requestUseTicket() {
		if (mPlayer.getFlow() == null || mPlayer.getLoadListener() == null) {
			return;
		}
		// 发送用券请求
		final AlbumPlayFlow mPlayFlow = mPlayer.getFlow();
		mPlayer.getLoadListener().loading();
		String videoName = "";
		String pid = "";

		// Album name and pid are preferred; the playing video's are used when no album is set, and
		// both stay empty when neither exists.
		if (mPlayFlow.mCurAlbumInfo != null) {
			videoName = mPlayFlow.mCurAlbumInfo.nameCn;
			pid = mPlayFlow.mCurAlbumInfo.pid + "";

		} else if (mPlayFlow.mCurrentPlayingVideo != null) {
			videoName = mPlayFlow.mCurrentPlayingVideo.nameCn;
			pid = mPlayFlow.mCurrentPlayingVideo.pid + "";
		}
		String url = LetvUrlMaker.getUseTicketUrl(PlayUtils.getPlayUid(mPayInfo), videoName, pid, "0");
		mPlayFlow.addPlayInfo("使用观影券", url);
		// A network-only request with no cache, so every ticket use reaches the server.
		new LetvRequest<TicketUseBean>().setUrl(url).setCache(new VolleyNoCache())
				.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
				.setParser(new TicketUseParser()).setCallback(new SimpleResponse<TicketUseBean>() {

					@Override
					public void onNetworkResponse(VolleyRequest<TicketUseBean> request, TicketUseBean result, DataHull rawData,
							VolleyResponse.NetworkResponseState state) {
						if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
							// Code 0 marks the play as ticket-based, sets the flag that
							// validateSuccess consumes, saves the use time under the video id, and
							// retries the play flow.
							if (result.code == 0) {
								// 用券成功，重走播放流程
								mPlayFlow.addPlayInfo("使用观影券", "成功");
								mPlayFlow.addPlayInfo("重走播放流程", "使用观影券");
								// 成功用券
								mPlayFlow.mPlayInfo.mPlayByTicket = true;
								mIsUseTicketSuccess = true;
								PreferencesManager.getInstance()
										.setPlayByTicketTime("" + mPlayer.getFlow().mCurrentPlayingVideo.vid,
												System.currentTimeMillis());
								mPlayFlow.retryPlay(true, false);

							} else {
								// 用券失败，弹出提示
								mPlayFlow.addPlayInfo("使用观影券", "失败，code=" + result.code);
								mPlayer.getLoadListener().finish();
								String tip = BaseApplication.getInstance().getString(R.string.vip_trail_ticket_use_failed);
								UIsUtils.showToast(TextUtils.isEmpty(result.msg) ? tip : (tip + ":" + result.msg));
								StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "10022", null, "code != 0",
										null, null, null, null, null, null);
							}
						} else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE
								|| state == VolleyResponse.NetworkResponseState.NETWORK_ERROR
								|| state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
							// Network or result errors stop loading; a toast appears except when
							// the network is unavailable. Other states change nothing.
							mPlayFlow.addPlayInfo("使用观影券", "失败");
							mPlayer.getLoadListener().finish();
							if (state != VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
								UIsUtils.showToast(R.string.vip_trail_ticket_use_failed);
							}
						}
					}
				}).add();

	}

	/**
	 * 注册购买结果回调并发起单片购买
	 */
	protected void requestByVideo(int msg) {
		// Returns without action if the flow or load listener is missing or the pay info is null.
		if (mPlayer.getFlow() == null || mPlayer.getLoadListener() == null || mPayInfo == null) {
			return;
		}

		AlbumPlayFlow mPlayFlow = mPlayer.getFlow();
		String videoName = "";
		String pid = "";
		if (mPlayFlow.mCurAlbumInfo != null) {
			videoName = mPlayFlow.mCurAlbumInfo.nameCn;
			pid = mPlayFlow.mCurAlbumInfo.pid + "";

		} else if (mPlayFlow.mCurrentPlayingVideo != null) {
			videoName = mPlayFlow.mCurrentPlayingVideo.nameCn;
			pid = mPlayFlow.mCurrentPlayingVideo.pid + "";
		}
		// Result tasks are registered before the purchase message is sent, so the result can be
		// handled. Task 192 marks success for the controller and for validateSuccess, and shows a
		// validity toast in Hong Kong.
		LeMessageManager.getInstance().registerTask(new LeMessageTask(192, new LeMessageTask.TaskRunnable() {

			@Override
			public LeResponseMessage run(LeMessage msg) {
				mPlayer.getController().setIsTvodPaySuccess(true);
				mIsPaySuccess = true;
				// Marks the current play as ticket-based once the purchase succeeds.
				AlbumPlayFlow mAlbumPlayFlow = mPlayer.getFlow();
				if (mAlbumPlayFlow != null && mAlbumPlayFlow.mPayInfo != null) {
					mAlbumPlayFlow.mPlayInfo.mPlayByTicket = true;
				}
				if (LetvUtils.isInHongKong()) {
					ToastUtils.showToast(String.format(TipUtils.getTipMessage("7000361", R.string.vip_trail_tvod_pay_success),
							mPayInfo.charge.validTimeDays));
				}
				return null;
			}
		}));

		// Task 191 clears the controller's purchase-success flag, with a failure toast in Hong
		// Kong.
		LeMessageManager.getInstance().registerTask(new LeMessageTask(191, new LeMessageTask.TaskRunnable() {

			@Override
			public LeResponseMessage run(LeMessage msg) {
				mPlayer.getController().setIsTvodPaySuccess(false);
				if (LetvUtils.isInHongKong()) {
					ToastUtils.showToast(TipUtils.getTipMessage("7000351", R.string.vip_trail_tvod_pay_fail));
				}
				return null;
			}
		}));
		
		LeMessageManager.getInstance().registerTask(new LeMessageTask(1452, new LeMessageTask.TaskRunnable() {

			@Override
			public LeResponseMessage run(LeMessage msg) {
				// 标记用户状态因购买单片而发生变化
				mIsUserStateChangeByBuyVideo = true;
				return null;
			}
		}));

		// 带着所有的参数发起请求
		mPlayFlow.addPlayInfo("购买单片", "");
		// memberDiscounts of exactly 1 becomes true; any other value gives false. The page
		// position from the last buy click goes in last.
		TVODPayInfoBean bean = new TVODPayInfoBean(pid, "0", videoName, mPayInfo.charge.price, mPayInfo.charge.memberPrice,
				mPayInfo.charge.validTime,mPayInfo.charge.memberDiscounts==1 ? true : false, mPageIdFlWz);
		// The caller picks the message id: 1450 from the start buttons and pending requests, 1451
		// from the price and buy buttons.
		LeMessage message = new LeMessage(msg, bean);
		LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, message);
	}
}
