/*
 * Builds and manages the header item of a short-video card in the half-screen album detail list.
 * setData stores the card bean and page card and copies the card's position into
 * controllerPosition. It then rebuilds a vertical LinearLayout root, inflating the
 * "general_header" layout from the page card when present, and getParentItemView hands that root
 * to the list. The visibility setters toggle optional sub-views and check each for null first,
 * because those views stay null until something assigns them. isShowCommentVidAndPid uses the
 * category id captured while building the header, plus the fragment's current video and album card
 * list, to decide whether video/album comment switching applies.
 */
package com.letv.android.client.album.half.controller.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;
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
import com.letv.core.utils.UIsUtils;

/**
 * 半屏评论区域
 */

public class AlbumHalfShortVideoHeadController extends AlbumHalfPositionInterface {
    private Context mContext;
    private LinearLayout rootView;
    /**
     * 半屏详情页的代理
     */
    private AlbumHalfFragment mFragment;
    public static final int HEAD_POSITION = 9999;
    /**
     * Pixel height converted from 108.5dp; setCommentHeight subtracts it from the available height
     * to size the placeholder views.
     */
    public static final int HEAD_AND_SEND_HEIGHT= UIsUtils.dipToPx(108.5f);
    /**
     * 声明
     */
    public TextView mDeclarationView;
    /**
     * 声明Layout
     */
    public View mDeclarationRoot;
    /**
     * 发表评论的head布局
     */
    public TextView sendHeadTextView;
    /**
     * 底部发送之外布局
     */
    public View sendOutsideView;
    /**
     * 发送评论提示栏
     */
    public TextView sendOutsideTextView;
    /**
     * 发送评论提示栏，用户头像(发送框之外，blockFormView之上）
     */
    public ImageView mSendOutsideUserHeadView;
    /**
     * 评论Item中的头像
     */
    public ImageView mUserCommentHeadView;
    /**
     * 没网页面
     */
    public View mNetNullView;
    /**
     * 加载提示页面
     */
    public View mLoadingView;
    /**
     * 评论为空的时候的提示;
     */
    public View emptyCommentView;
    /*
     * 评论为空的时候的提示文本2;
     */
    public TextView emptyCommentTextView;
    /*
     * 发送评论header布局
     */
    public View mSendHeadView;
    /**
     * 当前显示的是视频评论
     */
    public boolean isVidModeSelected = true;
    private AlbumCardList.ShortVideoListBean mShortVideoBean;
    private AlbumPageCard mPageCard;
    private boolean mInitialCommentCard = false;
    private View mHeadBar;
    private boolean isModeSwitched = false;
    public TextView headTitle,headSubtitle;
    public AlbumHalfShortVideoController mCommentController;
    /**
     * Stays -1 until the header is built with album info present; -1 matches none of the channel
     * ids checked in isShowCommentVidAndPid, so that method returns false.
     */
    private int mCid=-1;
    public AlbumHalfShortVideoHeadController(Context mContext, AlbumHalfFragment mFragment) {
        this.mContext = mContext;
        this.mFragment = mFragment;
    }

