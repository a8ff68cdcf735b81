/*
 * Shows a two-sided vote card at the top of the comment area and sends the user's votes.
 * refreshVote rebuilds the header and VoteView inside a fixed vertical root layout, then loads the
 * vote list for the current vid, first from disk cache and then from the network. Each usable
 * response fills the shared commentVoteBean and shows both views, and any other response hides
 * them. When VoteView reports a vote change, the listener checks login and calls requestPatchVote,
 * which sends +1 or -1 for the left or right option. Both requests carry fixed tags, so a new one
 * replaces the last, and onDestroy cancels both.
 */
package com.letv.android.client.album.half.controller.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlowObservable;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumCompositeInterface;
import com.letv.android.client.album.half.parser.VoteListParser;
import com.letv.android.client.album.half.vote.VoteGuideDialogFragment;
import com.letv.android.client.album.half.vote.VoteView;
import com.letv.android.client.album.listener.AlbumHalfStatisticsInterface;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.CommentVoteBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.VoteListBean;
import com.letv.core.bean.VoteOptionBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;

public class AlbumHalfCommentVoteController extends AlbumCompositeInterface implements AlbumHalfStatisticsInterface {

    private Context context;
    /**
     * The one view returned for every list position; it is built once in the constructor, and
     * initView replaces its children.
     */
    private LinearLayout rootView;

    //评论区顶部 投票信息
    private View headView;
    private TextView headTitle;
    private VoteView voteView;
    private AlbumHalfFragment fragment;

    /**
     * Set from the latest usable vote list, and may be set back to null by onSuccessGetVoteList;
     * requestPatchVote does nothing while it is null.
     */
    private CommentVoteBean commentVoteBean;
    private static final String requestVoteListTag = "half_tag_requsetVoteList";
    private static final String requestPatchTag = "half_tag_requestPatchVote";

    /**
     * Last action reported by changeVoteAction; voteAction() sends this field rather than a
     * parameter, so it must be stored first.
     */
    private VoteView.VoteAction curVoteAction;

