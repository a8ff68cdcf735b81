/*
 * Drives the half-screen detail view of one comment and its replies inside the album player
 * fragment. handleIntent reads the comment id and flags, then initData fetches the detail. On
 * success, updateDetailView fills the header and setData loads replies into the adapter.
 * judgeDataState then picks NULL, HASMORE or NOMORE and sets the footer to match, and scrolling to
 * the bottom in HASMORE appends the next reply page through requestReplyList. Posting goes
 * addCommet, then login, then phone binding, then requestReplyComment, and a confirmed post
 * inserts a local ReplyBean at the head of mCommentDetail.data. Likes update the shared bean and
 * the views before the request is sent, and onDestroy cancels every request tag and drops all
 * subscriptions.
 */
package com.letv.android.client.album.half.controller.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.CommentDetailReplyAdapter;
import com.letv.android.client.album.half.controller.AlbumCompositeInterface;
import com.letv.android.client.album.half.parser.CommentDetailParser;
import com.letv.android.client.album.half.parser.ReplyAddParser;
import com.letv.android.client.album.half.parser.ReplyListParser;
import com.letv.android.client.album.half.widget.LetvToastPlayerLibs;
import com.letv.android.client.album.half.widget.SlidingListView;
import com.letv.android.client.album.listener.OnCommentItemClickListener;
import com.letv.android.client.commonlib.config.AlbumCommentDetailActivityConfig;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.android.client.commonlib.view.ChannelListFootView;
import com.letv.android.client.commonlib.view.RoundedImageView;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.CommentAddBean;
import com.letv.core.bean.CommentBean;
import com.letv.core.bean.CommentDetailBean;
import com.letv.core.bean.CommentLikeBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.ReplyBean;
import com.letv.core.bean.ReplyListBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.download.image.ImageDownloader.BitmapStyle;
import com.letv.core.event.RxJavaEvent;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyRequest.RequestManner;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;

import java.util.LinkedList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 二级评论
 */
public class AlbumHalfCommentDetailController extends AlbumCompositeInterface implements OnClickListener, OnCommentItemClickListener {

    /**
     * Created on the first showLetvToast call and reused for every later message.
     */
    private LetvToastPlayerLibs mLetvToastPlayerLibs;
    /**
     * Like state of the main comment. updateDetailView seeds it from mCommentDetail.isLike, and it
     * is then overwritten with actionLike's return value, so a second tap shows the "already
     * liked" tip instead of sending another request.
     */
    boolean isLike = false;

    /**
     * Each request kind has its own tag. A new request cancels only a pending one of the same
     * kind, and onDestroy cancels all four.
     */
    private static final String REQUEST_TAG_COMMENT_DETAIL = "request_tag_comment_detail";
    private static final String REQUEST_TAG_COMMENT_LIKE = "request_tag_comment_like";
    private static final String REQUEST_TAG_REPLY_COMMENT = "request_tag_reply_comment";
    private static final String REQUEST_TAG_REPLY_LIST = "request_tag_reply_list";
    /**
     * Taken from the intent's "level" extra, defaulting to -1 when the extra is absent.
     */
    private int mCommentLevel = -1;
    private String mCommentId;
    /**
     * Boxed Boolean that stays null until handleIntent runs; it is compared with
     * Boolean.TRUE.equals, so null counts as false. When true, the first successful detail load
     * opens the reply keyboard once, and then the flag is cleared.
     */
    private Boolean mSingleComment;
    /**
     * Page number for the first detail request only; later reply pages are tracked by
     * CommentDetailBean.replyPage.
     */
    private int mReplyPage = 1;
    private CommentDetailReplyAdapter mAdapter;
    private CommentDetailBean mCommentDetail;

    /**
     * Created on the first long press and reused. popupContentView holds the copy button, whose
     * click listener is replaced on every long press.
     */
    private PopupWindow morePopupWindow;
    private View popupContentView;
    private TextView copyTextView;
    private ClipboardManager mClipBoard;

    /**
     * Handles only SHOW_NO_NET_DELAY, which hides the content and the loading view and shows the
     * error view.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NO_NET_DELAY:
                    LogInfo.log("CommentDetail", "SHOW_NO_NET_DELAY SHOW_NO_NET_DELAY");
                    rl_root_layout.setVisibility(View.GONE);
                    loading_layout.setVisibility(View.GONE);
                    mNetError.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Posted with a 1000 ms delay when no network is found, and removed in onDestroy so the switch
     * cannot run after teardown.
     */
    private static final int SHOW_NO_NET_DELAY = 1235;
    private SlidingListView mListView;
    private VideoBean mVideo;
    private AlbumCardList mAlbum;
    /**
     * Set to -1 by the bottom reply button and to the tapped index by onReplyItemClickEvent. It is
     * read only when a post is sent and when it succeeds.
     */
    private int replyPos = -1;// 回复位置 -1代表回复楼主
    /**
     * Starts at 1, where setData treats the list as the first page. judgeDataState increments it
     * each time it finds more data to load.
     */
    private int curPage = 1; // loadmore 当前页
    /**
     * Server reply count (replynum) as last applied by setData; judgeDataState compares it with
     * the adapter's row count.
     */
    private int total = 0; // loadmore 数据
    /**
     * Count shown in the title view. The two-argument setData resets it to total, and the
     * three-argument form adds one for each reply the user posts locally.
     */
    private int totalForShow = 0; // 显示的total
    /**
     * Gate checked by onScrollStateChanged before loading more.
     */
    private boolean isShowComment = true;

    private ChannelListFootView listFootView;
    private LinearLayout listFootLayout;
    private RoundedImageView commentPhotoView;
    private TextView contentTextView;
    private TextView commitTimeTextView;
    private TextView likeTextView;
    private RelativeLayout likeLayoutView;
    private ImageView likeImageView;

    private TextView mTitleView;
    /**
     * Outcome of judgeDataState; loadMore fetches only in HASMORE.
     */
    private enum DataState {
        /** 空数据*/
        NULL,
        /** 有更多*/
        HASMORE,
        /** 没有更多*/
        NOMORE;
    }

