/*
 * Shows a card of stars on the half-screen album page, each with avatar, name and a follow button,
 * and keeps each star's follow state up to date. Star data comes in through setData, either
 * directly or from requestStarList when the video changes, and is deduplicated into mList. setData
 * also raises mNeedRefreshCard, so the next bind or resume runs one follow-status query if the
 * user is logged in. Reading and changing follow state goes through one of two FollowLogic
 * strategies, picked in the constructor by LetvConfig.isLeading(). Both write isFollow onto the
 * shared StarCardBean objects and then redraw the card, which fillData renders.
 */
package com.letv.android.client.album.half.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlowObservable.RequestCombineParams;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter.ItemViewHolder;
import com.letv.android.client.commonlib.config.StarActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig.LoginSuccessParam;
import com.letv.android.client.commonlib.provider.EcoResolverManager;
import com.letv.android.client.commonlib.utils.LeadingPageJumpOutUtil;
import com.letv.business.flow.star.StarFlow;
import com.letv.business.flow.star.StarFlowCallback;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumCardList.CardArrayList;
import com.letv.core.bean.AlbumCardList.StarCardBean;
import com.letv.core.bean.AlbumCardList.StarListBean;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.FollowStatusMapBean;
import com.letv.core.bean.PlayVoteListBean.PlayVoteResultBean;
import com.letv.core.bean.StarInfoBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.leprovider.ProviderCallBackInf;
import com.letv.core.leprovider.ProviderConstants;
import com.letv.core.leprovider.bean.EcoResultBean;
import com.letv.core.leprovider.bean.LetvEcoBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.parser.AlbumHalfStarParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumHalfStarController extends AlbumHalfRecyclerViewController<StarCardBean, AlbumHalfStarController.StarCardViewHolder> {
    /**
     * Holds the views of one star item, each looked up from the layout parser by style and element
     * name, with a freshly built view of the matching type passed to each lookup; the "follower"
     * element becomes the follow button.
     */
    public static class StarCardViewHolder {
        private RelativeLayout root;
        private ImageView avatar;
        public TextView name;
        public TextView button;

        public StarCardViewHolder(Context context, LayoutParser parser, String style) {
            root = parser.getViewByName(style, "root", new RelativeLayout(context));
            avatar = parser.getViewByName(style, "avatar", new ImageView(context));
            name = parser.getViewByName(style, "name", new TextView(context));
            button = parser.getViewByName(style, "follower", new TextView(context));
        }
    }

    private static final String REQUEST_STAR_LIST_TAG = "request_star_list_tag";
    /**
     * Raised when non-empty star data arrives, or when leaving for a star page in isLeading mode.
     * requestFollowStatus consumes it, so each such event leads to at most one status query.
     */
    private AtomicBoolean mNeedRefreshCard = new AtomicBoolean(false);
    private FollowLogic mFollowLogic;
    /**
     * Strategy for follow state: query fills isFollow for every bean in mList, and followAction
     * flips the state of a single bean.
     */
    private interface FollowLogic{
        void query();
        void followAction(StarCardBean bean);
    }

    public AlbumHalfStarController(Context context, AlbumHalfFragment fragment, AlbumPlayer aPlayer) {
        super(context, fragment, aPlayer);
        if(LetvConfig.isLeading()){
            mFollowLogic = new LeadingLogic();
        }else{
            mFollowLogic = new NormalLogic();
        }
    }

    /**
     * Rebuilds mList and refreshes the card. The star card's position becomes the controller
     * position, and "109" and the star_recommend title are passed as fallback style and title.
     * Layout params are set even for an empty list, with a size of 0.
     */
    public void setData(CardArrayList<StarCardBean> starList, AlbumPageCard pageCard) {
        controllerPosition = pageCard.starCard.position;
        reSetList(starList);
        if (!BaseTypeUtils.isListEmpty(starList)) {
            mNeedRefreshCard.set(true);
            String styleCode = StringUtils.getString(starList.cardStyle, "109");
            String cardTitle = StringUtils.getString(starList.cardTitle, R.string.star_recommend);
            setCardParams(starList.cardRows, styleCode, cardTitle);
        }
        setLayoutParams(pageCard, pageCard.starCard, mList.size());
        notifyCardDataSetChanged();
    }

    private void requestFollowStatus() {
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        // getAndSet consumes the flag before the login check. So a call while logged out also
        // clears it, and no query runs until new data or a jump out raises it again.
        if (!mNeedRefreshCard.getAndSet(false)) {
            return;
        }
        if(!PreferencesManager.getInstance().isLogin()) {
            return;
        }
        LogInfo.log("songhang", "\u6279\u91cf\u83b7\u53d6 \u660e\u661f\u5173\u6ce8\u72b6\u6001");
        mFollowLogic.query();
    }

    /**
     * Copies starList into mList and drops any later entry whose leId was already taken. For
     * example, ids [a, b, a, c] give [a, b, c].
     */
    private void reSetList(List<StarCardBean> starList) {
        mList.clear();
        if (BaseTypeUtils.isListEmpty(starList)) {
            return;
        }
        // keep only the first entry for each star id
        List<String> idList = new ArrayList<String>();
        for (int i = 0; i < starList.size(); i++) {
            StarCardBean bean = BaseTypeUtils.getElementFromList(starList, i);
            if (bean == null) {
                return;
            }
            if (!idList.contains(bean.leId)) {
                idList.add(bean.leId);
                mList.add(bean);
            }
        }
    }

    private void requestStarList() {
        RequestCombineParams params = mHalfFragment.getCombineParams();
        AlbumCardList albumCardList = mHalfFragment.getAlbumCardList();
        // A star card position of -1 means the page has no slot for this card, so nothing is
        // requested.
        if (params == null || albumCardList == null || mPageCard == null || mPageCard.starCard.position == -1){
            return;
        }
        AlbumInfo albumInfo = albumCardList.albumInfo;
        if (albumInfo == null) {
            return;
        }
        // Only albums with cid 9 that are variety shows fetch a star list here; other albums keep
        // their current list.
        if (albumInfo.cid == 9 && albumInfo.isVarietyShow()) {
            // Cancelling by tag drops any earlier star-list request still pending, so a late
            // response for the previous video cannot overwrite the list.
            Volley.getQueue().cancelWithTag(REQUEST_STAR_LIST_TAG);
            LetvRequest<StarListBean> request = new LetvRequest<StarListBean>(StarListBean.class);
            request.setTag(REQUEST_STAR_LIST_TAG).setUrl(MediaAssetApi.getInstance().getHalfStarListDataUrl(params.cid, params.zid, params.vid, params.pid)).setParser(
                    new AlbumHalfStarParser()).setCallback(new SimpleResponse<StarListBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<StarListBean> request, StarListBean result, DataHull hull,
                        NetworkResponseState state) {
                    // RESULT_ERROR is passed to setData as well, so the card is rebuilt from that
                    // response too.
                    if (state == NetworkResponseState.SUCCESS || state == NetworkResponseState.RESULT_ERROR) {
                        setData(result, mPageCard);
                    }
                }
            }).add();
        }
    }

    @Override
    public void onChangeVideoInAlbum() {
        super.onChangeVideoInAlbum();
        requestStarList();
    }

    @Override
    public void onBindParentItemView(View parent) {
        super.onBindParentItemView(parent);
        // If the header or the closed list view is missing, the exposure flag is reset. An empty
        // list hides both views and also resets the flag.
        if (mHeadView == null || mCloseRecyclerView == null) {
            mHasStatisticsShow = false;
        } else {
            int visibility = View.VISIBLE;
            if (BaseTypeUtils.isListEmpty(mList)) {
                visibility = View.GONE;
                mHasStatisticsShow = false;
            }
            mHeadView.setVisibility(visibility);
            mCloseRecyclerView.setVisibility(visibility);
        }
        // Binding and onResume are the two points where a pending follow-status query is run.
        requestFollowStatus();
    }

    /**
     * Closed cards get only bottom padding, and expanded cards get top and bottom padding.
     */
    private void fillData(final StarCardViewHolder holder, final StarCardBean bean, boolean isClosed) {
        if (isClosed) {
            holder.root.setPadding(0, 0, 0, UIsUtils.dipToPx(10));
        } else {
            holder.root.setPadding(0, UIsUtils.dipToPx(20), 0, UIsUtils.dipToPx(20));
        }
        ImageDownloader.getInstance().download(holder.avatar, bean.postS1_11_300_300, R.drawable.album_star_head,
                ScaleType.FIT_XY, true, true);
        holder.name.setText(bean.leName);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickItem(bean);
            }
        });
        if (bean.isFollow) {
            holder.button.setBackgroundResource(R.drawable.bg_star_btn_followed);
            holder.button.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff0b0b0b));
            holder.button.setText(R.string.star_followed);
        } else {
            holder.button.setBackgroundResource(R.drawable.red_ffb5b3_round_rect_stroke_shape);
            holder.button.setTextColor(BaseColor.COLOR_LETV_MAIN_RED);
            String follow = mContext.getString(R.string.star_follow);
            holder.button.setText(follow);
        }
        // Disabled while a NormalLogic follow request is in flight, because isRequseting is set in
        // followAction and cleared in its callback; this blocks repeated taps.
        holder.button.setEnabled(!bean.isRequseting);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network before any login check or follow work, and shows net_error
                // instead.
                if(!NetworkUtils.isNetworkAvailable()){
                    ToastUtils.showToast(mContext, R.string.net_error);
                    return;
                }
                onFollowBtnClick(bean);
            }
        });
    }

    /**
     * A logged-in user goes to the current strategy. Otherwise two messages are dispatched, the
     * second with the context and a LoginSuccessParam, and no follow is performed.
     */
    private void onFollowBtnClick(final StarCardBean bean) {
        if(PreferencesManager.getInstance().isLogin()) {
            mFollowLogic.followAction(bean);
        }else{
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(1921, "\u70b9\u64ad\u534a\u5c4f-\u660e\u661f\u5173\u6ce8"));
            LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(1904, new LoginSuccessParam(16)));
        }
    }

    @Override
    public StarCardViewHolder createCardItemHolder(LayoutParser parser, String style) {
        return new StarCardViewHolder(mContext, parser, style);
    }

    @Override
    public void onBindClosedCardItemViewHolder(final ItemViewHolder<StarCardViewHolder> holder, final StarCardBean bean, int position) {
        fillData(holder.mCardHolder, bean, true);
    }

    @Override
    public void onBindExpandCardItemViewHolder(final ItemViewHolder<StarCardViewHolder> holder, final StarCardBean bean, int parentPosition, int position) {
        fillData(holder.mCardHolder, bean, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestFollowStatus();
    }


    /**
     * Returns the leIds in mList order; an empty mList gives an empty list.
     */
    private List<String> getStarIds(){
        List<String> ids = new ArrayList<>();
        if (!BaseTypeUtils.isListEmpty(mList)) {
            for (StarCardBean bean : mList) {
                ids.add(bean.leId);
            }
        }
        return ids;
    }

    /**
     * Avatar tap handler. It opens the star's page, then records a click statistic under "h29"
     * with position 101.
     */
    private void myClickItem(StarCardBean bean) {
        if (bean == null) {
            return;
        }
        if(LetvConfig.isLeading()) {
            // Raises the refresh flag, so follow state is queried again on the next resume and
            // picks up changes made on the page opened here.
            mNeedRefreshCard.set(true);
            LeadingPageJumpOutUtil.jumpMyLetvAttDetail((Activity) mContext, bean.leId, bean.leName,
                    bean.postS1_11_300_300, "2");
        }else {
            // When getWebAppEnable() returns 0, a MSG_START_ACTIVITY message is sent without the
            // context. Otherwise message 1110 is sent together with the context. Both carry the
            // same StarActivityConfig.
            if (PreferencesManager.getInstance().getWebAppEnable() == 0) {
                LeMessageManager.getInstance()
                        .dispatchMessage(
                                new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new StarActivityConfig(mContext).create(bean.leId,
                                        bean.leName, PageIdConstant.halfPlayPage)));
            } else {
                LeMessageManager.getInstance().dispatchMessage(mContext,
                        new LeMessage(1110, new StarActivityConfig(mContext).create(bean.leId, bean.leName,
                                PageIdConstant.halfPlayPage)));
            }
        }
        statistics(true, "h29", 101, bean.leName, null, false, false);
    }

    /**
     * Left empty because item taps are handled by the avatar listener set in fillData.
     */
    @Override
    protected void onClickItem(StarCardBean bean, int positionNum1) {}

    @Override
    public void statisticsCardExposure() {
        statisticsCard("19", "h29");
    }

    @Override
    public void statisticsCardExpandMore() {
        statistics(true, "h29", 0, getTitle(), null, false, false);
    }

    @Override
    public int getGridNumColumns() {
        return 4;
    }

    /**
     * Used in isLeading mode. It reads and writes follow state through EcoResolverManager, and
     * unfollowing asks for confirmation first.
     */
    private class LeadingLogic implements FollowLogic{

        @Override
        public void query() {
            // When the provider is unsupported, it returns without touching any isFollow value.
            if(!EcoResolverManager.getInstance().isSupportLeProvider()){
                return;
            }
            EcoResolverManager.getInstance().queryByIds(getStarIds(), new ProviderCallBackInf<LetvEcoBean>() {
                @Override
                public void onProviderCallBack(int type, int code, String msg, EcoResultBean<LetvEcoBean> ecoResult) {
                    // The callback may arrive after the controller is destroyed or after mList is
                    // emptied. A non-OK type leaves every bean as it was.
                    if (isDestroy() || BaseTypeUtils.isListEmpty(mList) || ProviderConstants.STATUS_OK != type) {
                        return;
                    }
                    List<LetvEcoBean> beans = ecoResult.getResultList();
                    // Each bean is reset to false, then set true if any result's tagid equals its
                    // leId. index counts matches, and once it reaches the result count the
                    // remaining beans skip the scan. With stars [a, b, c] and results [b]: a is
                    // scanned with no match, b matches and index becomes 1, and c is skipped and
                    // stays false.
                    int beanSize = beans.size();
                    int index = 0;
                    for (StarCardBean bean : mList) {
                        bean.isFollow = false;
                        if (index < beanSize) {
                            for (LetvEcoBean tmpBean : beans) {
                                if (tmpBean.getTagid() != null && tmpBean.getTagid().equals(bean.leId)) {
                                    bean.isFollow = true;
                                    index++;
                                }
                            }
                        }
                    }
                    notifyCloseAdapterSetChanged();
                }
            });
        }

        @Override
        public void followAction(StarCardBean bean) {
            // Toggles on the bean's current state: a followed star is unfollowed, otherwise it is
            // followed.
            if(bean.isFollow){
                unFollow(bean);
            }else{
                follow(bean);
            }
        }

        /**
         * isFollow becomes true only on STATUS_OK. On failure the state is unchanged and a failure
         * tip is shown, with its text taken from TipUtils under a key and falling back to the
         * string resource.
         */
        private void follow(final StarCardBean bean) {
            EcoResolverManager.getInstance().addAttByTagId(bean.leId, new ProviderCallBackInf() {
                @Override
                public void onProviderCallBack(int type, int code, String msg, EcoResultBean ecoResult) {
                    if (isDestroy()) {
                        return;
                    }
                    if (ProviderConstants.STATUS_OK == type) {
                        bean.isFollow = true;
                        String tip = TipUtils.getTipMessage("700064", R.string.star_follow_success);
                        ToastUtils.showToast(mContext, tip);
                        notifyCloseAdapterSetChanged();
                    } else {
                        String tip = TipUtils.getTipMessage("700066", R.string.star_follow_failed);
                        ToastUtils.showToast(mContext, tip);
                    }
                }
            });
        }

        /**
         * Shows a confirmation dialog naming the star; removal starts from the listener passed
         * last to showDialog.
         */
        private void unFollow(final StarCardBean bean) {
            DialogUtil.showDialog((Activity) mContext, getContext().getString(R.string.half_play_cancel_attention_prompt,
                    bean.leName), getContext().getString(R.string.dialog_default_no), getContext().getString(
                    R.string.dialog_default_ok), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    EcoResolverManager.getInstance().removeAttByTagId(bean.leId, new ProviderCallBackInf() {
                        @Override
                        public void onProviderCallBack(int type, int code, String msg, EcoResultBean ecoResult) {
                            if (isDestroy()) {
                                return;
                            }
                            if (ProviderConstants.STATUS_OK == type) {
                                bean.isFollow = false;
                                String tip = TipUtils.getTipMessage("700065", R.string.star_unfollow_success);
                                ToastUtils.showToast(mContext, tip);
                                notifyCloseAdapterSetChanged();
                            } else {
                                String tip = TipUtils.getTipMessage("700067", R.string.star_unfollow_failed);
                                ToastUtils.showToast(mContext, tip);
                            }
                        }
                    });
                    // The dialog closes as soon as removal starts, without waiting for the
                    // provider callback.
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Used outside isLeading mode. It works through StarFlow and marks the bean as requesting
     * while a follow change is pending.
     */
    private class NormalLogic implements FollowLogic {

        /**
         * One StarFlow per controller, created from the controller's context and shared by query
         * and followAction.
         */
        private StarFlow mStarFlow = new StarFlow(mContext);

        @Override
        public void query() {
            mStarFlow.requestFollowStatus(new StarFlowCallback() {
                @Override
                public void onAskFollowStatusList(FollowStatusMapBean mFollowStatusMap) {
                    if (isDestroy() || BaseTypeUtils.isListEmpty(mList)) {
                        return;
                    }
                    for(StarCardBean bean: mList){
                        // Only a status of 1 counts as followed. A missing id or any other value
                        // sets isFollow to false.
                        Integer status = mFollowStatusMap.get(bean.leId);
                        bean.isFollow = (status != null && status.intValue() == 1);
                    }
                    notifyCloseAdapterSetChanged();
                }

                @Override
                public void onStarSuccess(StarInfoBean mStarInfo) {

                }

                @Override
                public void onVoteSuccess(PlayVoteResultBean voteResult) {

                }

                @Override
                public void onStarFollow(boolean bl, int follow) {

                }

                @Override
                public void onAskFollowStatus(boolean following) {

                }

                @Override
                public void netError(StarFollowType type) {
                }
            }, getStarIds());
        }

        @Override
        public void followAction(final StarCardBean bean) {
            bean.isRequseting = true;
            // Sends 1 to follow when the bean is not followed, and 0 to unfollow. In the callback,
            // a follow value of 0 is handled as an unfollow result and any other value as a follow
            // result, and following=true counts as success. For example, an unfollowed bean sends
            // 1; a reply of follow=1, following=true sets isFollow to true and shows the success
            // tip.
            mStarFlow.requestStarFollow(new StarFlowCallback() {
                @Override
                public void onStarFollow(boolean following, int follow) {
                    // Cleared before the result is checked, so the button is enabled again on the
                    // redraw whether the request succeeded or failed.
                    bean.isRequseting = false;
                    if (follow == 0) {
                        if (following) {
                            bean.isFollow = false;
                            String tip = TipUtils.getTipMessage("700065", R.string.star_unfollow_success);
                            ToastUtils.showToast(mContext, tip);
                        } else {
                            String tip = TipUtils.getTipMessage("700067", R.string.star_unfollow_failed);
                            ToastUtils.showToast(mContext, tip);
                        }
                    } else {
                        if (following) {
                            bean.isFollow = true;
                            String tip = TipUtils.getTipMessage("700064", R.string.star_follow_success);
                            ToastUtils.showToast(mContext, tip);
                        } else {
                            String tip = TipUtils.getTipMessage("700066", R.string.star_follow_failed);
                            ToastUtils.showToast(mContext, tip);
                        }
                    }
                    // Redraws the whole card, unlike the other callbacks, which refresh only the
                    // closed adapter.
                    notifyCardDataSetChanged();
                }

                @Override
                public void onStarSuccess(StarInfoBean mStarInfo) {

                }

                @Override
                public void onVoteSuccess(PlayVoteResultBean voteResult) {

                }

                @Override
                public void onAskFollowStatus(boolean following) {
                }

                @Override
                public void onAskFollowStatusList(FollowStatusMapBean mFollowStatusMap) {
                }

                @Override
                public void netError(StarFollowType type) {
                }
            }, bean.leId, !bean.isFollow ? 1 : 0);
        }

    }
}
