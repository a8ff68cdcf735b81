/*
 * Builds and manages the header block of the half-screen comment list: a vertical LinearLayout
 * holding a title bar inflated from the page card's "general_header" layout, an inner send-comment
 * prompt, a declaration line, and empty, network-error and loading placeholders. The list adapter
 * gets this layout from getParentItemView, and onBindParentItemView decides whether the empty
 * placeholder shows from the comment count and the loading and network-error states. Both the
 * inner prompt and the activity's outside send view route clicks to the comment controller's
 * replyText. setData must run before the views exist, and setCommentController must be called
 * before binding, retrying or switching mode, because those paths use mCommentController directly.
 */
package com.letv.android.client.album.half.controller.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumHalfAdapter;
import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;
import com.letv.android.client.album.half.widget.HSlowListView;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.view.linkifytext.Link;
import com.letv.android.client.commonlib.view.linkifytext.LinkBuilder;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.CommentListBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumHalfCommentHeadController extends AlbumHalfPositionInterface implements CommentInterface, HSlowListView.OnStateListener {

    /**
     * Pixel height reserved for the header bar and send prompt, converted from 108.5dp;
     * setCommentHeight subtracts it from the panel height so the placeholders fill the rest.
     */
    public static final int HEAD_AND_SEND_HEIGHT = UIsUtils.dipToPx(108.5f);

    /**
     * Source of the header layout; while it is null, initHeadView leaves rootView empty.
     */
    private AlbumPageCard mPageCard;

    //头部显示的标题
    public TextView headTitle;

    /**
     * Shown whenever a header is built, and cleared to empty text by showLoadingProgress.
     */
    public TextView headSubtitle;

    //发言"文本框."
    public View mSendHeadView;

    //外部的发言"文本框".
    public View sendOutsideView;

    //发评论文本框
    public TextView sendHeadTextView;

    /**
     * Avatar in the inner send prompt, loaded as a round image of the stored user head picture.
     */
    public ImageView mUserCommentHeadView;

    public ImageView mSendOutsideUserHeadView;

    public TextView sendOutsideTextView;

    //头部视图
    public View mHeadBar;

    /**
     * Found by id after album_half_declaration is inflated straight into rootView.
     */
    public View mDeclarationRoot;

    public TextView mDeclarationView;

    public TextView emptyCommentTextView;

    //没有评论时显示的界面
    public View emptyCommentView;

    //网络异常显示的界面
    public View mNetNullView;

    public View mLoadingView;

    /**
     * The view handed to the adapter; every setData call replaces it with a fresh layout.
     */
    private LinearLayout rootView;

    //当前是否为按vid模式, false按pid模式
    public boolean isVidModeSelected = true;

    public AlbumHalfCommentController mCommentController;

    /**
     * Becomes true only after initHeadView finishes with a non-null page card; showLoadingProgress
     * does nothing until then.
     */
    private boolean mInitialCommentCard = false;

    /**
     * Set by switch2Vid and passed as the first argument of requestCommentList.
     */
    private boolean isModeSwitched = false;

    /**
     * Category id copied from the album info when the header is built; isShowCommentVidAndPid only
     * allows the vid/pid choice for 2, 11, 5 and 16.
     */
    private int mCid = -1;

    private Context mContext;

    private AlbumHalfFragment mFragment;

    /**
     * Stored in the inherited controllerPosition for this controller.
     */
    public static final int HEAD_POSITION = 9999;

    public AlbumHalfCommentHeadController(Context context, AlbumHalfFragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        controllerPosition = HEAD_POSITION;
        // The cast requires an Activity, since the outside send view is looked up in the
        // activity's own layout; any other Context throws ClassCastException.
        initOutSideSendView((Activity) context);
    }

    /**
     * OutSideSendView
     *
     * @param context
     */
    private void initOutSideSendView(Activity context) {
        sendOutsideView = context.findViewById(R.id.send_coment_layout);
        // When the activity layout has no such view, all outside-prompt fields stay null.
        if (sendOutsideView != null) {
            // Raises the view above its siblings so it draws on top.
            sendOutsideView.bringToFront();
            sendOutsideTextView = (TextView) sendOutsideView.findViewById(R.id.send_coment_text_view);
            sendOutsideTextView.setOnClickListener(onAddCommentClick);
            mSendOutsideUserHeadView = (ImageView) sendOutsideView.findViewById(R.id.iv_user_head);
            if (mSendOutsideUserHeadView != null) {
                ImageDownloader.getInstance().download(mSendOutsideUserHeadView, PreferencesManager.getInstance().getUserHeadImage(), R.drawable.bg_head_default, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
            }
            // Returning true consumes every touch on the outside avatar.
            mSendOutsideUserHeadView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Each call replaces the stored card and rebuilds every header view.
     */
    public void setData(AlbumPageCard pageCard) {
        LogInfo.log("leiting923", "AlbumHalfCommentHeadController setData isBanFanHalf --> " + mFragment.isBanFanHalf);
        this.mPageCard = pageCard;
        initHeadView();
    }

    private void initHeadView() {
        // Created before the null check, so a null card still yields an empty layout rather than
        // no root at all.
        rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);


        if (mPageCard == null) {
            return;
        }

        // The call order fixes the vertical order: header, send prompt, declaration, empty,
        // network error, loading.
        addHeaderView();
        addSendView();
        addDeclarationView();
        addEmptyView();
        addNetNullView();
        addLoadingView();

        // Starts at the collapsed panel height.
        setCommentHeight(AlbumPlayActivity.HALF_CLOSE_SCREEN_HEIGHT);

        mInitialCommentCard = true;
    }

    /**
     * Hides all six parts; onOpenComment restores only the header and send prompt, the others come
     * back through their own setters.
     */
    @Override
    public void onCloseComment() {
        setHeaderViewVisible(View.GONE);
        setSendHeadViewVisible(View.GONE);
        setDeclarationVisible(View.GONE);
        setEmptyViewVisible(View.GONE);
        setNetNullViewVisible(View.GONE);
        setLoadingViewVisible(View.GONE);
    }

    @Override
    public void onOpenComment() {
        LogInfo.log("leiting923", "AlbumHalfCommentHeadController onOpenComment isBanFanHalf --> " + mFragment.isBanFanHalf);
        // In isBanFanHalf mode the header and send prompt stay hidden even when the comment panel
        // opens.
        int visible = mFragment.isBanFanHalf ? View.GONE : View.VISIBLE;
        setHeaderViewVisible(visible);
        setSendHeadViewVisible(visible);
    }

    private void addHeaderView() {
        LayoutParser parser = LayoutParser.from(mContext);
        // Built only when the card's item map has "general_header"; otherwise mHeadBar stays null
        // and setHeaderViewVisible skips it.
        if (mPageCard.generalCard != null && BaseTypeUtils.isMapContainsKey(mPageCard.generalCard.itemMap, "general_header")) {
            mHeadBar = parser.inflate(mPageCard.generalCard.itemMap.get("general_header"), null);
            // Rebuilding the header resets the selection to vid mode.
            isVidModeSelected = true;
            if (mFragment != null && mFragment.getAlbumInfo() != null) {
                mCid = mFragment.getAlbumInfo().cid;
            }
            headTitle = parser.getViewByName("title", new TextView(mContext));
            headSubtitle = parser.getViewByName("subtitle", new TextView(mContext));
            headSubtitle.setVisibility(View.VISIBLE);
            headTitle.setText(R.string.episode_comment_text);

            // The bar is inflated in every show type but attached to rootView only in NORMAL.
            if (mFragment.getCommentShowType() == AlbumHalfFragment.CommentShowType.NORMAL) {
                rootView.addView(mHeadBar);
            }
        }
    }

    /**
     * 发评论输入框
     */
    private void addSendView() {

        mSendHeadView = UIsUtils.inflate(mContext, R.layout.album_half_inner_send_comment_layout, null);
        // Colour 0 makes the prompt background fully transparent.
        mSendHeadView.setBackgroundColor(0);
        mUserCommentHeadView = (ImageView) mSendHeadView.findViewById(R.id.inner_iv_user_head);
        ImageDownloader.getInstance().download(mUserCommentHeadView, PreferencesManager.getInstance().getUserHeadImage(), R.drawable.bg_head_default, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
        // Returning true consumes every touch on the inner avatar.
        mUserCommentHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mUserCommentHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sendHeadTextView = (TextView) mSendHeadView.findViewById(R.id.inner_send_coment_text_view);
        // Runs after sendHeadTextView is found, so the prompt gets its login-dependent hint at
        // once.
        updateSendViewState();
        sendHeadTextView.setOnClickListener(onAddCommentClick);

        rootView.addView(mSendHeadView);
    }

    /**
     * 空界面
     */
    private void addEmptyView() {

        emptyCommentView = UIsUtils.inflate(mContext, R.layout.album_half_comment_empty_layout, null);
        emptyCommentTextView = (TextView) emptyCommentView.findViewById(R.id.comment_null_text_view);
        // Text comes from TipUtils for key 700003, with the null-comment string resource passed
        // alongside.
        emptyCommentTextView.setText(TipUtils.getTipMessage("700003", R.string.detail_comment_null_text_play));
        emptyCommentView.setVisibility(View.GONE);

        rootView.addView(emptyCommentView);
    }

    private void addNetNullView() {
        mNetNullView = UIsUtils.inflate(mContext, R.layout.album_half_network_null_layout, null);
        mNetNullView.setVisibility(View.GONE);
        mNetNullView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry path: showLoadingProgress clears old comments and shows the spinner before
                // the list is requested again.
                showLoadingProgress();
                mCommentController.requestCommentList(true, false);
            }
        });

        rootView.addView(mNetNullView);
    }

    private void addLoadingView() {
        mLoadingView = UIsUtils.inflate(mContext, R.layout.album_half_comment_loading_layoout, null);
        mLoadingView.setVisibility(View.GONE);

        rootView.addView(mLoadingView);
    }

    /**
     * Placeholder height is panelHeight minus HEAD_AND_SEND_HEIGHT; for example, a 1000 px panel
     * with 300 px reserved gives 700 px for the empty, network-error and loading views. A panel
     * smaller than the reserved height gives a negative height.
     */
    public void setCommentHeight(int panelHeight) {
        int height = panelHeight - HEAD_AND_SEND_HEIGHT;

        if (emptyCommentView != null) {
            emptyCommentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }

        if (mNetNullView != null) {
            mNetNullView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }

        if (emptyCommentView != null) {
            mLoadingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void setHeaderViewVisible(int visiblity) {
        if (mHeadBar != null) {
            mHeadBar.setVisibility(visiblity);
        }
    }

    public void setSendHeadViewVisible(int visiblity) {
        if (mSendHeadView != null) {
            mSendHeadView.setVisibility(visiblity);
        }
    }

    public void setEmptyViewVisible(int visiblity) {
        if (emptyCommentView != null) {
            emptyCommentView.setVisibility(visiblity);
        }
    }

    public void setLoadingViewVisible(int visiblity) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visiblity);
        }
    }

    public void setNetNullViewVisible(int visiblity) {
        if (mNetNullView != null) {
            mNetNullView.setVisibility(visiblity);
        }
    }

    public void setDeclarationVisible(int visibility) {
        if (mDeclarationRoot != null) {
            mDeclarationRoot.setVisibility(visibility);
        }
    }

    private void addDeclarationView() {
        UIsUtils.inflate(mContext, R.layout.album_half_declaration, rootView);
        mDeclarationRoot = rootView.findViewById(R.id.root_view);
        mDeclarationView = (TextView) rootView.findViewById(R.id.text);
    }

    /**
     * Null or empty content hides the declaration; if the declaration text view was never found,
     * nothing else changes.
     */
    public void setDeclarationContent(final CommentListBean.Declaration declaration) {
        if (declaration == null || TextUtils.isEmpty(declaration.content)) {
            setDeclarationVisible(View.GONE);
            return;
        }

        if (mDeclarationView == null) {
            return;
        }

        setDeclarationVisible(View.VISIBLE);

        mDeclarationView.setText(declaration.content);

        // The link_t text inside the content is styled as a red link; tapping that link or
        // anywhere on the text opens link_a.
        Link link = new Link(declaration.link_t);
        link.setTextColor(0xffef534e);
        link.setOnClickListener(new Link.OnClickListener() {

            @Override
            public void onClick(String clickedText) {
                goDeclarationWebView(declaration);
            }
        });
        LinkBuilder.on(mDeclarationView).addLink(link).build();
        mDeclarationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goDeclarationWebView(declaration);
            }
        });
    }

    private void goDeclarationWebView(CommentListBean.Declaration declaration) {
        // With no link_a, taps on the declaration do nothing.
        if (TextUtils.isEmpty(declaration.link_a)) {
            return;
        }
        new LetvWebViewActivityConfig(mContext).launch(declaration.link_a, true, false, 16);
    }

    public void setCommentController(AlbumHalfCommentController controller) {
        this.mCommentController = controller;
    }

    public AlbumHalfCommentController getCommentController() {
        return mCommentController;
    }

    // override methods

    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parent) {

        // Reapplied on every bind so isBanFanHalf mode keeps the header and send prompt hidden,
        // whatever visibility was set earlier.
        if (mFragment.isBanFanHalf) {
            setHeaderViewVisible(View.GONE);
            setSendHeadViewVisible(View.GONE);
        }

        // Before setData has run, rootView is null and an empty View is returned.
        return rootView == null ? new View(mContext) : rootView;
    }

    @Override
    public void onBindParentItemView(View view) {
        super.onBindParentItemView(view);

        // When comments are not supported only the empty view is hidden; loading and network-error
        // views keep their state.
        if (!mCommentController.isSupportComment()) {
            setEmptyViewVisible(View.GONE);
            return;
        }

        boolean isEmpty = getAdapter().getCommentListSize() == 0;
        boolean isLoading = mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
        boolean isNetNull = mNetNullView != null && mNetNullView.getVisibility() == View.VISIBLE;

        // Example: zero comments with loading and network-error both GONE shows the empty view;
        // zero comments while loading is visible keeps it hidden.
        setEmptyViewVisible(isEmpty && !isLoading && !isNetNull ? View.VISIBLE : View.GONE);
    }

    public AlbumHalfAdapter getAdapter() {
        // WINDOW show type keeps comments in a separate adapter; every other type uses the main
        // one.
        if (mFragment.mCommentShowType == AlbumHalfFragment.CommentShowType.WINDOW) {
            return mFragment.getCommentAdapter();
        }
        return mFragment.getAdapter();
    }

    /*show loading progress when switch mode*/
    public void showLoadingProgress() {
        if (!mInitialCommentCard) {
            return;
        }
        // Clears the comments, refreshes the list, marks the data state NULL and hides the list
        // footer, so no old rows or footer remain while loading.
        if (getAdapter() != null) {
            getAdapter().clearCommentData();
            getAdapter().notifyDataSetChanged();
            mCommentController.dataState = AlbumHalfCommentController.DataState.NULL;
            mCommentController.listFootView.setVisibility(View.GONE);
        }
        setLoadingViewVisible(View.VISIBLE);
        setNetNullViewVisible(View.GONE);
        if (headSubtitle != null) {
            headSubtitle.setText("");
        }
    }

    /*VID select*/
    public void switch2Vid(boolean isFull) {
        // Already in vid mode: records that no switch happened and skips the request; only a
        // change from pid mode reloads with isModeSwitched true.
        if (isVidModeSelected == true) {
            isModeSwitched = false;
            return;
        }
        isModeSwitched = true;
        isVidModeSelected = true;
        showLoadingProgress();
        mCommentController.requestCommentList(isModeSwitched, isFull);
    }

    /*is show vid and pid state*/
    public boolean isShowCommentVidAndPid() {
        // Returns false when nothing is playing or mCid is outside 2, 11, 5 and 16.
        VideoBean videoBean = mFragment.getCurrPlayingVideo();
        if (videoBean == null) {
            LogInfo.log("songhangs", "videoBean == null");
            return false;
        }
        boolean isSupportPidAndVid = (mCid == 2 || mCid == 11 || mCid == 5 || mCid == 16);
        if (!isSupportPidAndVid) {
            return false;
        }
        AlbumCardList mCardList = mFragment.getAlbumCardList();
        boolean isHaveVip = false;
        boolean isInVideoList = false;
        if (mCardList != null) {
            // isHaveVip becomes true if any entry of videoList is a feature.
            for (VideoBean vb : mCardList.videoList.videoList) {
                if (vb.isFeature()) {
                    isHaveVip = true;
                    break;
                }
            }
            // isInVideoList becomes true if the playing vid appears in fragmentList.
            for (VideoBean vb : mCardList.videoList.fragmentList) {
                if (vb.vid == videoBean.vid) {
                    isInVideoList = true;
                    break;
                }
            }
        }

        boolean isInPreOrFeature = videoBean.isFeature() || videoBean.isPreview() || isInVideoList;
        // Example: a playing preview in an album with a feature video gives true; a feature video
        // always gives true; a video that is neither feature nor preview nor in fragmentList gives
        // false.
        boolean isShowPidRadioButton = videoBean.isFeature() || (isHaveVip && isInPreOrFeature);
        return isShowPidRadioButton;
    }

    public void hideSendOutsideView() {
        // Requires that the outside view was found at construction.
        sendOutsideView.setVisibility(View.GONE);
    }

    public void updateSendViewState() {
        // Both prompts get the same hint, chosen by login state.
        if (PreferencesManager.getInstance().isLogin()) {
            if (sendHeadTextView != null) {
                sendHeadTextView.setText(R.string.detail_half_comment_edit_text_hint);
            }
            if (sendOutsideTextView != null) {
                sendOutsideTextView.setText(R.string.detail_half_comment_edit_text_hint);
            }
        } else {
            if (sendHeadTextView != null) {
                sendHeadTextView.setText(R.string.detail_half_comment_edit_text_hint_logout);
            }
            if (sendOutsideTextView != null) {
                sendOutsideTextView.setText(R.string.detail_half_comment_edit_text_hint_logout);
            }
        }
    }

    private View.OnClickListener onAddCommentClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCommentController != null) {
                // Opens the reply input with the edit hint, then records a statistics action for
                // the half play page.
                mCommentController.replyText(0, mContext.getString(R.string.detail_half_comment_edit_text_hint), "", true, false);
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.halfPlayPage, "0", "82", null, 3, null);
            }
        }
    };

    @Override
    public void onExpand() {
        // Expanding resizes the placeholders to the expanded panel height; onClose returns them to
        // the closed height, and onExpanded and onClosed do nothing.
        setCommentHeight(AlbumPlayActivity.HALF_EXPAND_SCREEN_HEIGHT);
    }

    @Override
    public void onClose() {
        setCommentHeight(AlbumPlayActivity.HALF_CLOSE_SCREEN_HEIGHT);
    }

    @Override
    public void onExpanded() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public boolean isOutAnimPlaying() {
        // Reports that no exit animation is running.
        return false;
    }
}
