/*
 * Drives a half-screen card of items the user can follow, binding each LeadingFollowAlbumBean in
 * mList to a FollowAlbumCardViewHolder built from the parsed card style. setData stores the list
 * and card layout. Each bind of the parent view then syncs follow flags and counts from
 * EcoResolverManager, but only when the provider is supported and the user is logged in. A tap on
 * the follow button passes provider and login checks into followOrUnFollow, whose async callbacks
 * change the shared beans in mList and refresh the closed adapter. Tapping an item opens a detail
 * page keyed by its tag_id.
 */
package com.letv.android.client.album.half.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.android.client.commonlib.provider.EcoResolverManager;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.android.client.commonlib.utils.LeadingPageJumpOutUtil;
import com.letv.android.client.commonlib.view.LeadingSystemUpdateDialog;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.leprovider.ProviderCallBackInf;
import com.letv.core.leprovider.ProviderConstants;
import com.letv.core.leprovider.bean.EcoResultBean;
import com.letv.core.leprovider.bean.LetvEcoBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expansion is disabled and no header content is shown, yet closed and expanded bindings both go
 * through fillData, so either path draws the same card.
 */
public class LeadingHalfFollowAlbumController extends AlbumHalfRecyclerViewController<AlbumCardList.LeadingFollowAlbumBean, LeadingHalfFollowAlbumController.FollowAlbumCardViewHolder> {

    /**
     * Created on first need by showSystemUpdateDialog and reused for later taps.
     */
    private LeadingSystemUpdateDialog mSystemUpdateDialog;

