/*
 * Shows uploader cards (avatar, nickname, fan and video counts, follow button) built from UpgcBean
 * items. setData replaces the shared mList, lays out the card and asks UserFollowHelper for each
 * user's follow state. The helper's callbacks update isFollowed or fansnumber on the matching bean
 * in mList and refresh the closed adapter. A follow tap records mClickBean and starts a follow,
 * and the next onResume passes that bean's user id to the helper once. When the video changes,
 * requestUpgcByVid fetches one bean by vid and passes it back through setData. onDestroy drops the
 * helper, and after that setData only clears and follow taps are ignored.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlowObservable;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.UpgcHomePageActivityConfig;
import com.letv.android.client.commonlib.utils.UserFollowHelper;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.DataHull;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StringUtils;

/**
 * UPGC
 */
public class AlbumHalfUpgcController
        extends AlbumHalfRecyclerViewController<AlbumCardList.UpgcBean, AlbumHalfUpgcController.UpgcAlbumCardViewHolder> {

    /**
     * Tag shared by every UPGC request, so a new request can cancel one still in flight.
     */
    private static final String REQUEST_UPGC_TAG = "request_upgc_tag";

    /**
     * Label prefixes read once from the application when the class loads; fillData puts them
     * before the counts.
     */
    private static final String STRING_VIDEOS = BaseApplication.getInstance().getString(R.string.album_upgc_videos);
    private static final String STRING_FANS = BaseApplication.getInstance().getString(R.string.album_upgc_fans);

    // 关注Helper
    private UserFollowHelper mFollowHelper = new UserFollowHelper(new UserFollowHelper.SimpleFollowResultCallBack() {
        @Override
        public void checkHasFollowed(String uuid, boolean hasFollowed) {
            // Only the first bean whose userId matches is updated, and the adapter is refreshed
            // even when none matches.
            for (AlbumCardList.UpgcBean bean : mList) {
                if (TextUtils.equals(uuid, bean.userId)) {
                    bean.isFollowed = hasFollowed;
                    break;
                }
            }
            AlbumHalfUpgcController.this.notifyCloseAdapterSetChanged();
        }

        /**
         * isFollow就是是否关注操作，falsh就是取消关注操作
         */
        @Override
        public void afterFollow(String uuid, boolean isFollow, boolean success) {
            if (BaseTypeUtils.isListEmpty(mList)) {
                return;
            }

            for (AlbumCardList.UpgcBean bean : mList) {
                if (!TextUtils.equals(uuid, bean.userId)) {
                    continue;
                }
                // On success the bean takes the requested state; on failure it takes the opposite.
                // For example, isFollow=false with success=false leaves isFollowed=true.
                if (isFollow) {
                    bean.isFollowed = success;
                } else {
                    bean.isFollowed = !success;
                }
                break;
            }

            // After a successful follow change, the fan count is reloaded; the new value arrives
            // through afterGetFansNumber.
            if (mFollowHelper != null && success) {
                mFollowHelper.loadFansNumber(uuid);
            }

            AlbumHalfUpgcController.this.notifyCloseAdapterSetChanged();
        }

        @Override
        public void afterGetFansNumber(String uuid, int fansNumber) {
            if (BaseTypeUtils.isListEmpty(mList)) {
                return;
            }

            // The adapter is refreshed only when a bean actually matched the uuid.
            boolean modified = false;
            for (AlbumCardList.UpgcBean bean : mList) {
                if (TextUtils.equals(uuid, bean.userId)) {
                    // Stored as text because fillData joins it straight onto the fans label.
                    bean.fansnumber = String.valueOf(fansNumber);
                    modified = true;
                    break;
                }
            }
            if (modified) {
                AlbumHalfUpgcController.this.notifyCloseAdapterSetChanged();
            }
        }
    });

    public AlbumHalfUpgcController(Context activity, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(activity, halfFragment, player);
    }

    public void setData(AlbumCardList.CardArrayList<AlbumCardList.UpgcBean> list, AlbumPageCard pageCard) {
        // Position and list are cleared before any check, so an empty list or a failed request
        // leaves the card empty.
        controllerPosition = -1;
        mList.clear();
        if (BaseTypeUtils.isListEmpty(list)) {
            return;
        }
        // After onDestroy the helper is null, and the card stays cleared.
        if (mFollowHelper == null) {
            return;
        }
        // Copies into the existing mList rather than holding the caller's list, since the follow
        // callbacks iterate mList.
        mList.addAll(list);
        controllerPosition = pageCard.upgcCard.position;
        // Uses style "317" when the list gives none; the title is empty because head content is
        // hidden.
        String cardStyle = StringUtils.getString(list.cardStyle, "317");
        setCardParams(list.cardRows, cardStyle, "");
        setLayoutParams(pageCard, pageCard.upgcCard, list.size());
        notifyCardDataSetChanged();
        // Follow-state checks go out after the first refresh; each answer rebinds through
        // checkHasFollowed.
        for (AlbumCardList.UpgcBean e : list) {
            mFollowHelper.checkHasFollowed(e.userId);
        }
    }

    @Override
    protected boolean isShowHeadContent() {
        return false;
    }

    @Override
    protected boolean isAbleExpand() {
        return false;
    }

    @Override
    public UpgcAlbumCardViewHolder createCardItemHolder(LayoutParser parser, String cardId) {
        return new UpgcAlbumCardViewHolder(mContext, parser, cardId);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<UpgcAlbumCardViewHolder> holder, AlbumCardList.UpgcBean data, int position) {
        // Closed and expanded binds share fillData, so both show the same content.
        fillData(holder.mCardHolder, data);
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<UpgcAlbumCardViewHolder> holder, AlbumCardList.UpgcBean data, int position, int section) {
        fillData(holder.mCardHolder, data);
    }

    @Override
    protected void configCloseRecyclerView() {
        super.configCloseRecyclerView();
        if (mCloseRecyclerView != null) {
            // Clears any padding on the closed list after the base configuration has run.
            mCloseRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onClickItem(AlbumCardList.UpgcBean itemBean, int position) {
        // When isInHongKong is true, a tap on the card does nothing.
        if (!LetvUtils.isInHongKong()) {
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new UpgcHomePageActivityConfig(mContext).create(itemBean.userId, "031_upname")));
        }
    }

    @Override
    public void statisticsCardExposure() {
        // Exposure is reported with only the first bean's sourceId, and nothing is sent when the
        // list is empty.
        AlbumCardList.UpgcBean itemBean = BaseTypeUtils.getElementFromList(mList, 0);
        if (itemBean != null) {
            statistics(false, "h42", -1, getTitle(), "sourceid=" + itemBean.sourceId, false, false);
        }
    }

    @Override
    public void onChangeVideoInAlbum() {
        super.onChangeVideoInAlbum();
        // Runs after the base has handled the video change, reloading the UPGC card for the new
        // vid.
        requestUpgcByVid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFollowHelper != null) {
            mFollowHelper.destroy();
            mFollowHelper = null;
        }
        // Drops any pending click so that a later resume has nothing to report.
        mClickBean = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFollowHelper == null) {
            return;
        }
        // One-shot hand-off: the bean is cleared so that later resumes don't report the same user
        // again.
        if (mClickBean != null) {
            mFollowHelper.onResume(mContext, mClickBean.userId);
            mClickBean = null;
        }
    }

    private void fillData(UpgcAlbumCardViewHolder holder, AlbumCardList.UpgcBean itemBean) {
        holder.title.setText(itemBean.userNickName);
        // Counts are appended to the loaded labels, e.g. STRING_FANS followed by "120".
        holder.fans.setText(STRING_FANS + itemBean.fansnumber);
        holder.videos.setText(STRING_VIDEOS + itemBean.uploadvideonum);
        ImageDownloader.getInstance().download(holder.icon, itemBean.userpicture, R.drawable.placeholder_corner, ImageView.ScaleType.FIT_XY, true, true);
        // Background, text color and label all come from isFollowed, which the follow callbacks
        // keep current.
        if (itemBean.isFollowed) {
            holder.followBtn.setBackgroundResource(R.drawable.bg_star_btn_followed);
            holder.followBtn.setTextColor(-16053493);
            holder.followBtn.setText(mContext.getString(R.string.star_followed));
        } else {
            holder.followBtn.setBackgroundResource(R.drawable.red_ffb5b3_round_rect_stroke_shape);
            holder.followBtn.setTextColor(-1826542);
            holder.followBtn.setText(mContext.getString(R.string.star_follow));
        }
        // A new listener is attached on every bind and captures the bean now shown, so recycled
        // views act on the right user.
        holder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFollowHelper != null) {
                    mClickBean = itemBean;
                    mFollowHelper.follow(mContext, itemBean.userId, false);
                }
            }
        });
    }

    /**
     * Bean whose follow button was last tapped; onResume consumes it, and onDestroy clears it.
     */
    private AlbumCardList.UpgcBean mClickBean;

    private void requestUpgcByVid() {
        AlbumPlayFlowObservable.RequestCombineParams combineParams = mHalfFragment.getCombineParams();
        AlbumCardList albumCardList = mHalfFragment.getAlbumCardList();
        // Needs combine params, the page's card list and mPageCard; the card list is only checked
        // here, never used.
        if (combineParams == null || albumCardList == null || mPageCard == null) {
            return;
        }
        // Position -1 means the page has no UPGC card, so nothing is requested.
        if (mPageCard.upgcCard.position == -1) {
            return;
        }

        // Cancelling the earlier request stops a stale reply from overwriting data for the current
        // video.
        Volley.getQueue().cancelWithTag(REQUEST_UPGC_TAG);

        new LetvRequest<AlbumCardList.UpgcBean>(AlbumCardList.UpgcBean.class).setTag(REQUEST_UPGC_TAG).setUrl(MediaAssetApi.getInstance().getHalfUPGCListDataUrl(combineParams.vid)).setCallback(new SimpleResponse<AlbumCardList.UpgcBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<AlbumCardList.UpgcBean> request, AlbumCardList.UpgcBean result, DataHull dataHull, VolleyResponse.NetworkResponseState netState) {
                // On SUCCESS the list holds the one returned bean; on any other state it stays
                // empty, so setData clears the card and the dashboard flag goes false.
                AlbumCardList.CardArrayList<AlbumCardList.UpgcBean> list = new AlbumCardList.CardArrayList<AlbumCardList.UpgcBean>();
                if (netState == VolleyResponse.NetworkResponseState.SUCCESS) {
                    list.add(result);
                }
                setData(list, mPageCard);
                mHalfFragment.getDashboardBar().setUpgcAndCommentEnable(list.size() > 0, mHalfFragment.isAlbum());
            }
        }).add();

    }

    // ========================================= view holder ================================
    static class UpgcAlbumCardViewHolder {
        ImageView icon;
        TextView title;
        TextView videos;
        TextView fans;
        TextView followBtn;

        UpgcAlbumCardViewHolder(Context context, LayoutParser parser, String cardId) {
            // Each view is looked up by name in the parsed card layout, with a new view of the
            // same type passed as the default.
            icon = parser.getViewByName(cardId, "icon", new ImageView(context));
            followBtn = parser.getViewByName(cardId, "follow", new TextView(context));
            title = parser.getViewByName(cardId, "title", new TextView(context));
            videos = parser.getViewByName(cardId, "videos", new TextView(context));
            fans = parser.getViewByName(cardId, "fans", new TextView(context));
        }
    }
	
}
