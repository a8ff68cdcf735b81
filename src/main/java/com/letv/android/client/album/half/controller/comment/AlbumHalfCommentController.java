/*
 * Runs the comment card. setData decides from the page layout whether the card has a place, then
 * requests the first page of comments. Each response goes through onCommentList into the shared
 * AlbumHalfAdapter, which draws the comments as rows below the cards through getCommentItemView.
 * dataState and curPage drive paging: when the footer is reached in state HASMORE, the list's
 * scroll listener asks for the next page. The comment box is one HalfPlaySoftKeyboardFragment: the
 * method that opens it sets the target (mReplyCommentId, mVoteFlag), and send reads it; a
 * successful post reloads page 1. onDestroy cancels every request kind.
 */
package com.letv.android.client.album.half.controller.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumHalfAdapter;
import com.letv.android.client.album.half.controller.AlbumCompositeInterface;
import com.letv.android.client.album.half.fragment.HalfPlayCommentLikeFragment;
import com.letv.android.client.album.half.parser.CommentListParser;
import com.letv.android.client.album.half.parser.ReplyAddParser;
import com.letv.android.client.album.half.widget.HalfPlaySoftKeyboardFragment;
import com.letv.android.client.commonlib.config.AlbumCommentDetailActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.android.client.commonlib.view.ChannelListFootView;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.CommentAddBean;
import com.letv.core.bean.CommentBean;
import com.letv.core.bean.CommentLikeBean;
import com.letv.core.bean.CommentListBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.ReplyBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.LetvMasterParser;
import com.letv.core.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The comment card of the half screen: its head (title, send box, empty / loading / no-net views) at
 * the end of the page, the video's comments below it page by page (each with its replies), and the
 * comment box. The box posts a comment (for a side of the video's vote when opened from the vote
 * card) or, opened from a comment, a reply to it; what the server kept shows once the list reloads.
 * The card is on the page when the page-card layout names its header ("general_header"); the video's
 * vote (AlbumHalfCommentVoteController) shows above its head. A tap on a comment's replies opens its
 * detail (AlbumHalfCommentDetailController) in the expand panel; the box then answers there.
 */
public class AlbumHalfCommentController extends AlbumCompositeInterface implements AlbumHalfAdapter.CommentItemBinder {

    /**
     * NULL means no next page may be asked, either before the first success or while a next page
     * loads. HASMORE lets the footer ask for the next page. NOMORE means all total comments are
     * in.
     */
    public enum DataState {
        NULL, HASMORE, NOMORE
    }

    /**
     * One tag per request kind, so a new list request cancels only the old list request and
     * onDestroy can cancel each kind.
     */
    private static final String REQUEST_COMMENT_DATA_TAG = "request_comment_data_tag";
    private static final String REQUEST_COMMENT_ADD_COMMENT_TAG = "request_comment_add_comment_tag";
    private static final String REQUEST_COMMENT_ADD_REPLY_TAG = "request_comment_add_reply_tag";
    private static final String REQUEST_COMMENT_LIKE_TAG = "request_comment_like_tag";
    private static final String KEYBOARD_TAG = "half_comment_soft_keyboard";

    /**
     * Starts at NULL, so scrolling asks for nothing until a first page succeeds.
     */
    public DataState dataState = DataState.NULL;
    public ChannelListFootView listFootView;

    private final AlbumHalfCommentHeadController mHeadController;
    private final AlbumHalfCommentVoteController mVoteController;
    private LinearLayout mCardView;
    private HalfPlaySoftKeyboardFragment commentSoftKeyboard;
    /**
     * Holds the page number of the next request: reset to 1 on a refresh and raised by one after
     * each successful page.
     */
    private int curPage = 1;
    /**
     * Holds the server's count of all comments, compared with the rows held to tell whether more
     * pages remain.
     */
    private int total;
    /** What the box posts: a reply to this comment, or (null) a comment for the vote side mVoteFlag. */
    private String mReplyCommentId;
    /**
     * Holds the vote side a posted comment belongs to: 1 left, 2 right, 0 none; replies always use
     * 0.
     */
    private int mVoteFlag;