    public AlbumHalfCommentVoteController(Context context, AlbumHalfFragment fragment) {
        super(context, fragment);
        this.context = context;
        this.fragment = fragment;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // AbsListView.LayoutParams is used because this root is handed to the list as an item
        // view.
        rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tags are cancelled so neither callback touches the views after the host is gone.
        Volley.getQueue().cancelWithTag(requestVoteListTag);
        Volley.getQueue().cancelWithTag(requestPatchTag);
    }

    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parent) {
        // Position and convertView are ignored; the same root is returned each time.
        return rootView;
    }

    /**
     * initView must run before requestVoteList, because the response callbacks and the vote
     * listener use headView and voteView, which initView creates.
     */
    public void refreshVote() {
        initView();
        requestVoteList();
    }

    private void initView() {
        // Clears the previous card so repeated refreshes do not stack several headers and vote
        // views.
        rootView.removeAllViews();

        //初始化 vote view
        voteView = new VoteView(context);

        //初始化 vote head
        headView = UIsUtils.inflate(context, R.layout.half_comment_vote_head_layout, null);
        headTitle = (TextView) headView.findViewById(R.id.title);

        rootView.addView(headView);

        voteView.setVoteListener(voteListener);
        rootView.addView(voteView);

        // Both views stay hidden until a response with a non-empty vote list arrives.
        headView.setVisibility(View.GONE);
        voteView.setVisibility(View.GONE);
    }

    private void requestVoteList() {
        // Without combined params no request is made, and the card stays hidden.
        final AlbumPlayFlowObservable.RequestCombineParams combinedParams = fragment.getCombineParams();
        if (combinedParams == null) {
            return;
        }

        // Cancels any earlier list request so a response for a previous vid cannot fill the new
        // card.
        Volley.getQueue().cancelWithTag(requestVoteListTag);

        // The cache key joins VoteListBean.CACHE_KEY, "_" and the vid, so each video has its own
        // cached list. A cached hit can show the card first, and the network response then redraws
        // it or hides it.
        new LetvRequest<VoteListBean>(VoteListBean.class)
                .setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK).setParser(new VoteListParser())
                .setUrl(MediaAssetApi.getInstance().getCommentVoteListUrl(combinedParams.vid))
                .setCache(new VolleyDiskCache(VoteListBean.CACHE_KEY + "_" + combinedParams.vid))
                .setTag(requestVoteListTag)
                .setAlwaysCallbackNetworkResponse(true)
                .setCallback(new SimpleResponse<VoteListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VoteListBean> request, VoteListBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        super.onNetworkResponse(request, result, hull, state);
                        // A failed or empty network response hides the card even if the cached
                        // response had already shown it.
                        if (VolleyResponse.NetworkResponseState.SUCCESS == state && !BaseTypeUtils.isListEmpty(result.data)) {
                            onSuccessGetVoteList(result);
                        } else {
                            headView.setVisibility(View.GONE);
                            voteView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCacheResponse(VolleyRequest<VoteListBean> request, VoteListBean result, DataHull hull, VolleyResponse.CacheResponseState state) {
                        super.onCacheResponse(request, result, hull, state);
                        if (VolleyResponse.CacheResponseState.SUCCESS == state && !BaseTypeUtils.isListEmpty(result.data)) {
                            onSuccessGetVoteList(result);
                        } else {
                            headView.setVisibility(View.GONE);
                            voteView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorReport(VolleyRequest<VoteListBean> request, String message) {
                        super.onErrorReport(request, message);
                    }
                }).add();
    }

    /**
     * Sends one vote change for the option that matches voteAction. It stops early if there is no
     * vote data or the chosen side has no option id.
     */
    private void requestPatchVote(final VoteView.VoteAction voteAction) {
        if (commentVoteBean == null) {
            return;
        }

        String requestVoteId = getRequestOptionId(voteAction);
        if (TextUtils.isEmpty(requestVoteId)) {
            return;
        }

        // For example, CANCEL_LEFT_VOTE resolves to the left option id with "-1", and
        // ADD_RIGHT_VOTE resolves to the right option id with "+1".
        String requestVoteAction = getRequestVoteAction(voteAction);

        // Clicks are blocked while the request is in flight; onNetworkResponse turns them back on
        // for every outcome.
        voteView.setClickAble(false);

        // Only one patch request is kept; a newer vote replaces one still pending.
        Volley.getQueue().cancelWithTag(requestPatchTag);

        new LetvRequest<CodeBean>(CodeBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setParser(new VoteListParser.PatchParser())
                .setUrl(MediaAssetApi.getInstance().getPatchVoteUrl(requestVoteId, requestVoteAction))
                .setTag(requestPatchTag)
                .setCallback(new SimpleResponse<CodeBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<CodeBean> request, CodeBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        super.onNetworkResponse(request, result, hull, state);
                        voteView.setClickAble(true);

                        if (state == VolleyResponse.NetworkResponseState.SUCCESS
                                && result.isSuccess()) {
                            // 第一次投票显示引导，之后正常点评论
                            if (PreferencesManager.getInstance().isFirstVote()) {
                                // The flag is cleared before the dialog is shown, so the guide
                                // appears only for the first successful vote.
                                PreferencesManager.getInstance().setIsFirstVote(false);
                                showVoteGuideDialog();
                            } else {
                                goSendComment();
                            }

                        } else {
                            // On any failure, VoteView rolls back to its previous state and a
                            // failure toast is shown.
                            voteView.previousVoteState();
                            ToastUtils.showToast(R.string.vote_failed);
                        }
                    }

                    private void showVoteGuideDialog() {
                        VoteGuideDialogFragment fragment = VoteGuideDialogFragment.newInstance();
                        fragment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goSendComment();
                            }
                        });
                        // Requires context to be a FragmentActivity; the cast throws otherwise.
                        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "guide_dialog_fragment_tag");
                    }

                    // Only add actions open the reply box, with 1 for the left side and 2 for the
                    // right, using that side's title as the hint. Cancel actions do nothing here,
                    // including after the first-vote guide is clicked.
                    private void goSendComment() {
                        if (voteAction == VoteView.VoteAction.ADD_LEFT_VOTE) {
                            fragment.getCommentController().replyText(1, context.getString(R.string.detail_half_comment_edit_text_hint_select, commentVoteBean.getLeftTitle()), "", true, true);
                        }
                        if (voteAction == VoteView.VoteAction.ADD_RIGHT_VOTE) {
                            fragment.getCommentController().replyText(2, context.getString(R.string.detail_half_comment_edit_text_hint_select, commentVoteBean.getRightTitle()), "", true, true);
                        }
                    }

                    @Override
                    public void onErrorReport(VolleyRequest<CodeBean> request, String message) {
                        super.onErrorReport(request, message);
                    }
                }).add();
    }

    private void onSuccessGetVoteList(VoteListBean result) {
        // generateByVoteListBean may return null, and then the card is hidden.
        commentVoteBean = CommentVoteBean.generateByVoteListBean(result);
        if (commentVoteBean != null) {
            headView.setVisibility(View.VISIBLE);
            voteView.setVisibility(View.VISIBLE);
            headTitle.setText(commentVoteBean.voteBean.title);

            voteView.showByVoteBean(commentVoteBean);
        } else {
            headView.setVisibility(View.GONE);
            voteView.setVisibility(View.GONE);
        }
    }

    /**
     * Both left actions pick leftBean and every other action picks rightBean. A missing bean gives
     * "", which makes requestPatchVote return without sending anything.
     */
    private String getRequestOptionId(VoteView.VoteAction voteAction) {
        VoteOptionBean voteBean;
        if (voteAction == VoteView.VoteAction.CANCEL_LEFT_VOTE || voteAction == VoteView.VoteAction.ADD_LEFT_VOTE) {
            voteBean = commentVoteBean.leftBean;
        } else {
            voteBean = commentVoteBean.rightBean;
        }

        return voteBean == null ? "" : voteBean.optionId;
    }

    /**
     * Both cancel actions map to "-1" and both add actions map to "+1".
     */
    private String getRequestVoteAction(VoteView.VoteAction voteAction) {
        if (voteAction == VoteView.VoteAction.CANCEL_LEFT_VOTE || voteAction == VoteView.VoteAction.CANCEL_RIGHT_VOTE) {
            return "-1";
        }

        return "+1";
    }

    private VoteView.VoteListener voteListener = new VoteView.VoteListener() {
        // Positive button of the not-logged-in dialog: it dismisses the dialog and dispatches
        // message 1904, with a LoginSuccessParam of 16, through LeMessageManager.
        DialogInterface.OnClickListener rightOnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LeMessageManager.getInstance().dispatchMessage(context, new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(16)));
            }
        };

        // Returns true only when the network is available and the user is logged in. With no
        // network it shows a toast; when the user is not logged in, voteAction shows the login
        // prompt dialog.
        @Override
        public boolean dispatchClickEvent(View v) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(LetvTools.getTextFromServer("500003",
                        context.getString(R.string.network_unavailable)));
                return false;
            } else if (!PreferencesManager.getInstance().isLogin()) {
                voteAction();
                return false;
            }
            return true;
        }

        @Override
        public void changeVoteAction(VoteView.VoteAction voteAction) {
            // Stored before voteAction, because voteAction reads curVoteAction rather than taking
            // a parameter.
            curVoteAction = voteAction;
            voteAction();
        }

        private void voteAction() {
            if (PreferencesManager.getInstance().isLogin()) {
                requestPatchVote(curVoteAction);
            } else {
                // Requires context to be an Activity for the dialog.
                DialogUtil.showDialog((Activity) context, "", context.getString(R.string.standpoint_dialog_content), context.getString(R.string.cancel), context.getString(R.string.standpoint_dialog_select_standpoint), null, rightOnClick, R.layout.layout_common_lower_dialog);
            }
        }
    };

    /**
     * Both statistics hooks are left empty for this card.
     */
    @Override
    public void statisticsCardExpandMore() {

    }

    @Override
    public void statisticsCardExposure() {

    }
}