    private DataState dataState = DataState.NULL;
	/**
	 * Holds the single RxBus subscription and is null after unRegisterRxBus.
	 */
	private CompositeSubscription mSubscription;
	private TextView mReplyButton;
	private ImageView mCommentPraiseBtn;
	private RelativeLayout rl_videoshot_time_layout;
	private TextView mVideoshotTime;
	/**
	 * Message-bus subscriptions that wait for login and phone binding to finish; both are
	 * unregistered in onDestroy.
	 */
	private LeSubject mLoginSubject;
	private LeSubject mBindPhoneSubject;
	/**
	 * Text of the reply being sent. It is filled from the bundle before requestReplyComment and
	 * reused by createReplyBean for the local copy.
	 */
	private String content;
	private RelativeLayout loading_layout;
	private RelativeLayout mNetError;
    private RelativeLayout rl_root_layout;
    
    private View mRootView;
    private Context mContext;
    private AlbumHalfFragment mHalfFragment;
	private LinearLayout commentLayoutView;
	private LinearLayout shareLayoutView;
	private ImageView commentUserSupportView;
	private ImageView commentUserStarView;
	private ImageView commentUserStatueView;
	private TextView commentCountText;
	private TextView allCommentTv;
	private ImageView userHeadImageView;
	private TextView userNickNameTextView;
	private ImageView headUserHeadImageView;
	private ImageView headCommentUserStarView;
	private ShareWindowProtocol mShareWindowProtocol;
    /**
     * Inflates the layout and runs initView at once, so every view exists before handleIntent is
     * called.
     */
    public AlbumHalfCommentDetailController(Context context, AlbumHalfFragment fragment) {
        super(context, fragment);
        this.mContext = context;
        mHalfFragment = fragment;
        // Inflated without a parent; getContentView hands it to the caller to attach.
        mRootView = UIsUtils.inflate(mContext, R.layout.activity_album_expand_comment_detail, null);
        initView();
    }
    