    public AlbumHalfCommentController(Context context, AlbumHalfFragment fragment) {
        super(context, fragment);
        // Builds the head and vote parts here; both show inside this card's single row. The head
        // gets a back reference to call this controller.
        mHeadController = new AlbumHalfCommentHeadController(context, fragment);
        mHeadController.setCommentController(this);
        mVoteController = new AlbumHalfCommentVoteController(context, fragment);
        listFootView = new ChannelListFootView(context);
        listFootView.setVisibility(View.GONE);
        // The foot view is wrapped in a LinearLayout carrying AbsListView params, as a list footer
        // needs. It starts hidden and shows only while a next page loads.
        LinearLayout footLayout = new LinearLayout(context);
        footLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footLayout.addView(listFootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fragment.getListView().addFooterView(footLayout);
        // ListView keeps a single scroll listener, so paging for both the comments and the short
        // videos lives in this one.
        fragment.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // the short videos (in the comments' place) page when the list stops at its end
                if (scrollState == SCROLL_STATE_IDLE && mHalfFragment.getShortVideoController() != null
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // view.getCount() includes the footer, so the test passes once the footer row
                    // is visible.
                    mHalfFragment.getShortVideoController().loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the footer came into view: the next page
                if (dataState == DataState.HASMORE && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set to NULL before asking, so the further onScroll calls that fire while the
                    // footer stays in view do not start the same page again; onCommentList sets
                    // the state afterwards.
                    dataState = DataState.NULL;
                    requestCommentList(false, false);
                }
            }
        });
        // From here on the adapter counts and draws the comments; before this they are not rows.
        fragment.getAdapter().setCommentItemBinder(this);
    }

    public AlbumHalfCommentHeadController getHeadController() {
        return mHeadController;
    }

    /** The page's layout came: the card takes its place when the layout names its header, and loads the comments. */
    public void setData(AlbumPageCard pageCard) {
        // The card belongs to the page only when the general card lists a general_header item; a
        // null page card or general card means no comment card.
        boolean named = pageCard != null && pageCard.generalCard != null && pageCard.generalCard.itemMap.containsKey("general_header");
        mHeadController.setData(named ? pageCard : null);
        // HEAD_POSITION gives the card its place; at -1 the adapter's setControllers drops it.
        controllerPosition = named ? AlbumHalfCommentHeadController.HEAD_POSITION : -1;
        // Emptied in both cases, so comments of the previous video never show under a new page;
        // the view changes at the next notify.
        mHalfFragment.getAdapter().clearCommentData();
        if (named) {
            mVoteController.refreshVote();
            mHeadController.showLoadingProgress();
            requestCommentList(true, false);
        }
    }

    /**
     * Becomes true once setData finds the header, since it follows controllerPosition.
     */
    public boolean isSupportComment() {
        return controllerPosition >= 0;
    }

    /** The red dot on the dashboard's comment button: new comments to read (show) or read (the button was tapped). */
    public void updateCommentDot(boolean show) {
        mHalfFragment.getDashboardBar().getCommentRedDot().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChangeVideoInAlbum() {
        // Same reload as setData, done only when this page has the card.
        if (isSupportComment()) {
            mVoteController.refreshVote();
            mHeadController.showLoadingProgress();
            requestCommentList(true, false);
        }
    }

    /** First page when isRefresh (the list is replaced), else the next page. isFull: the same list in full screen. */
    public void requestCommentList(final boolean isRefresh, boolean isFull) {
        VideoBean video = mHalfFragment.getCurrPlayingVideo();
        if (video == null) {
            return;
        }
        // A refresh restarts from page 1 without the footer spinner, while the head shows its
        // loading view. A next page shows the spinner in the footer.
        if (isRefresh) {
            curPage = 1;
        } else {
            listFootView.setVisibility(View.VISIBLE);
            listFootView.showLoading();
        }
        // Only the latest list request may answer: a refresh made while a next page loads drops
        // that page, so lists of two videos or modes never mix.
        Volley.getQueue().cancelWithTag(REQUEST_COMMENT_DATA_TAG);
        // The URL carries the video's vid, pid and cid, the page and the head's vid-mode switch,
        // so a refresh after switching mode brings a different list.
        new LetvRequest<CommentListBean>(CommentListBean.class)
                .setUrl(MediaAssetApi.getInstance().requestCommentListUrl(String.valueOf(video.vid), String.valueOf(video.pid),
                        String.valueOf(video.cid), curPage, mHeadController.isVidModeSelected))
                .setParser(new CommentListParser())
                .setTag(REQUEST_COMMENT_DATA_TAG)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<CommentListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<CommentListBean> request, CommentListBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        // Any state but SUCCESS is passed on as a null result, which onCommentList
                        // treats as a failure.
                        onCommentList(isRefresh, state == VolleyResponse.NetworkResponseState.SUCCESS ? result : null);
                    }
                }).add();
    }

    private void onCommentList(boolean isRefresh, CommentListBean result) {
        AlbumHalfAdapter adapter = mHalfFragment.getAdapter();
        mHeadController.setLoadingViewVisible(View.GONE);
        // On failure (no result or an error message), a next-page request gets HASMORE back, so
        // reaching the footer again retries it. The shown comments stay, and the no-net view
        // appears only when there are none.
        if (result == null || result.errorMsg != null) {
            if (!isRefresh) {
                dataState = DataState.HASMORE;
            }
            listFootView.setVisibility(View.GONE);
            if (adapter.getCommentListSize() == 0) {
                mHeadController.setNetNullViewVisible(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // The old list is cleared only here, on a successful refresh, so a failed refresh keeps
        // what was shown.
        if (isRefresh) {
            adapter.clearCommentData();
        }
        total = result.total;
        adapter.addCommentList(result.data);
        // After page 1 succeeds curPage is 2, the page the footer will ask for next.
        curPage++;
        if (mHeadController.headSubtitle != null) {
            mHeadController.headSubtitle.setText(mContext.getString(R.string.album_comment_total, total));
        }
        mHeadController.setDeclarationContent(result.declaration);
        // For example, with total 45 and pages of 20: after pages 1 and 2 the list holds 40 < 45,
        // so HASMORE; after page 3 it holds 45, so NOMORE. A page without data also ends paging.
        dataState = result.data != null && adapter.getCommentListSize() < total ? DataState.HASMORE : DataState.NOMORE;
        listFootView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- the comment box

    /** Opens the box for a comment; mediaType 1/2 is a comment for the left/right side of the vote. */
    public void replyText(int mediaType, String label, String type, boolean showEmojiViewOnly, boolean isFromHotActivity) {
        // Opens the box for a new comment, not a reply, with mediaType as the vote side.
        showCommentSoftKeyboard(mediaType, label, type, "", showEmojiViewOnly, isFromHotActivity, false);
    }

    /**
     * Opens the box with the hint label. mediaType is the vote side (0 none). type/label2 name what
     * is answered in the detail panel; the box is the same in full screen (isFull).
     */
    public void showCommentSoftKeyboard(int mediaType, String label, String type, String label2, boolean showEmojiViewOnly,
                                        boolean isFromHotActivity, boolean isFull) {
        // Clears any reply target left by replyComment, so the next send posts a new comment.
        mReplyCommentId = null;
        mVoteFlag = mediaType;
        showKeyboard(label);
    }

    /** Opens the box for a reply to the comment. */
    public void replyComment(CommentBean comment) {
        // Keeps the comment's _id as the reply target until another opening of the box replaces
        // it; the vote side is reset because replies carry none.
        mReplyCommentId = comment._id;
        mVoteFlag = 0;
        showKeyboard(mContext.getString(R.string.detail_half_comment_edit_text_hint_reply, comment.user == null ? "" : comment.user.username));
    }

    private void showKeyboard(String hint) {
        // The box is a dialog fragment shown through the activity's support fragment manager, so
        // any other context opens nothing.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        // The box is made once and kept with one send listener; each opening only changes the hint
        // and the target fields that send reads.
        if (commentSoftKeyboard == null) {
            commentSoftKeyboard = new HalfPlaySoftKeyboardFragment();
            commentSoftKeyboard.setOnSendListener(new HalfPlaySoftKeyboardFragment.OnSendListener() {
                @Override
                public void onSend(Bundle bundle) {
                    // When this controller's detail view is on screen in the expand panel, the
                    // text goes to the detail controller as a reply there; otherwise send posts it
                    // from here.
                    if (isDetailShown()) {
                        mDetailController.addCommet(bundle); // a reply in the open comment detail
                    } else {
                        send(bundle.getString("comment_content"));
                    }
                }
            });
        }
        commentSoftKeyboard.setHint(hint);
        // Shown only when not already added, so opening the box for another comment while it is
        // open just changes its hint.
        if (!commentSoftKeyboard.isAdded()) {
            commentSoftKeyboard.show(((FragmentActivity) mContext).getSupportFragmentManager(), KEYBOARD_TAG);
        }
    }

    public HalfPlaySoftKeyboardFragment getCommentSoftKeyboard() {
        return commentSoftKeyboard;
    }

    public void commentSoftKeyboardEdittextSetEmpty() {
        if (commentSoftKeyboard != null) {
            commentSoftKeyboard.setEditTextEmpty();
        }
    }

    private void send(String content) {
        VideoBean video = mHalfFragment.getCurrPlayingVideo();
        // Sends nothing for empty text or when no video is playing; without a login the login flow
        // starts and nothing is posted.
        if (video == null || TextUtils.isEmpty(content)) {
            return;
        }
        if (!PreferencesManager.getInstance().isLogin()) {
            // the text stays in the box for after the login
            LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(10002)));
            return;
        }
        // Read now into a final, so the callback reports a comment or a reply correctly even if
        // the box is reopened for another target before the answer.
        final boolean isComment = mReplyCommentId == null;
        LetvRequest<CommentAddBean> request = new LetvRequest<CommentAddBean>(CommentAddBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setNeedCheckToken(true)
                .setParser(new ReplyAddParser());
        if (isComment) {
            request.addPostParams(MediaAssetApi.getInstance().addCommentUrlParams(String.valueOf(video.pid), String.valueOf(video.vid),
                    String.valueOf(video.cid), content, mVoteFlag))
                    .setUrl(MediaAssetApi.getInstance().addCommentUrl())
                    .setTag(REQUEST_COMMENT_ADD_COMMENT_TAG);
        } else {
            request.addPostParams(MediaAssetApi.getInstance().replyCommentUrlParams(String.valueOf(video.pid), String.valueOf(video.vid),
                    String.valueOf(video.cid), mReplyCommentId, "", content))
                    .setUrl(MediaAssetApi.getInstance().replyCommentUrl())
                    .setTag(REQUEST_COMMENT_ADD_REPLY_TAG);
        }
        request.setCallback(new SimpleResponse<CommentAddBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<CommentAddBean> request, CommentAddBean result, DataHull hull,
                                          VolleyResponse.NetworkResponseState state) {
                if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null) {
                    return;
                }
                // Only result 200 clears and closes the box and reloads page 1 to show what the
                // server kept; any other result leaves the text in the box. The toast shows for
                // every answered request.
                if ("200".equals(result.result)) {
                    commentSoftKeyboardEdittextSetEmpty();
                    if (commentSoftKeyboard != null && commentSoftKeyboard.isAdded()) {
                        commentSoftKeyboard.dismissAllowingStateLoss();
                    }
                    mHeadController.showLoadingProgress();
                    requestCommentList(true, false);
                }
                ToastUtils.showToastString(result.getResultToastString(isComment));
            }
        }).add();
    }

    // ---------------------------------------------------------------- likes

    /** Likes the comment (login needed); the server counts a user's like once. */
    public void likeComment(final CommentBean comment) {
        // Without a login, the like prompt shows until its preference is set; after that the login
        // flow starts directly.
        if (!PreferencesManager.getInstance().isLogin()) {
            if (!PreferencesManager.getInstance().getCommentLikeDialogShow() && mContext instanceof FragmentActivity) {
                // first the prompt that a like is kept once logged in (its button logs in), until "no more tips"
                new HalfPlayCommentLikeFragment().show(((FragmentActivity) mContext).getSupportFragmentManager(), "comment_like");
            } else {
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(10002)));
            }
            return;
        }
        // The new state is the opposite of the bean's. The bean changes only when the server
        // answers, so a failed request leaves the row as it was.
        final boolean like = !comment.isLike;
        new LetvRequest<CommentLikeBean>(CommentLikeBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setNeedCheckToken(true)
                .addPostParams(MediaAssetApi.getInstance().getLikeCommentUrlParams(0, comment._id, like, true))
                .setUrl(MediaAssetApi.getInstance().getLikeCommentUrl(like))
                .setTag(REQUEST_COMMENT_LIKE_TAG)
                .setParser(new LetvMasterParser<CommentLikeBean>() {
                    @Override
                    protected CommentLikeBean parse(JSONObject data) {
                        CommentLikeBean bean = new CommentLikeBean();
                        bean.result = getString(data, "result");
                        // The server returns the new like count, which replaces the local count
                        // rather than adding one.
                        bean.like = getInt(data, "like");
                        return bean;
                    }
                })
                .setCallback(new SimpleResponse<CommentLikeBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<CommentLikeBean> request, CommentLikeBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null && "200".equals(result.result)) {
                            comment.isLike = like;
                            comment.like = result.like;
                            mHalfFragment.getAdapter().notifyDataSetChanged();
                        }
                    }
                }).add();
    }

    // ---------------------------------------------------------------- the card in the list

    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parent) {
        // The vote and head parts are asked for their views with no convert view, and this card
        // keeps its own container, so the list's convert view is not used.
        View vote = mVoteController.getParentItemView(position, null, parent);
        View head = mHeadController.getParentItemView(position, null, parent);
        if (mCardView == null) {
            mCardView = new LinearLayout(mContext);
            mCardView.setOrientation(LinearLayout.VERTICAL);
        }
        // Children are replaced only when the vote or head view is a different object, so a rebind
        // that returns the same views leaves the layout untouched. The vote always sits above the
        // head.
        if (mCardView.getChildAt(0) != vote || mCardView.getChildAt(1) != head) {
            mCardView.removeAllViews();
            mCardView.addView(vote);
            mCardView.addView(head);
        }
        return mCardView;
    }

    @Override
    public void onBindParentItemView(View view) {
        // Binding on each show goes to the head alone.
        mHeadController.onBindParentItemView(view);
    }

    @Override
    public View getCommentItemView(int index, final CommentBean comment, View convertView, ViewGroup parent) {
        // A convert view is reused only when its id is album_half_comment_item; any other view is
        // replaced by a fresh inflate.
        View row = convertView != null && convertView.getId() == R.id.album_half_comment_item ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.album_half_comment_item, parent, false);
        ((TextView) row.findViewById(R.id.comment_user_name)).setText(comment.user == null ? "" : comment.user.username);
        ((TextView) row.findViewById(R.id.comment_content)).setText(comment.content);
        TextView like = (TextView) row.findViewById(R.id.comment_user_like_text);
        like.setText(String.valueOf(comment.like));
        like.setSelected(comment.isLike);
        // Listeners are set on each bind with the comment now shown, so a recycled row never likes
        // or opens its old comment.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeComment(comment);
            }
        });
        LinearLayout replies = (LinearLayout) row.findViewById(R.id.comment_replies);
        // Replies are rebuilt from comment.replys on each bind, one text line per reply. A tap on
        // the reply block opens the detail; a tap elsewhere on the row opens the box for a reply.
        replies.removeAllViews();
        replies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentDetail(comment);
            }
        });
        if (comment.replys != null) {
            for (ReplyBean reply : comment.replys) {
                TextView text = new TextView(mContext);
                text.setText((reply.user == null ? "" : reply.user.username) + ": " + reply.content);
                replies.addView(text);
            }
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyComment(comment);
            }
        });
        return row;
    }

    // ---------------------------------------------------------------- the comment's detail

    private AlbumHalfCommentDetailController mDetailController;
    private View mDetailView;

    /** Opens the comment's detail (the comment over its replies, page by page, and the reply bar) in the expand panel. */
    public void openCommentDetail(CommentBean comment) {
        // Only one detail controller lives at a time: the previous one is destroyed before its
        // replacement is built.
        if (mDetailController != null) {
            mDetailController.onDestroy();
        }
        mDetailController = new AlbumHalfCommentDetailController(mContext, mHalfFragment);
        // The playing video and album travel through static fields of the detail config, while the
        // comment is named by _id and level in the intent.
        AlbumCommentDetailActivityConfig.sVideo = mHalfFragment.getCurrPlayingVideo();
        AlbumCommentDetailActivityConfig.sAlbum = mHalfFragment.getAlbumCardList();
        mDetailController.handleIntent(new Intent().putExtra("id", comment._id).putExtra("level", comment.level));
        mDetailView = mDetailController.getContentView();
        mHalfFragment.getExpandFragment().open(mDetailView, mHalfFragment.getPageCard(), "", "");
        mDetailController.setTitleView(mHalfFragment.getExpandFragment().getTitleView());
    }

    private boolean isDetailShown() {
        // The box answers in the detail only while the panel is expanded and its content is this
        // exact detail view; otherwise sending goes to the comment list.
        return mDetailView != null && mHalfFragment.isExpand() && mHalfFragment.getExpandFragment().getContent() == mDetailView;
    }

    @Override
    public void onDestroy() {
        // Destroys the detail and vote parts, cancels all four request kinds so no callback runs
        // after the page is gone, and releases the foot view.
        if (mDetailController != null) {
            mDetailController.onDestroy();
        }
        mVoteController.onDestroy();
        Volley.getQueue().cancelWithTag(REQUEST_COMMENT_DATA_TAG);
        Volley.getQueue().cancelWithTag(REQUEST_COMMENT_ADD_COMMENT_TAG);
        Volley.getQueue().cancelWithTag(REQUEST_COMMENT_ADD_REPLY_TAG);
        Volley.getQueue().cancelWithTag(REQUEST_COMMENT_LIKE_TAG);
        listFootView.destroy();
    }
}