    private void initOutSideSendView(Activity activity){
        // The activity must contain this layout, otherwise bringToFront below fails on a null
        // view; bringing it to front draws it above its siblings.
        sendOutsideView = activity.findViewById(R.id.send_coment_layout);
        sendOutsideView.bringToFront();
        sendOutsideTextView =  (TextView) sendOutsideView.findViewById(R.id.send_coment_text_view);
        mSendOutsideUserHeadView = (ImageView) sendOutsideView.findViewById(R.id.iv_user_head);
        if (mSendOutsideUserHeadView != null) {
            // Loads the logged-in user's head image as a round bitmap, with the default head
            // drawable as placeholder.
            ImageDownloader.getInstance().download(mSendOutsideUserHeadView, PreferencesManager.getInstance().getUserHeadImage(), R.drawable.bg_head_default, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
            // Returning true consumes every touch on the avatar, so touches on it are not passed
            // on to its parent.
            mSendOutsideUserHeadView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * 设置数据
     */

    public void setData(AlbumCardList.ShortVideoListBean data, AlbumPageCard pageCard) {
        this.mPageCard = pageCard;
        this.mShortVideoBean = data;
        // Requires a non-null pageCard with a non-null shortVideo; the position is copied before
        // the header is built.
        this.controllerPosition = pageCard.shortVideo.position;
        initHeadView();
    }
    private void initHeadView(){
        // A fresh root is created on every setData call, so earlier header views are dropped and
        // getParentItemView returns the newest root.
        rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // With no page card the root is left empty.
        if( mPageCard == null)
            return;
        addHeaderView();
    }
    private void addHeaderView() {
        LayoutParser mParser = LayoutParser.from(mContext);
        // The header is inflated only when the general card exists and its item map holds the
        // "general_header" key; otherwise the root stays empty and mCid keeps its previous value.
        if (mPageCard.generalCard != null && BaseTypeUtils.isMapContainsKey(mPageCard.generalCard.itemMap, "general_header")) {
            mHeadBar = mParser.inflate(mPageCard.generalCard.itemMap.get("general_header"), null);
            // Each rebuild resets the comment mode to video.
            isVidModeSelected = true;
            if( mFragment!=null && mFragment.getAlbumInfo()!=null ){
                mCid =  mFragment.getAlbumInfo().cid;
            }
            headTitle =  mParser.getViewByName("title", new TextView(mContext));
            headSubtitle = mParser.getViewByName("subtitle", new TextView(mContext));
            headSubtitle.setVisibility(View.VISIBLE);
            if (mShortVideoBean != null) {
                // Title size and text are set only when a short-video bean was supplied.
                headTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                headTitle.setText(mShortVideoBean.cardTitle);
            }
            rootView.addView(mHeadBar);
        }
    }

    private void addLoadingView() {
        mLoadingView = UIsUtils.inflate(mContext, R.layout.album_half_comment_loading_layoout, null);
        mLoadingView.setVisibility(View.GONE);
        rootView.addView(mLoadingView);
    }

    /**
     * Unlike the visibility setters, this needs the empty, no-network and loading views all
     * non-null. Example: height 1000px at density 2 gives 1000 - 217 = 783px for each view; a
     * height below the constant yields a negative layout height.
     */
    public void setCommentHeight(int height) {
        int contentHeight = height - HEAD_AND_SEND_HEIGHT;
        emptyCommentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight));
        mNetNullView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight));
        mLoadingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight));
    }

    public void setHeaderViewVisible(int visibility) {
        if (mHeadBar != null) {
            mHeadBar.setVisibility(visibility);
        }
    }

    public void setSendHeadViewVisible(int visibility) {
        if (mSendHeadView != null) {
            mSendHeadView.setVisibility(visibility);
        }
    }

    public void setEmptyViewVisible(int visibility){
        if( emptyCommentView!= null){
            emptyCommentView.setVisibility(visibility);
        }
    }

    public void setLoadingViewVisible(int visibility) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visibility);
        }
    }

    /**
     * @param visibility 控制没网页面的显示隐藏,取值android.view.View.GONE、android.view.View.VISIBLE
     */
    public void setNetNullViewVisible(int visibility) {
        if (mNetNullView != null) {
            mNetNullView.setVisibility(visibility);
        }
    }

    /**
     * 控制声明的显示隐藏
     */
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
     * 设置声明
     */
    public void setDeclarationContent(final CommentListBean.Declaration declaration) {
        // A missing declaration or empty content hides the declaration block and stops here.
        if (declaration == null || TextUtils.isEmpty(declaration.content)) {
            setDeclarationVisible(View.GONE);
            return;
        }
        // Without an inflated text view, nothing is shown or bound.
        if (mDeclarationView == null) {
            return;
        }
        setDeclarationVisible(View.VISIBLE);
        mDeclarationView.setText(declaration.content);
        // The link_t text inside the content is coloured opaque red and made clickable; both the
        // link and a tap anywhere on the text view open the same page.
        Link link = new Link(declaration.link_t);
        link.setTextColor(0xFFEF534E);
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                goDeclarationWebView(declaration);
            }
        });
        LinkBuilder.on(mDeclarationView).addLink(link).build();
        mDeclarationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDeclarationWebView(declaration);
            }
        });
    }

    private void goDeclarationWebView(CommentListBean.Declaration declaration) {
        // An empty link_a makes the click a no-op.
        if (TextUtils.isEmpty(declaration.link_a)) {
            return;
        }
        new LetvWebViewActivityConfig(mContext).launch(declaration.link_a
                , true, false, 16);
    }


    public void setCommentController(AlbumHalfShortVideoController mCommentController) {
        this.mCommentController = mCommentController;
    }

    public AlbumHalfShortVideoController getCommentController() {
        return mCommentController;
    }

    @Override
    public View getParentItemView(int pos, View convertView, ViewGroup parent) {
        // Before setData the root is null, so an empty placeholder View is returned; pos and
        // convertView are ignored and the same root is returned each time.
        return rootView == null ? new View(mContext) : rootView;
    }

    @Override
    public void onBindParentItemView(View parentView) {
        super.onBindParentItemView(parentView);
    }

    public boolean isShowCommentVidAndPid() {
        // The method needs mFragment to be non-null; a null current video returns false after
        // logging.
        VideoBean videoBean = mFragment.getCurrPlayingVideo();
        boolean isShow = false;
        boolean isFragment = false;
        boolean isFeatureDetail = false;
        if (videoBean == null) {
            LogInfo.log("commentlog", "videoBean == null");
            return false;
        }
        // 只有这几个频道展示视频/专辑评论切换
        isFeatureDetail = mCid == 2
                || mCid == 11
                || mCid == 5|| mCid == 16;
        if (!isFeatureDetail) {
            return false;
        }
        AlbumCardList albumCardList = mFragment.getAlbumCardList();
        boolean hasFeatureVideo = false;
        if (albumCardList != null) {
            // Both lists under albumCardList.videoList must be non-null here. This loop looks for
            // any feature video in the album.
            for (VideoBean bean : albumCardList.videoList.videoList) {
                if (bean.isFeature()) {
                    hasFeatureVideo = true;
                    break;
                }
            }
            // Checks whether the current video is one of the album's fragment videos, matching by
            // vid.
            for (VideoBean bean : albumCardList.videoList.fragmentList) {
                if (bean.vid == videoBean.vid) {
                    isFragment = true;
                    break;
                }
            }
        }

        // True when the current video is a feature, a preview or a listed fragment.
        boolean isPreviewFragment = !videoBean.isFeature() && !videoBean.isPreview() && !isFragment ? false : true;
        // A feature video always shows. Example: a non-feature preview in an album with one
        // feature video shows (false || (true && true)); the same preview in an album without
        // feature videos does not.
        isShow = videoBean.isFeature() || (hasFeatureVideo && isPreviewFragment);
        return isShow;
    }


    public void hideSendOutsideView(){
        // sendOutsideView is assigned only by initOutSideSendView; if it is still null here, this
        // call fails.
        sendOutsideView.setVisibility(View.GONE);
    }

    public void updateSendViewState(){
        // Picks the hint text by login state and applies it to whichever of the two send text
        // views exists.
        if( PreferencesManager.getInstance().isLogin()){
            if (sendHeadTextView != null) {
                sendHeadTextView.setText(R.string.detail_half_comment_edit_text_hint);
            }
            if( sendOutsideTextView!= null){
                sendOutsideTextView.setText(R.string.detail_half_comment_edit_text_hint);
            }
        }else{
            if (sendHeadTextView != null) {
                sendHeadTextView.setText(R.string.detail_half_comment_edit_text_hint_logout);
            }
            if( sendOutsideTextView!= null){
                sendOutsideTextView.setText(R.string.detail_half_comment_edit_text_hint_logout);
            }
        }
    }

}