    private void initView() {
    	// Registered before the adapter exists; the event handler checks mAdapter for null.
    	registerRxBus();
    	loading_layout = (RelativeLayout) findViewById(R.id.comment_detail_loading_layout);
    	rl_root_layout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        mListView = (SlidingListView) findViewById(R.id.comment_detail_listview);
        
        mReplyButton = (TextView) findViewById(R.id.send_coment_text_view_bottom);
        mCommentPraiseBtn = (ImageView) findViewById(R.id.comment_praise_bottom_btn);
        // Inflated once with the application context and reused as the content of the long-press
        // popup.
        popupContentView = UIsUtils.inflate(BaseApplication.getInstance(), R.layout.detailplay_half_comment_item_toast_playerlibs, null);
        copyTextView = (TextView) popupContentView.findViewById(R.id.textv_copy);
        mNetError = (RelativeLayout)findViewById(R.id.error);
        // Header row for the main comment, added to the list as a header view so it scrolls
        // together with the replies.
        View headView = UIsUtils.inflate(mContext, R.layout.half_comment_popup_header, null);
        userHeadImageView = (ImageView) headView.findViewById(R.id.imagev_user_head);
        userNickNameTextView = (TextView) headView.findViewById(R.id.comment_user_name);
        commitTimeTextView = (TextView) headView.findViewById(R.id.public_date);
        allCommentTv = (TextView) headView.findViewById(R.id.all_comment_title);
        likeTextView = (TextView)headView.findViewById(R.id.comment_user_like_text);
        likeImageView = (ImageView)headView.findViewById(R.id.comment_user_like);
        likeLayoutView = (RelativeLayout)headView.findViewById(R.id.comment_user_like_layout);
        contentTextView = (TextView) headView.findViewById(R.id.comment_user_info);
        commentPhotoView = (RoundedImageView)headView.findViewById(R.id.comment_photo_edit);
        
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        mAdapter = new CommentDetailReplyAdapter((Activity) mContext);
        // Forwards both callbacks to the controller's public scroll methods, which track the
        // bottom and trigger load-more.
        mListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AlbumHalfCommentDetailController.this.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AlbumHalfCommentDetailController.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        });
        // Header and footer are added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headView);
        // The footer shows either a loading state or the "no more replies" text, as chosen by
        // judgeDataState.
        listFootView = new ChannelListFootView(mContext);
        listFootLayout = new LinearLayout(mContext);
        listFootLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listFootLayout.addView(listFootView);
        mListView.addFooterView(listFootLayout);
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * A null intent keeps the previous id and flags. Video and album come from static fields on
     * the config class, which onDestroy clears, so they must be set before this call.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            mCommentLevel = intent.getIntExtra("level", -1);
            mCommentId = intent.getStringExtra("id");
            mSingleComment = intent.getBooleanExtra("single_comment", false);
        }
        mVideo = AlbumCommentDetailActivityConfig.sVideo;
        mAlbum = AlbumCommentDetailActivityConfig.sAlbum;
        initData();
    }

    /**
     * Connects the list's border events to the expand fragment's sliding layout, so scrolling past
     * an edge moves the panel. The expand fragment must already exist when this is called.
     */
    public View getContentView() {
    	mListView.setOnBorderListener(mHalfFragment.getExpandFragment().getSlidingLayout());
		return mRootView;
	}

    /**
     * A logged-in user goes straight to bindUser. Otherwise the method subscribes to message 1923,
     * dispatches login message 1904, and resumes with the same bundle when the login event
     * arrives.
     */
    public void addCommet(final Bundle bundle) {
        if (PreferencesManager.getInstance().isLogin()) {
          bindUser(bundle);
        } else {
            LogInfo.log("CommentFlow", "评论登录");
            // Drops any earlier login wait first, so repeated taps leave only one subscriber.
            LeMessageManager.getInstance().unregisterRx(mLoginSubject);
            mLoginSubject = LeMessageManager.getInstance().registerRxOnMainThread(1923).subscribe(new Action1() {

                @Override
                public void call(Object object) {
                    // One-shot subscription: it unregisters itself before continuing to bindUser.
                    LeMessageManager.getInstance().unregisterRx(mLoginSubject);
                    mLoginSubject = null;
                    bindUser(bundle);
                }
            });

            LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(10002)));

        }

    }


    /**
     * With a bound phone number, the reply text is read from "comment_content" and posted at once.
     * Otherwise the method waits for message 3 and dispatches message 2 to start binding. A null
     * bundle sends nothing on either path.
     */
    private void bindUser(final Bundle bundle) {

        if (PreferencesManager.getInstance().getUserPhoneNumberBindState()){
            LogInfo.log("CommentFlow", "-----notify :bundle ");
            if (bundle != null) {
                content = bundle.getString("comment_content");
                requestReplyComment();
            }
        }else{
            // Registered only once; the subscription stays until onDestroy and posts each time the
            // binding event arrives.
            if (mBindPhoneSubject == null) {
                mBindPhoneSubject = LeMessageManager.getInstance().registerRxOnMainThread(3).subscribe(new Action1<LeResponseMessage>() {
                    @Override
                    public void call(LeResponseMessage message) {
                        if (bundle != null) {
                            content = bundle.getString("comment_content");
                            requestReplyComment();
                        }
                    }
                });
            }

            LeMessageManager.getInstance().dispatchMessage(new LeMessage(2, mContext));
        }
    }

    /**
     * Needs mCommentDetail loaded, because the post parameters (pid, vid, cid, _id) are all read
     * from it.
     */
    public void requestReplyComment() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(mContext.getResources().getString(R.string.network_unavailable));
            return;
        }
        // 回复区别楼主或楼中楼
        String replyId = "";
        // replyPos -1 sends an empty replyId, which replies to the main comment. Otherwise the
        // targeted reply's _id is sent; for example, replyPos 2 sends data.get(2)._id.
        if (replyPos != -1) {
            replyId = mCommentDetail.data.get(replyPos)._id;

        } else {
            replyId = "";
        }

        // Cancels any reply post still in flight before sending this one.
        Volley.getQueue().cancelWithTag(REQUEST_TAG_REPLY_COMMENT);
        new LetvRequest<CommentAddBean>(CommentAddBean.class)
                .setRequestType(RequestManner.NETWORK_ONLY)
                .addPostParams(MediaAssetApi.getInstance().replyCommentUrlParams(String.valueOf(mCommentDetail.pid), String.valueOf(mCommentDetail.vid), String.valueOf(mCommentDetail.cid), mCommentDetail._id, replyId, content))
                .setUrl(MediaAssetApi.getInstance().replyCommentUrl())
                .setNeedCheckToken(true)
                .setTag(REQUEST_TAG_REPLY_COMMENT)
                .setCache(new VolleyDiskCache("ReplyComment"))
                .setParser(new ReplyAddParser())
                .setCallback(new SimpleResponse<CommentAddBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<CommentAddBean> request, CommentAddBean result, DataHull cacheData, NetworkResponseState state) {
                        // Only result "200" clears the input box and adds the local copy; the
                        // server's toast text is shown for any successful network response.
                        if (state == NetworkResponseState.SUCCESS) {
                            if ("200".equals(result.result)) {
                                mHalfFragment.getCommentController().commentSoftKeyboardEdittextSetEmpty();
                                replyCommentPreexcute(result.rule);
                            }

                            ToastUtils.showToastString(result.getResultToastString(false));
                        }
                    }

                    @Override
                    public void onErrorReport(VolleyRequest<CommentAddBean> request, String errorInfo) {
                        super.onErrorReport(request, errorInfo);
                    }
                })
                .add();
    }

    /**
     * Inserts the local reply, then refreshes through the three-argument setData with isReplySelf
     * true, so the title count grows by one without refetching.
     */
    private void replyCommentPreexcute(int rule) {
        createReplyBean(replyPos, rule);
        setData(mCommentDetail, false, true);
    }

    /**
     * Builds the reply from the current user's stored id, avatar and nickname plus content, with
     * the localized "now" text as its time. When pos is not -1 and a list already exists, the
     * target reply's id, content and user are copied into reply.reply so the row can show what was
     * answered.
     */
    private void createReplyBean(int pos, int rule) {
        if (mCommentDetail != null) {
            ReplyBean reply = new ReplyBean();
            reply.commentid = mCommentDetail._id;
            reply.content = content;
            reply.vtime = BaseApplication.getInstance().getResources().getString(R.string.record_date_now);
            // Rule 2 marks the reply open; any other rule value leaves it closed.
            reply.isOpen = rule == 2 ? true : false;

            reply.user = new CommentBean.User();
            reply.user.uid = PreferencesManager.getInstance().getUserId();
            reply.user.photo = PreferencesManager.getInstance().getUserHeadImage();
            reply.user.username = PreferencesManager.getInstance().getNickName();

            // With no list yet, a new list is created and reply.reply stays null, even if pos was
            // set.
            if (mCommentDetail.data == null) {
                mCommentDetail.data = new LinkedList<ReplyBean>();

            } else {
                if (pos == -1) {
                    reply.reply = null;

                } else {
                    reply.reply = new ReplyBean();
                    reply.reply._id = mCommentDetail.data.get(pos)._id;
                    reply.reply.commentid = mCommentDetail.data.get(pos).commentid;
                    reply.reply.content = mCommentDetail.data.get(pos).content;

                    reply.reply.user = new CommentBean.User();
                    reply.reply.user.uid = mCommentDetail.data.get(pos).user.uid;
                    reply.reply.user.photo = mCommentDetail.data.get(pos).user.photo;
                    reply.reply.user.username = mCommentDetail.data.get(pos).user.username;
                    reply.reply.user.ssouid = mCommentDetail.data.get(pos).user.ssouid;

                }

            }

            // addFirst puts the newest reply at the top and shifts every existing index up by one.
            mCommentDetail.data.addFirst(reply);

        }

        // Runs even when mCommentDetail is null, so the footer still reflects the current total.
        judgeDataState();
    }

    /**
     * Searches only the inflated root layout. Header views are looked up on headView directly.
     */
    private View findViewById(int id) {
		return mRootView.findViewById(id);
	}
    
    public Resources getResources() {
        return mContext.getResources();
    }
    
    /**
     * Shows the loading view, hides the error view and makes a tap on the error view retry the
     * detail request.
     */
    private void initData() {
    	ImageDownloader.getInstance().download(headUserHeadImageView, PreferencesManager.getInstance().getUserHeadImage(),
                R.drawable.bg_head_default,
                new ImageDownloader.CustomConfig(BitmapStyle.ROUND, 0));
    	loading_layout.setVisibility(View.VISIBLE);
    	mNetError.setVisibility(View.GONE);
    	mNetError.setOnClickListener(new OnClickListener(){
    		@Override
			public void onClick(View v) {
				loading_layout.setVisibility(View.VISIBLE);
				mNetError.setVisibility(View.GONE);
				requestCommentDetail();
			}
    	});
        
        requestCommentDetail();
    }

    /**
     * With no network, a toast is shown and the error layout appears 1000 ms later through
     * mHandler. An empty URL or comment id shows the error layout at once.
     */
    private void requestCommentDetail() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(BaseApplication.getInstance().getResources().getString(R.string.network_unavailable));
            mHandler.sendEmptyMessageDelayed(SHOW_NO_NET_DELAY, 1000);

            return;
        }

        String url = MediaAssetApi.getInstance().requestCommmentDetailUrl(mCommentId, mReplyPage);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mCommentId)) {
            rl_root_layout.setVisibility(View.GONE);
            loading_layout.setVisibility(View.GONE);
            mNetError.setVisibility(View.VISIBLE);
            return;
        }

        // Cancels a pending detail load, then fetches from the network only, with up to 2 retries.
        Volley.getQueue().cancelWithTag(REQUEST_TAG_COMMENT_DETAIL);
        new LetvRequest<CommentDetailBean>()
                .setUrl(url)
                .setParser(new CommentDetailParser())
                .setTag(REQUEST_TAG_COMMENT_DETAIL)
                .setMaxRetries(2)
                .setCache(new VolleyDiskCache("CommentDetail"))
                .setRequestType(RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<CommentDetailBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<CommentDetailBean> request, CommentDetailBean comment, DataHull cacheData, NetworkResponseState state) {
                        // A null bean shows the error view whatever the response state is.
                        if(comment == null) {
                            rl_root_layout.setVisibility(View.GONE);
                            loading_layout.setVisibility(View.GONE);
                            mNetError.setVisibility(View.VISIBLE);
                            return;
                        }

                        loading_layout.setVisibility(View.GONE);
                        if (state == NetworkResponseState.SUCCESS) {
                            // Stores the bean as the shared model and advances its replyPage by
                            // one, so requestReplyList asks for the page after the replies that
                            // came with the detail.
                            mCommentDetail = comment;
                            mCommentDetail.replyPage++;
                            updateDetailView(comment);
                            // In single-comment mode, a simulated tap on the reply button opens
                            // the keyboard once; clearing the flag stops later reloads from
                            // reopening it.
                            if (Boolean.TRUE.equals(mSingleComment)) {
                                mReplyButton.performClick();
                                mSingleComment = false;
                            }
                        }

                        // A non-null bean with a non-success state still shows the error view.
                        if (state != NetworkResponseState.SUCCESS) {
                            rl_root_layout.setVisibility(View.GONE);
                            loading_layout.setVisibility(View.GONE);
                            mNetError.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onErrorReport(VolleyRequest<CommentDetailBean> request, String errorInfo) {
                        super.onErrorReport(request, errorInfo);
                        LogInfo.log("CommentDetail", "requestCommentDetail 失败 errorInfo:" + errorInfo);

                    }
                })
                .add();
    }

    /**
     * 请求回复列表
     */
    public void requestReplyList(CommentDetailBean bean) {

        // Requests page bean.replyPage of replies for bean._id; successful responses go to
        // replyListResponse, and a null bean is only logged. Both scroll load-more and the "more
        // replies" tap call this method.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getResources().getString(R.string.network_unavailable));
            return;
        }

        if (bean != null) {
            // Cancels an earlier page request, so only the latest one is in flight.
            Volley.getQueue().cancelWithTag(REQUEST_TAG_REPLY_LIST);
            new LetvRequest<ReplyListBean>(ReplyListBean.class)
                    .setRequestType(RequestManner.NETWORK_ONLY)
                    .setUrl(MediaAssetApi.getInstance().requestReplyListUrl(bean._id, bean.replyPage)).setCache(new VolleyDiskCache("TabReplyList"))
                    .setParser(new ReplyListParser())
                    .setTag(REQUEST_TAG_REPLY_LIST)
                    .setCallback(new SimpleResponse<ReplyListBean>() {
                        @Override
                        public void onNetworkResponse(VolleyRequest<ReplyListBean> request, ReplyListBean result, DataHull cacheData, NetworkResponseState state) {
                            if (state == NetworkResponseState.SUCCESS) {
                                replyListResponse(result);

                            }
                        }
                    })
                    .add();
        } else {
            LogInfo.log("ReplyList", "requestReplyList() commentBean == null");
        }

    }

    private void replyListResponse(final ReplyListBean result) {

        // A null result or a total of 0 is ignored. Otherwise replynum takes the server total, the
        // page is appended, replyPage advances, and the list refreshes without clearing. A page
        // with null data updates replynum only.
        if (result != null && result.total > 0) {
            LogInfo.log("ReplyData", "replynum" + result.total);
            mCommentDetail.replynum = result.total;
            LinkedList<ReplyBean> temp = result.data;
            if (temp != null) {
                if (mCommentDetail.data == null) {
                    mCommentDetail.data = new LinkedList<ReplyBean>();
                }
                mCommentDetail.data.addAll(temp);
                mCommentDetail.replyPage++;
                setData(mCommentDetail, false);
            }
        }
    }
    
    /**
     * Same list logic as the two-argument form, but totalForShow is changed only when isReplySelf
     * is true, and then by one. For example, a title showing 5 replies shows 6 after a local post
     * even though total is still 5.
     */
    private void setData(CommentDetailBean details, boolean clear, boolean isReplySelf) {
        if (mAdapter != null && details != null) {
            // Clearing resets the adapter first. Rows are filled only when replynum is positive,
            // but total is always updated.
            if (clear) {
                mAdapter.clearData();
                if (details.replynum > 0) {
                    total = details.replynum;
                    mAdapter.setVideoList(details.data);
                } else {
                    total = details.replynum;
                }

            } else {
                // Without clearing, the list is replaced when the server count is positive, or on
                // the first page when local rows exist despite a count of 0. For example, the
                // first local reply on an empty thread has replynum 0, curPage 1 and one row, so
                // it is shown.
                if (details.replynum > 0 || (details.replynum == 0 && curPage == 1 && details.data != null && details.data.size() > 0)) {
                    total = details.replynum;
                    mAdapter.setVideoList(details.data);

                } else {
                    // On the first page an empty result sets total to replynum and clears the
                    // adapter.
                    if (details.replynum > 0 || curPage == 1) {
                        total = details.replynum;
                    }
                    if (curPage == 1) {
                        mAdapter.clearData();

                    }
                }
            }
            LogInfo.log("ReplyData", "AlbumHalfCommentDetailController setData total --> " + total + ",createReply" + isReplySelf);
            if (isReplySelf) {
                totalForShow++;
            }
            if (mTitleView != null) {
                mTitleView.setText(totalForShow + "条回复");
            }
            // judgeDataState is posted to run after the list lays out the new rows, since
            // isOverListView measures the visible children.
            mAdapter.notifyDataSetChanged();
            mListView.post(new Runnable() {

                @Override
                public void run() {
                    judgeDataState();

                }
            });
        }
    }

    /**
     * Used for server data; unlike the three-argument form, it resets totalForShow to total.
     */
    private void setData(CommentDetailBean details, boolean clear) {
        if (mAdapter != null && details != null) {
            if (clear) {
                mAdapter.clearData();
                if (details.replynum > 0) {
                    total = details.replynum;
                    mAdapter.setVideoList(details.data);
                } else {
                    total = details.replynum;
                }

            } else {
                if (details.replynum > 0 || (details.replynum == 0 && curPage == 1 && details.data != null && details.data.size() > 0)) {
                    total = details.replynum;
                    mAdapter.setVideoList(details.data);

                } else {
                    if (details.replynum > 0 || curPage == 1) {
                        total = details.replynum;
                    }
                    if (curPage == 1) {
                        mAdapter.clearData();

                    }
                }
            }
            // The title count follows the server total again, which drops any locally added
            // offset.
            totalForShow = total;

            LogInfo.log("ReplyData", "AlbumHalfCommentDetailController old setData total --> " + total);
            if (mTitleView != null) {
                mTitleView.setText(totalForShow + "条回复");
            }
            mAdapter.notifyDataSetChanged();
            mListView.post(new Runnable() {

                @Override
                public void run() {
                    judgeDataState();

                }
            });
        }
    }

    /**
     * Updated on every scroll callback and read when scrolling settles.
     */
    private boolean isReachBottom;

    /**
     * Loads more only when scrolling stops while the last item is visible.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // 判断滚动到底部
            if (isReachBottom && isShowComment) {
                loadMore();
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and the footer, so the footer must be on screen. For
        // example, first 10 plus visible 5 equals 15 rows, which counts as the bottom.
        isReachBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
    }

    /**
     * Fetches only in HASMORE, so scrolling in the NULL or NOMORE state does nothing.
     */
    private void loadMore() {
        if (dataState == DataState.HASMORE) {
            requestReplyList(mCommentDetail);
        }

    }

    /**
     * Returns false only when the final row is visible and its bottom fits within the list's
     * height, meaning the content does not fill the list. A missing child view counts as
     * overflowing.
     */
    private boolean isOverListView() {
        if (mListView == null) {
            return false;
        }

        int bottomPositon = mListView.getLastVisiblePosition();
        View bottomChildView = mListView.getChildAt(bottomPositon);
        if (bottomChildView == null) {
            return true;
        }
        // For example, with 4 rows, last visible index 3, child bottom 500 and list height 800,
        // the result is false and the footer is hidden.
        return bottomPositon == mListView.getCount() - 1 && bottomChildView.getBottom() <= mListView.getHeight() ? false : true;
    }

    /**
     * A total of 0 gives NULL with the "no more" footer, unless local replies exist (totalForShow
     * above 0). A total within the adapter's row count gives NOMORE. A larger total gives HASMORE,
     * advances curPage and shows the loading footer.
     */
    private void judgeDataState() {
        if (total == 0) {
            dataState = DataState.NULL;
            LogInfo.log("ReplyData", "空数据");
            if (totalForShow == 0) {
                allCommentTv.setVisibility(View.GONE);
                listFootView.showNoMoreForReply(getResources().getString(R.string.channel_list_foot_no_more_reply));
            } else {
                allCommentTv.setVisibility(View.VISIBLE);
                listFootView.setVisibility(View.GONE);
            }
        } else if (total <= mAdapter.getCount()) {
            dataState = DataState.NOMORE;
            allCommentTv.setVisibility(View.VISIBLE);
            LogInfo.log("ReplyData", "没有更多");
            if (isOverListView()) {
                listFootView.showNoMoreForReply(getResources().getString(R.string.channel_list_foot_no_more_reply));
            } else {
                listFootView.setVisibility(View.GONE);
            }
        } else {
            allCommentTv.setVisibility(View.VISIBLE);
            // curPage rises every time this branch runs, including re-evaluations that fetch
            // nothing.
            curPage++;
            dataState = DataState.HASMORE;
            LogInfo.log("ReplyData", "加载中...");
            listFootView.showLoading();
        }

    }

    /**
     * Binds the header to the main comment, wires the reply and like controls, and loads the first
     * replies through setData with clearing.
     */
    private void updateDetailView(final CommentDetailBean result) {
        if(result == null) {
            return;
        }

        mAdapter.setOnComentItemListener(this);
        rl_root_layout.setVisibility(View.VISIBLE);
		// The bottom reply button resets replyPos to -1 so the post goes to the main comment, and
		// its hint names the comment's author.
		mReplyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                replyPos = -1;
				replyText(0, mContext.getString(R.string.detail_half_comment_edit_text_hint_reply, result.user.username), "", "", true, false);

			}
		});
		
        // Picks the first non-empty image in the order imgOri, img310, img180, then img. For
        // example, an empty imgOri and an img310 of "a" picks "a".
        String imageUrl = result.img;
        if (TextUtils.isEmpty(result.imgOri)) {
            if (TextUtils.isEmpty(result.img310)) {
                if (TextUtils.isEmpty(result.img180)) {
                    imageUrl = result.img;
                } else {
                    imageUrl = result.img180;
                }
            } else {
                imageUrl = result.img310;
            }
        } else {
            imageUrl = result.imgOri;
        }

        // The string "false" is treated the same as no image.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equalsIgnoreCase("false")) {
            ViewGroup.LayoutParams layoutParams = commentPhotoView.getLayoutParams();
            // The width is the screen width minus 20dp and the height keeps 16:9. For example, a
            // 1080 px screen at 3x density gives 1020 by 573, since 1020*9/16 is rounded down by
            // integer division.
            layoutParams.width = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(20);
            layoutParams.height = layoutParams.width * 9 / 16;
            commentPhotoView.setLayoutParams(layoutParams);
            commentPhotoView.setVisibility(View.VISIBLE);
            ImageDownloader.getInstance().download(commentPhotoView, imageUrl,
                    new ImageDownloader.CustomConfig(BitmapStyle.CORNER, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.letv_dimens_2)));
        } else {
            commentPhotoView.setVisibility(View.GONE);
        }
         ImageDownloader.getInstance().download(userHeadImageView, result.user.photo, R.drawable.bg_head_default,
                new ImageDownloader.CustomConfig(BitmapStyle.ROUND, 0));
        userNickNameTextView.setText(BaseTypeUtils.ensureStringValidate(result.user.username));
        contentTextView.setText(BaseTypeUtils.ensureStringValidate(result.content));
        commitTimeTextView.setText(BaseTypeUtils.ensureStringValidate(result.vtime));
        // Colors the count and icons from the bean and attaches like listeners. isCommentLike true
        // makes a tap like the main comment.
        setLikeView(result.like, result.isLike, true, 0, likeTextView, likeImageView, mCommentPraiseBtn, likeLayoutView);
        final TextView likeView = likeTextView;
        final ImageView likeImage = likeImageView;
        final ImageView likeBottomImage = mCommentPraiseBtn;
        // Reads mCommentDetail rather than result; on the success path both are the same object.
        isLike = mCommentDetail.isLike;
        setData(result, true);
				
		// Replaces the listener that setLikeView just put on likeLayoutView, so this one handles
		// taps and stores actionLike's result in isLike.
		likeLayoutView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLike) {
					String message = TipUtils.getTipMessage("700004", R.string.detail_comment_toast_unlike_play);
					showLetvToast(message);
				} else {
					isLike = actionLike(likeView, true, 0, result.like, likeImage, likeBottomImage);
				}
			}
		});
    }

    /**
     * Checks the network, with the server text for key "500003" as the toast, then opens the
     * keyboard through the fragment's comment controller.
     */
    public void replyText(final int mediaType, final String label, final String type, final String label2, final boolean showEmojiViewOnly, final boolean isFromHotActivity) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(LetvTools.getTextFromServer("500003", mContext.getString(R.string.network_unavailable)));
            return;
        }
        mHalfFragment.getCommentController().showCommentSoftKeyboard(mediaType, label, type, label2, showEmojiViewOnly, isFromHotActivity, false);
    }

    /**
     * Looks up the share window with message 103 once and caches it; sharing happens only when an
     * album is present.
     */
    public void share(final String content) {
        if(mShareWindowProtocol == null) {
        	LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(103));
            if (LeResponseMessage.checkResponseMessageValidity(response, ShareWindowProtocol.class)) {
                mShareWindowProtocol = (ShareWindowProtocol) response.getData();
            }
        }

        if (mShareWindowProtocol != null && mAlbum != null) {
        	ShareConfig.AlbumCommentShareParam param = new ShareConfig.AlbumCommentShareParam(5, mVideo, mAlbum.albumInfo, content);
            mShareWindowProtocol.share(rl_root_layout, param);
        }
    }

	@Override
    public void onCommentItemClickEvent(View item, TextView like, int place, final ImageView praise, final boolean isFromHotActivity) {
    }

    @Override
    public void onCommentEditClickEvent(final int index, final int reset, final boolean isFromHotActivity) {

    }

    /**
     * index points into mCommentDetail.data. The keyboard hint names that reply's author, and
     * replyPos is recorded so a successful post quotes this reply.
     */
    @Override
    public void onReplyItemClickEvent(final View item, final TextView like, final int place, final int index, final String type, final ImageView praise, final boolean isFromHotActivity) {
        ReplyBean mReply = mCommentDetail.data.get(index);
        replyText(BaseApplication.getInstance().getString(R.string.detail_half_comment_edit_text_hint_reply, mReply.user.username), mReply.user.username, type,
                false);
        // Set after the keyboard opens; it is read only when the post is sent and again when it
        // succeeds.
        replyPos = index;
    }
    
    /**
     * 楼中楼回复
     */
    private void replyText(final String label, final String type, final String label2, final boolean isFromHotActivity) {
        replyText(0, label, type, label2, isFromHotActivity, false);
    }

    /**
     * 点击加载更多回复
     */
    @Override
    public void onExpendMoreReplyClickEvent(final int groupPos, final String str, boolean isFromHotActivity) {
        // Loads the next reply page, as scroll load-more does, but without checking DataState.
        requestReplyList(mCommentDetail);
    }

    @Override
    public void onItemLongClickEvent(View view, int groupPos, final int position, boolean isComment) {

        // The popup is shown first, then the copy button is rebound to the text this press refers
        // to: the main comment when isComment is true, otherwise the reply at position.
        showPopupWindow(view);
        if (isComment) {
            copyTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupWin();
                    // The clipboard service is fetched once and cached in mClipBoard.
                    if (mClipBoard == null) {
                        mClipBoard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    mClipBoard.setText(mCommentDetail.content);
                    ToastUtils.showToast(BaseApplication.getInstance().getResources().getString(R.string.detail_comment_toast_copy_play));
                }
            });
        } else {
            final ReplyBean replyItem = mCommentDetail.data.get(position);
            if (replyItem == null)
                return;
            copyTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupWin();
                    if (mClipBoard == null) {
                        mClipBoard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    mClipBoard.setText(replyItem.content);
                    LogInfo.log("CommentDetail", "复制评论到剪贴板:" + replyItem.content);
                    ToastUtils.showToast(BaseApplication.getInstance().getResources().getString(R.string.detail_comment_toast_copy_play));
                }

            });
        }

    }

    @Override
    public void onLogoutLikeClickEvent() {

    }

    /**
     * The popup is built once with the application context. It has an empty BitmapDrawable
     * background, which older PopupWindow versions need for outside taps to dismiss it, and it is
     * focusable and outside-touchable.
     */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            return;
        }

        if (morePopupWindow == null) {
            morePopupWindow = new PopupWindow(BaseApplication.getInstance());
            morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            morePopupWindow.setWidth(UIsUtils.zoomWidth(60));
            morePopupWindow.setHeight(UIsUtils.zoomWidth(40));
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setFocusable(true);
            morePopupWindow.setContentView(popupContentView);
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        LogInfo.log("CommentFlow", "-----------location[1] = " + location[1]);
        // Gravity 0 places it at absolute screen coordinates: x is the anchor's left plus (width
        // minus 40dp)/2, and y is the anchor's top plus half its height minus 60dp. For example,
        // left 0, width 1080, 40dp = 120 gives x 480; top 900, height 200, 60dp = 180 gives y 820.
        morePopupWindow.showAtLocation(anchorView, 0 , (int) (location[0] + (anchorView.getWidth() - UIsUtils.dipToPx(40)) / 2), (int) (location[1] + anchorView.getHeight() / 2 - UIsUtils.dipToPx(60)));
        morePopupWindow.update();
    }

    public void dismissPopupWin() {
        if (morePopupWindow != null) morePopupWindow.dismiss();
    }

    /**
     * A zero count shows empty text and a nonzero one shows getPlayCountsToStr(like); liked items
     * turn red and use the selected icons. The layout listener tests the captured isLike
     * parameter, while the bottom button tests the controller's field.
     */
    private void setLikeView(final int like, final boolean isLike, final boolean isCommentLike, final int replayPos, final TextView likeText, final ImageView likeImage, final ImageView likeBottomImage, final RelativeLayout layout) {
        if (likeText == null)
            return;
        if (like != 0) {
            likeText.setText(BaseTypeUtils.ensureStringValidate(EpisodeUtils.getPlayCountsToStr(like)));
            likeText.setVisibility(View.VISIBLE);
        } else {
            likeText.setText("");
            likeText.setVisibility(View.VISIBLE);
        }

        if (isLike) {
            likeText.setTextColor(mContext.getResources().getColor(R.color.letv_color_FFE42112));
        } else {
            likeText.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff666666));
        }
        if (likeImage != null) {
            if (isLike) {
                likeImage.setImageDrawable(getResources().getDrawable(R.drawable.quick_fav));
            } else {
                likeImage.setImageDrawable(getResources().getDrawable(R.drawable.praise_selector_small));
            }
        }
		if(likeBottomImage != null) {
			if(isLike) {
				likeBottomImage.setImageDrawable(getResources().getDrawable(R.drawable.praise_selected));
            } else {
            	likeBottomImage.setImageDrawable(getResources().getDrawable(R.drawable.praise_selector_big));
            }
        }
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLike) {
                    actionLike(likeText, isCommentLike, replayPos, like, likeImage, likeBottomImage);
                } else {
                    String message = TipUtils.getTipMessage("700004", R.string.detail_comment_toast_unlike_play);
                    showLetvToast(message);
                }
            }
        });
        // The bottom button reads and writes the shared isLike field, so a like from either place
        // blocks later likes from it.
        likeBottomImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AlbumHalfCommentDetailController.this.isLike) {
                    AlbumHalfCommentDetailController.this.isLike = actionLike(likeText, isCommentLike, replayPos, like, likeImage, likeBottomImage);
                } else {
                    String message = TipUtils.getTipMessage("700004", R.string.detail_comment_toast_unlike_play);
                    showLetvToast(message);
                }
            }
        });
    }

    /**
     * One toast is created with the application context and duration 0, then reused with each new
     * message.
     */
    public void showLetvToast(String str) {
        if (mLetvToastPlayerLibs == null) {
            mLetvToastPlayerLibs = new LetvToastPlayerLibs(BaseApplication.getInstance());
            mLetvToastPlayerLibs.setDuration(0);
        }
        mLetvToastPlayerLibs.setErr(false);
        mLetvToastPlayerLibs.setMsg(str);
        mLetvToastPlayerLibs.show();
    }

    /**
     * Updates state before the request: the bean (main comment, or reply at replayPos) is marked
     * liked and its count is incremented, then like+1 is shown and the icons switch. For example,
     * like 99 displays getPlayCountsToStr(100). Returns false only when offline; callers store the
     * result as the like state.
     */
    public boolean actionLike(TextView likeTextView, boolean isComment, int replayPos, int like, final ImageView likeImage, final ImageView likeBottomImage) {
        if (!checkNet()) {
            return false;
        }
        String detailId = "";
        if (mCommentDetail != null) {
            if (isComment) {
                detailId = mCommentDetail._id;
                mCommentDetail.isLike = true;
                mCommentDetail.like++;
            } else {
                detailId = mCommentDetail.data.get(replayPos)._id;
                mCommentDetail.data.get(replayPos).isLike = true;
                mCommentDetail.data.get(replayPos).like++;
            }
        }
        // like is a parameter copy, so incrementing it changes only the displayed number.
        like = like + 1;
        likeTextView.setVisibility(View.VISIBLE);
        likeTextView.setTextColor(mContext.getResources().getColor(R.color.letv_color_FFE42112));
        likeTextView.setText(EpisodeUtils.getPlayCountsToStr(like));
		likeBottomImage.setImageDrawable(getResources().getDrawable(R.drawable.praise_selected));
        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.quick_fav));

        // The request has no parser or callback; the views already show the new state.
        requestCommentLikeTask(detailId, isComment);
        return true;
    }

    /**
     * The offline toast uses the server text for key "100008" when available and otherwise the
     * local string.
     */
    public boolean checkNet() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(LetvTools.getTextFromServer("100008", BaseApplication.getInstance().getString(R.string.network_unavailable)));
            return false;
        }
        return true;
    }

    /**
     * Posts a like for detailId, where isComment tells the server whether it is a main comment or
     * a reply. The request uses no cache and cancels any pending like first.
     */
    public void requestCommentLikeTask(String detailId, boolean isComment) {

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getResources().getString(R.string.network_unavailable));
            return;
        }

        String url = MediaAssetApi.getInstance().getLikeCommentUrl(true);

        Volley.getQueue().cancelWithTag(REQUEST_TAG_COMMENT_LIKE);
        new LetvRequest<CommentLikeBean>(CommentLikeBean.class)
                .setRequestType(RequestManner.NETWORK_ONLY)
                .addPostParams(
                        MediaAssetApi.getInstance().getLikeCommentUrlParams(0, detailId, true, isComment))
                .setUrl(url)
                .setTag(REQUEST_TAG_COMMENT_LIKE)
                .setNeedCheckToken(true)
                .setCache(new VolleyNoCache())
                .add();
    }

    /*-
     * 明星评论
     */
    @SuppressWarnings("unused")
    private void setStarViewVisibility(CommentDetailBean.User user, ImageView iconIV){
    	iconIV.setVisibility(user != null && user.isStar ? View.VISIBLE : View.GONE);
    }
    
    private void setStatueView(int status, ImageView iconIV) {
        if (status == 1) {
        	iconIV.setVisibility(View.VISIBLE);
        	iconIV.setEnabled(true);
        } else if(status == 2) {
        	iconIV.setVisibility(View.VISIBLE);
        	iconIV.setEnabled(false);
        } else {
        	iconIV.setVisibility(View.GONE);
        }
    }
    
    private void setSupportView(String supportType, ImageView praisedIV) {
        if (TextUtils.isEmpty(supportType) || supportType.equals("0")) {
        	praisedIV.setVisibility(View.GONE);
        } else if (supportType.equals("1")) {
        	praisedIV.setVisibility(View.VISIBLE);
        	praisedIV.setEnabled(true);
        } else if (supportType.equals("2")) {
        	praisedIV.setVisibility(View.VISIBLE);
        	praisedIV.setEnabled(false);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the delayed no-network switch from touching views after teardown.
        mHandler.removeMessages(SHOW_NO_NET_DELAY);
        Volley.getQueue().cancelWithTag(REQUEST_TAG_REPLY_COMMENT);
        Volley.getQueue().cancelWithTag(REQUEST_TAG_COMMENT_DETAIL);
        Volley.getQueue().cancelWithTag(REQUEST_TAG_REPLY_LIST);
        Volley.getQueue().cancelWithTag(REQUEST_TAG_COMMENT_LIKE);

        // Clears the static video and album handoff; a later handleIntent needs them set again.
        AlbumCommentDetailActivityConfig.sVideo = null;
        AlbumCommentDetailActivityConfig.sAlbum = null;
        // Removes both message-bus waits, so a late login or phone-binding event does not post a
        // reply.
        LeMessageManager.getInstance().unregisterRx(mLoginSubject);
        LeMessageManager.getInstance().unregisterRx(mBindPhoneSubject);
        unRegisterRxBus();
        if(mShareWindowProtocol != null){
        	mShareWindowProtocol.hideShareDialog();
        }
        mShareWindowProtocol = null;
    }

    @Override
    public void onClick(View v) {
        // Handles only the screenshot time row: it opens the player for pid and vid at htime
        // seconds converted to milliseconds. For example, an htime of 75 gives 75000.
        if (v.getId() == R.id.rl_videoshot_time_layout && mCommentDetail != null) {
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                    new AlbumPlayActivityConfig(mContext).create(mCommentDetail.pid, mCommentDetail.vid, 27, mCommentDetail.htime * 1000L)));
        }
    }

	/**
	 * Keeps one RxBus subscription on the main thread. A ClickEvent with tag 2 tells the adapter
	 * to expand the row at clickPos; other events are ignored.
	 */
	private void registerRxBus() {

		LogInfo.log("RxBus", getClass().getSimpleName() + "注册RxBus");
		if (mSubscription == null) {
			mSubscription = new CompositeSubscription();
		}
		// Returns early when a subscription already exists, so repeated calls never add a
		// duplicate.
		if (mSubscription.hasSubscriptions()) {
			return;
		}
		LogInfo.log("RxBus", getClass().getSimpleName() + "添加RxBus Event");
		mSubscription
				.add(RxBus.getInstance().toObserverable()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Object>() {
							@Override
							public void call(Object o) {
								if (o instanceof RxJavaEvent.ClickEvent) {
									RxJavaEvent.ClickEvent clickEvent = (RxJavaEvent.ClickEvent) o;
									LogInfo.log("ReplyEmoji", "二级评论接到收  ：" + clickEvent.clickPos + " , clickEvent.tag : " + clickEvent.tag);
									if (mAdapter != null && clickEvent.tag == 2) {
										mAdapter.clickShowAllComment(clickEvent.clickPos);
									}
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable e) {
								LogInfo.log("ReplyEmoji", "onError :" + e.getMessage());
								// An error ends an Rx subscription, so it is dropped and a fresh
								// one is registered to keep listening.
								unRegisterRxBus();
								registerRxBus();
							}
						}));
	}

	private void unRegisterRxBus() {
		LogInfo.log("ReplyEmoji", getClass().getSimpleName() + "取消注册RxBus");
		if (mSubscription != null && mSubscription.hasSubscriptions()) {
			mSubscription.unsubscribe();
		}
		// An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so
		// it is nulled and registerRxBus builds a new one.
		mSubscription = null;
	}

    /**
     * setData writes the reply count into this view after each refresh; until it is set, the title
     * update is skipped.
     */
    public void setTitleView(TextView commentCountText) {
        mTitleView = commentCountText;
    }
}
