/*
 * Appends pages of short-video cards to the list shared by the half-screen play page. The
 * constructor takes the fragment's list view, adapter and dashboard views, and adds a footer with
 * a loading view. loadMore requests the next page for the playing video, passing a current video,
 * the adapter's last short video and its last ad id; a successful response is appended to the
 * adapter. lastShortVideo is captured from the adapter just before each append and becomes the
 * current video in the next request. mHandler switches the head controller to its no-network view,
 * and onDestroy cancels the data request by its tag.
 */
package com.letv.android.client.album.half.controller.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumHalfAdapter;
import com.letv.android.client.album.half.controller.AlbumCompositeInterface;
import com.letv.android.client.album.half.widget.HSlowListView;
import com.letv.android.client.album.half.widget.HalfPlaySoftKeyboardFragment;
import com.letv.android.client.album.listener.AlbumHalfStatisticsInterface;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.view.ChannelListFootView;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.ShortVideoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.ShortVideoParser;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;

/**
 * 小视频卡
 */

public class AlbumHalfShortVideoController extends AlbumCompositeInterface implements AlbumHalfStatisticsInterface {



    private int voteStateShot;
    private int[] sendHeadLocation = new int[2];
    private int[] sendOutLocation = new int[2];
    private int curPage = 1;//评论当前页码
    private int total = 0;//评论总数
    private String hintShot;
    private String mPicName;
    private String content;
    private boolean mIsSupportComment = true;
    public boolean isForceAlbumFullScreen = false;
    private String commentId = "";
    private String replyId = "";
    private boolean isReachBottom;//listview是否拉到底部
    private PopupWindow morePopupWindow;
    private View popupContentView;
    private AlbumHalfAdapter adapter;
    private TextView copyTextView;
    private int replyNode;
    private int commentNode;
    private LinearLayout listFootLayout;
    private AlbumHalfShortVideoHeadController mHeadController;
    public ChannelListFootView listFootView;
    private ClipboardManager mClipBoard;
    private TextView mBarCommentNumText;
    public Context context;


    private ImageView mCommentRedDot = null;

    private HSlowListView listView;
    public  HalfPlaySoftKeyboardFragment commentSoftKeyboard;
    private AlbumPlayer mPlayer;
    private boolean isVoteShot;
    public AlbumHalfFragment fragment;


    private static final String TAG = AlbumHalfShortVideoController.class.getSimpleName();
    public static final int HEAD_POSITION = 10000;
    /**
     * request
     */
    private static final String REQUEST_COMMENT_DATA_TAG = "request_shortvideo_data_tag";
    private static final String REQUEST_COMMENT_NUMBER_TAG = "request_comment_number_tag";
    private static final String REQUEST_COMMENT_ADD_COMMENT_TAG = "request_comment_add_comment_tag";
    private static final String REQUEST_COMMENT_ADD_REPLY_TAG = "request_comment_add_reply_tag";