    public LeadingHalfFollowAlbumController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
    }

    /**
     * controllerPosition is reset to -1 before the empty check, so a null or empty list leaves the
     * card without a position while mList keeps what it held before. Otherwise the position comes
     * from card.leadingFollowAlbumCard, the style falls back to "270" through
     * StringUtils.getString, an empty title goes to setCardParams, and layout size follows the
     * list size.
     */
    public void setData(AlbumCardList.CardArrayList<AlbumCardList.LeadingFollowAlbumBean> mList, AlbumPageCard card) {
        controllerPosition = -1;
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        this.mList = mList;
        controllerPosition = card.leadingFollowAlbumCard.position;
        String style = StringUtils.getString(mList.cardStyle, "270");
        setCardParams(mList.cardRows, style, "");
        setLayoutParams(card, card.leadingFollowAlbumCard, mList.size());
    }

    @Override
    public FollowAlbumCardViewHolder createCardItemHolder(LayoutParser layoutParser, String style) {
        return new FollowAlbumCardViewHolder(mContext, layoutParser, style);
    }

    /**
     * Each parent bind queries follow state again, but only with provider support and a logged-in
     * user; otherwise the flags and counts from the card data stay as they are.
     */
    @Override
    public void onBindParentItemView(View convertView) {
        super.onBindParentItemView(convertView);
        if (EcoResolverManager.getInstance().isSupportLeProvider() && PreferencesManager.getInstance().isLogin()) {
            queryFollowStatus();
        }
    }

    /**
     * Position is not used; the bean alone decides what is shown.
     */
    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<FollowAlbumCardViewHolder> holder, AlbumCardList.LeadingFollowAlbumBean itemBean, int position) {
        fillData(holder.mCardHolder, itemBean);
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<FollowAlbumCardViewHolder> holder, AlbumCardList.LeadingFollowAlbumBean itemBean, int position, int childPosition) {
        fillData(holder.mCardHolder, itemBean);
    }

    @Override
    public void statisticsCardExposure() {
    }

    @Override
    protected boolean isAbleExpand() {
        return false;
    }


    /**
     * Opens the follow detail page for the tapped item, passing its tag_id, name and icon plus the
     * fixed value "3".
     */
    @Override
    protected void onClickItem(AlbumCardList.LeadingFollowAlbumBean entity, int position) {

        LeadingPageJumpOutUtil.jumpMyLetvAttDetail((Activity) mContext, entity.tag_id, entity.name, entity.icon, "3");

    }


    @Override
    protected boolean isShowHeadContent() {
        return false;
    }


    /**
     * Sets every view on each call, because recycled holders still carry the previous item's text,
     * colours and listener. The new click listener captures itemBean, so a tap toggles whichever
     * bean was bound to this holder last.
     */
    private void fillData(final FollowAlbumCardViewHolder holder, final AlbumCardList.LeadingFollowAlbumBean itemBean) {
        holder.title.setText(itemBean.name);
        ImageDownloader.getInstance().download(holder.icon, itemBean.icon, R.drawable.placeholder_corner, ImageView.ScaleType.FIT_XY, true, true);

        //关注人数
        if (itemBean.num == 0) {
            holder.subtitle.setText(R.string.album_detail_no_people_att_prompt);
        } else {
            // A count of exactly 0 shows the no-followers prompt; any other value, negative ones
            // included, is formatted by EpisodeUtils.getPlayCountsToStrNoZero into the count
            // prompt.
            holder.subtitle.setText(mContext.getString(R.string.album_detail_att_num_prompt, EpisodeUtils.getPlayCountsToStrNoZero(itemBean.num)));
        }

        //关注Btn
        if (itemBean.isFollowed) {
            // Each state sets background, text colour and text together, so a recycled holder
            // never mixes the followed and unfollowed looks.
            holder.followBtn.setBackgroundResource(R.drawable.bg_star_btn_followed);
            holder.followBtn.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff0b0b0b));
            holder.followBtn.setText(R.string.star_followed);
        } else {
            holder.followBtn.setBackgroundResource(R.drawable.red_ffb5b3_round_rect_stroke_shape);
            holder.followBtn.setTextColor(BaseColor.COLOR_LETV_MAIN_RED);
            String followText = mContext.getString(R.string.star_follow);
            holder.followBtn.setText(followText);
        }

        holder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Provider support is checked before login: without it only the update dialog
                // appears and no request is sent.
                if (!EcoResolverManager.getInstance().isSupportLeProvider()) {
                    showSystemUpdateDialog();
                    return;
                }
                if (!PreferencesManager.getInstance().isLogin()) {
                    // When logged out, a task under id 110 is registered to perform the toggle
                    // later, then message 1904 carrying a LoginSdkConfig.LoginSuccessParam is
                    // dispatched. The task unregisters itself after its first run, so each
                    // registration performs the toggle once.
                    LeMessageManager.getInstance().registerTask(new LeMessageTask(110, new LeMessageTask.TaskRunnable() {
                        @Override
                        public LeResponseMessage run(LeMessage message) {
                            followOrUnFollow(itemBean);
                            LeMessageManager.getInstance().unRegister(110);
                            return null;
                        }
                    }));
                    LeMessageManager.getInstance().dispatchMessage(mContext,
                            new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(16, "", 12001)));
                    return;
                }
                followOrUnFollow(itemBean);
            }
        });
    }

    /**
     * Picks the direction from the bean's current isFollowed flag. Before that, a network check
     * shows a toast whose text is looked up under "500003", with the local network_unavailable
     * string as fallback.
     */
    private void followOrUnFollow(final AlbumCardList.LeadingFollowAlbumBean itemBean) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(LetvTools.getTextFromServer("500003", mContext.getString(R.string.network_unavailable)));
            return;
        }
        if (itemBean.isFollowed) {
            unFollow(itemBean);
        } else {
            follow(itemBean);
        }
    }

    private void showSystemUpdateDialog() {
        if (null == mSystemUpdateDialog) {
            mSystemUpdateDialog = new LeadingSystemUpdateDialog(getContext());
            mSystemUpdateDialog.setTitle(getContext().getString(R.string.component_system_update_leword_info));
        }
        mSystemUpdateDialog.show();
    }


    /**
     * Sends every tag_id in mList in one batch query. The callback does nothing when the
     * controller is destroyed, mList is empty or the status is not STATUS_OK.
     */
    private void queryFollowStatus() {
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        List<String> followKeys = new ArrayList<>();
        for (AlbumCardList.LeadingFollowAlbumBean bean : mList) {
            followKeys.add(bean.tag_id);
        }
        EcoResolverManager.getInstance().queryByIds(followKeys, new ProviderCallBackInf<LetvEcoBean>() {
            @Override
            public void onProviderCallBack(int type, int callbackType, String message, EcoResultBean<LetvEcoBean> result) {
                if (isDestroy() || BaseTypeUtils.isListEmpty(mList) || ProviderConstants.STATUS_OK != type) {
                    return;
                }
                List<LetvEcoBean> attResults = result.getResultList();
                for (AlbumCardList.LeadingFollowAlbumBean leadingFollowAlbumBean : mList) {
                    boolean isFollowed = leadingFollowAlbumBean.isFollowed;
                    // Each flag is cleared and set again only if some returned LetvEcoBean has an
                    // equal non-null tag id, so items missing from the result become unfollowed.
                    leadingFollowAlbumBean.isFollowed = false;
                    for (LetvEcoBean letvEcoBean : attResults) {
                        if (letvEcoBean.getTagid() != null && letvEcoBean.getTagid().equals(leadingFollowAlbumBean.tag_id)) {
                            leadingFollowAlbumBean.isFollowed = true;
                        }
                    }
                    // The count moves by one only when the flag changed, matching what a local
                    // toggle does. A bean with num 10 that was unfollowed and now appears in the
                    // result becomes followed with num 11; one that was followed but is missing
                    // drops to 9; an unchanged flag leaves num alone.
                    if (!isFollowed && leadingFollowAlbumBean.isFollowed) {
                        leadingFollowAlbumBean.num += 1;
                    } else if (isFollowed && !leadingFollowAlbumBean.isFollowed) {
                        leadingFollowAlbumBean.num -= 1;
                    }
                }
                // One refresh after all beans are updated, rather than one per bean.
                notifyCloseAdapterSetChanged();
            }
        });
    }

    /**
     * On STATUS_OK the bean is marked followed, its count rises by one and the list refreshes. Any
     * other status only shows a failure tip and leaves the bean untouched. Tip texts come from
     * TipUtils keys, with local strings as fallback.
     */
    private void follow(final AlbumCardList.LeadingFollowAlbumBean entity) {
        EcoResolverManager.getInstance().addAttByTagId(entity.tag_id, new ProviderCallBackInf() {
            @Override
            public void onProviderCallBack(int type, int statusCode, String message, EcoResultBean starInfoEcoResultBean) {
                // Callbacks that arrive after the controller is destroyed are dropped, so no toast
                // or refresh reaches a discarded view.
                if (isDestroy()) {
                    return;
                }
                if (ProviderConstants.STATUS_OK == type) {
                    entity.isFollowed = true;
                    entity.num += 1;
                    String tipContent = TipUtils.getTipMessage("700064", R.string.star_follow_success);
                    ToastUtils.showToast(mContext, tipContent);
                    notifyCloseAdapterSetChanged();
                } else {
                    String tipContent = TipUtils.getTipMessage("700066", R.string.star_follow_failed);
                    ToastUtils.showToast(mContext, tipContent);
                }
            }
        });
    }

    /**
     * Asks for confirmation with a prompt naming the item. No listener is given for the other
     * choice, so it starts no request here.
     */
    private void unFollow(final AlbumCardList.LeadingFollowAlbumBean entity) {

        DialogUtil.showDialog((Activity) mContext, getContext().getString(R.string.half_play_cancel_attention_prompt, entity.name),
                getContext()
                        .getString(R.string.dialog_default_no), getContext().getString(R.string.dialog_default_ok), null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EcoResolverManager.getInstance().removeAttByTagId(entity.tag_id, new ProviderCallBackInf() {
                            @Override
                            public void onProviderCallBack(int type, int statusCode, String message, EcoResultBean starInfoEcoResultBean) {
                                if (isDestroy()) {
                                    return;
                                }
                                // Mirrors follow: success clears the flag, lowers the count by one
                                // and refreshes, while failure only shows a tip.
                                if (ProviderConstants.STATUS_OK == type) {
                                    entity.isFollowed = false;
                                    entity.num -= 1;
                                    String tipContent = TipUtils.getTipMessage("700065", R.string.star_unfollow_success);
                                    ToastUtils.showToast(mContext, tipContent);
                                    notifyCloseAdapterSetChanged();
                                } else {
                                    String tipContent = TipUtils.getTipMessage("700067", R.string.star_unfollow_failed);
                                    ToastUtils.showToast(mContext, tipContent);
                                }
                            }
                        });
                        // Dismissed as soon as the removal request is issued, without waiting for
                        // its callback.
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Holds the four views of one card, found by name in the given style's layout; each lookup is
     * handed a newly built view of the matching type.
     */
    public static class FollowAlbumCardViewHolder {
        ImageView icon;
        TextView subtitle;
        TextView followBtn;
        TextView title;

        public FollowAlbumCardViewHolder(Context context, LayoutParser layoutParser, String style) {
            icon = layoutParser.getViewByName(style, "icon", new ImageView(context));
            title = layoutParser.getViewByName(style, "title", new TextView(context));
            subtitle = layoutParser.getViewByName(style, "subtitle", new TextView(context));
            followBtn = layoutParser.getViewByName(style, "follow", new TextView(context));
        }
    }
}