    /**
     * The Handler is built without a looper argument, so it runs on the looper of the thread that
     * created this controller. SHOW_NO_NET_DELAY needs mHeadController to be set through
     * setHalfShortHeadController beforehand.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SHOW_NO_NET_DELAY:
                    // 显示无网络提示
                    mHeadController.setLoadingViewVisible(View.GONE);
                    mHeadController.setEmptyViewVisible(View.GONE);
                    // The no-network view may be absent, so it is shown only when present; the
                    // loading and empty views are hidden either way.
                    if (mHeadController.mNetNullView != null) {
                        mHeadController.mNetNullView.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private static final int REFRESH_DELAY = 1234;
    private static final int SHOW_NO_NET_DELAY = 1235;

    /**
     * initView runs at once, so the fragment's list view, dashboard bar and adapter must already
     * exist when this controller is constructed.
     */
    public AlbumHalfShortVideoController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment);
        this.fragment = fragment;
        this.context = context;
        this.mPlayer = player;
        initView();
    }

    /**
     * Must be called before any SHOW_NO_NET_DELAY message is handled, since the handler
     * dereferences mHeadController.
     */
    public void setHalfShortHeadController(AlbumHalfShortVideoHeadController mHeadController) {
        this.mHeadController = mHeadController;
    }

    private void initView() {
        listView = fragment.getListView();

        mCommentRedDot = fragment.getDashboardBar().getCommentRedDot();
        mBarCommentNumText = fragment.getDashboardBar().getBarCommentNumText();

        listFootView = new ChannelListFootView(context);
        listFootLayout = new LinearLayout(context);
        // The footer starts hidden; requestCommentData shows its loading state, and every network
        // response hides it again.
        listFootView.setVisibility(View.GONE);
        listFootLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listFootLayout.addView(listFootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter = fragment.getAdapter();
        // The footer is added to the fragment's shared list once per controller instance.
        listView.addFooterView(listFootLayout);
    }

    public AlbumHalfShortVideoHeadController getCommentHeadController() {
        return mHeadController;
    }


    /**
     * Each call sends one page request; a pending one with the same tag is cancelled first.
     */
    public void loadMore() {

        requestCommentData();
    }

    /**
     * Drops the page when there is no adapter or no data. It also drops the page when the network
     * is unavailable at the moment the response arrives.
     */
    private void setData(AlbumCardList.ShortVideoListBean mData) {
        if (adapter == null) {
            return;
        }
        if (mData == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            // Captured before the append, so it holds the last item of the previous page; the next
            // request uses it as the current video.
            lastShortVideo = adapter.getLastShortVideo();

            adapter.addShortVideoList(mData.videoList);
            adapter.notifyDataSetChanged();

        }

    }

    public DataState dataState = DataState.NULL;

    public void refreshCommentList() {
        mHandler.sendEmptyMessageDelayed(REFRESH_DELAY, 300);
    }

    public enum DataState {
        NULL, HASMORE, NOMORE
    }


    /**
     * Null until the first successful append. While null, the playing video's ids serve as the
     * current video in requests.
     */
    ShortVideoBean lastShortVideo = null;

    private void requestCommentData() {
        // With no network, only a toast is shown; the footer and any pending request are left as
        // they are.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201",
                    R.string.load_data_no_net));
            return;
        }
        Volley.getQueue().cancelWithTag(REQUEST_COMMENT_DATA_TAG);
        final VideoBean videoBean = fragment.getCurrPlayingVideo();
        // Ids default to empty strings. Numbers become text by concatenation, for example a vid of
        // 123 becomes "123".
        String currentPid = "", currentVid = "", currentCid = "",
                lastPid = "", lastVid = "", lastCid = "", relativeVid = "";
        if (lastShortVideo == null) {
            if (videoBean != null) {//当前视频参数
                currentCid = videoBean.cid + "";
                currentPid = videoBean.pid + "";
                currentVid = videoBean.vid + "";
            }
        } else {
            currentCid = this.lastShortVideo.cid + "";
            currentVid = this.lastShortVideo.vid + "";
            currentPid = this.lastShortVideo.pid + "";
        }
        //最后一个视频参数，添加到请求地址上
        if (adapter != null && adapter.getLastShortVideo() != null) {
            ShortVideoBean lastVideo = adapter.getLastShortVideo();
            lastCid = String.valueOf(lastVideo.cid);
            lastPid = String.valueOf(lastVideo.pid);
            lastVid = String.valueOf(lastVideo.vid);
        }


        // Stays "" when there is no adapter; otherwise it takes whatever the adapter reports.
        String lastAdID = "";
        if (adapter != null) {
            lastAdID = adapter.getLastADID();
        }


        // With no playing video, no request is sent and no loading footer appears, even if
        // lastShortVideo is set.
        if (videoBean != null) {
            listFootView.showLoading();
            new LetvRequest<AlbumCardList.ShortVideoListBean>(AlbumCardList.ShortVideoListBean.class).setTag
                    (REQUEST_COMMENT_DATA_TAG)
                    .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(MediaAssetApi.getInstance()
                    .requestShortVideoListUrl
                            (lastPid, lastVid, lastCid, currentPid, currentVid, currentCid, lastAdID))
                    .setParser(new ShortVideoParser())
                    .setCallback(new SimpleResponse<AlbumCardList.ShortVideoListBean>() {

                        @Override
                        public void onNetworkResponse(VolleyRequest<AlbumCardList.ShortVideoListBean> request, AlbumCardList.ShortVideoListBean response, DataHull hull, VolleyResponse.NetworkResponseState state) {
                            // The footer is hidden for every response state, but only SUCCESS
                            // appends data.
                            listFootView.setVisibility(View.GONE);
                            if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                                setData(response);
                            }
                        }

                    }).add();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listFootView != null) {
            listFootView.destroy();
        }
        // Only the data tag is cancelled here, and the footer view is destroyed before that.
        Volley.getQueue().cancelWithTag(AlbumHalfShortVideoController.REQUEST_COMMENT_DATA_TAG);
    }

    @Override
    public void onChangeVideoInAlbum() {
        super.onChangeVideoInAlbum();
    }


    /**
     * Bundle keys for comment-related extras, such as screenshot return, content, picture name and
     * time, and the vote and comment flags.
     */
    public interface AlbumHalfCommentInterface {
        public static final String BUNDLE_KEY_VIDEOSHOT_RETURN = "comment_videoshot_return";
        public static final String BUNDLE_KEY_COMMENT_CONTENT = "comment_content";
        public static final String BUNDLE_KEY_PIC_NAME = "comment_pic_name";
        public static final String BUNDLE_KEY_PIC_TIMESTEMP = "comment_pic_time";
        public static final String BUNDLE_KEY_VOTE = "bundle_key_vote";
        public static final String BUNDLE_KEY_IS_COMMENT = "is_comment";
        public static final String BUNDLE_KEY_IS_VOTE = "is_vote";
        public static final String BUNDLE_KEY_IS_FROM_BARRAGE = "is_from_barrage";
    }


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
