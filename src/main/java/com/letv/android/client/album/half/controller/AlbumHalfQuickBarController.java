/*
 * Runs the quick bar card on the album half-screen page: a row of praise, share and collect
 * buttons built from a page-card layout. setData stores the bar data, page card and type.
 * createParentCloseItemView then inflates the layout, finds the buttons by name and wires their
 * clicks, and onBindParentItemView fills in the praise count and colour. Praise and collect
 * changes come back through two listeners that init registers from the constructor. For the
 * CHANGE_PID_NET_DATA type, a handler message starts a lookup of the current video's collect
 * state, on the server when logged in and in the local favourite store otherwise.
 */
package com.letv.android.client.album.half.controller;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumCollectController;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.QuickBarInfoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.core.view.listener.TouchListenerUtil;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumHalfQuickBarController extends AlbumHalfBaseController<LetvBaseBean, Object> {

    /**
     * Message code the handler answers by reading the collect state again; onDestroy removes any
     * pending one so no lookup starts after teardown.
     */
    private final int UPDATE_FAV = 38;

    /**
     * Type values passed to setData; of these, only CHANGE_PID_NET_DATA is tested here, and it
     * decides whether creating the view starts a collect-state lookup.
     */
    public static final int CHANGE_PID_NET_DATA = 1;
    public static final int CHANGE_PID_CACHE_DATA = 2;
    public static final int CHANGE_ONLY_VID = 3;
    public static final int CHANGE_CONFIG = 4;
    private boolean mFirstIn = true;
    /**
     * Stays -1 until setData stores the caller's type.
     */
    private int mType = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, so
     * featchCollectState runs on that thread and can touch the collect icon.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_FAV) {
                LogInfo.log("AlbumHalfQuickBarController ", " mHandler  handleMessage");
                featchCollectState(getVideoBean());
            }
        }
    };
    /**
     * Holds the praise count and whether the user has praised; the praise listener changes both in
     * place, and a null value makes setContent hide the bar.
     */
    private QuickBarInfoBean mData;
    private LinearLayout mPraise;
    private LinearLayout mShare;
    private ImageView mFavBtn;
    private ImageView mPraiseImageView;
    private TextView mUp;
    private LinearLayout mFavLayout;
    private View mContentView;
    private AlbumPlayActivity mActivity;
    private AlbumCardList.CardArrayList<HomeMetaData> mCardBean;

    /**
     * init runs right away, so the half fragment's dashboard bottom bar and the player's collect
     * controller must already exist when this is built.
     */
    public AlbumHalfQuickBarController(AlbumPlayActivity context, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(context, halfFragment, player);
        mActivity = context;
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(UPDATE_FAV);
    }

    /**
     * Registers the praise and collect listeners; both guard against views that are still null,
     * because either can fire before createParentCloseItemView has found the views.
     */
    public void init() {
        LogInfo.log("AlbumHalfQuickBarController", "AlbumHalfQuickBarController  init ");
        mHalfFragment.getDashboardBottomBar().addPraiseListener(new AlbumHalfDashboardBottomController.AlbumPraiseListener() {
            @Override
            public void setPraise(Boolean isPraise) {

                // Before the data arrives or the views are found, a praise change is ignored.
                if (mData != null & mPraiseImageView != null & mUp != null) {
                    LogInfo.log("AlbumHalfQuickBarController", "mData.up  --> " + mData.upNum);
                    mPraiseImageView.setSelected(isPraise);
                    // Example: upNum 10 and isPraise true gives 11 with upClicked 1, and a later
                    // false gives 10 with upClicked 0; the count is written back to mData so a
                    // later setContent shows the same value.
                    long num = mData.upNum;
                    if (isPraise) {
                        mUp.setTextColor(mContext.getResources().getColor(R.color.letv_color_FFE42112));
                        num += 1;
                        mData.upClicked = 1;
                    } else {
                        mUp.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff666666));
                        num -= 1;
                        mData.upClicked = 0;
                    }
                    mData.upNum = num;
                    LogInfo.log("AlbumHalfQuickBarController", "up_num  --> " + num);
                    // Negative counts are clamped to 0 before formatting; when the formatter
                    // returns an empty string, the plain praise label is shown instead of a
                    // number.
                    String up = EpisodeUtils.getPlayCountsToStrNoZero(Math.max(num, 0));
                    if (TextUtils.isEmpty(up)) {
                        mUp.setText("点赞");
                    } else {
                        mUp.setText("" + up);
                    }
                }
            }
        });
        // Maps the collect state to an icon; any state other than HAS_COLLECTED shows the
        // uncollected icon.
        mPlayer.getCollectController().addCollectListenerForQuickBar(new AlbumCollectController.AlbumCollectListener() {
            @Override
            public void setCollectState(AlbumCollectController.CollectState state) {
                if (mFavBtn == null) {
                    return;
                }
                if (state == AlbumCollectController.CollectState.NOT_COLLECT) {
                    mFavBtn.setImageResource(R.drawable.quick_uncollect);
                } else if (state == AlbumCollectController.CollectState.HAS_COLLECTED) {
                    mFavBtn.setImageResource(R.drawable.quick_collect);
                } else {
                    mFavBtn.setImageResource(R.drawable.quick_uncollect);
                }
            }
        });
    }

    /**
     * Must run before createParentCloseItemView, which reads mPageCard.quickBar and mType;
     * pageCard.quickBar must be non-null here, since its position is read directly.
     */
    public void setData(final QuickBarInfoBean data, AlbumPageCard pageCard, int type) {
        LogInfo.log("AlbumHalfQuickBarController ", " AlbumHalfQuickBarController setData---> type " + type);
        controllerPosition = -1;
        mPageCard = pageCard;
        controllerPosition = mPageCard.quickBar.position;
        mData = data;
        mType = type;
    }

    /**
     * Each bind refreshes the praise text and colour from mData.
     */
    @Override
    public void onBindParentItemView(View view) {
        super.onBindParentItemView(view);
        setContent();
    }

    @Override
    protected View createParentCloseItemView() {
        // Without a page card or quick bar config, an empty view is returned and mContentView
        // stays null, so setContent does nothing for this card.
        if (mPageCard == null || mPageCard.quickBar == null) {
            return new View(mContext);
        }
        mLayoutParser = LayoutParser.from(mContext);
        // The inflated layout is wrapped in a vertical LinearLayout, and the wrapper is what gets
        // returned.
        mContentView = mLayoutParser.inflate(mPageCard.quickBar.layout, null);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mContentView);
        // Each view is looked up by its layout name, with a new view of the expected type as the
        // second argument; the collect row starts INVISIBLE, and this class never shows it again.
        mFavLayout = mLayoutParser.getViewByName("quick_collect_lv", new LinearLayout(mContext));
        mFavLayout.setVisibility(View.INVISIBLE);
        mFavBtn = mLayoutParser.getViewByName("quick_collect", new ImageView(mContext));
        mPraise = mLayoutParser.getViewByName("quick_praise_lv", new LinearLayout(mContext));
        mShare = mLayoutParser.getViewByName("quick_share_lv", new LinearLayout(mContext));
        mPraiseImageView = mLayoutParser.getViewByName("quick_praise", new ImageView(mContext));
        mUp = mLayoutParser.getViewByName("quick_up_tv", new TextView(mContext));
        TouchListenerUtil.setOnTouchListener(mShare);
        // Praise click sends its statistic, then hands the toggle to the dashboard bottom bar; the
        // result comes back through the praise listener set in init, which updates the count and
        // colour.
        mPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtils.statisticsActionInfo(
                        BaseApplication.getInstance().getApplicationContext(),
                        PageIdConstant.halfPlayPage,
                        "0",
                        "h22",
                        "点赞",
                        1,
                        null);
                mHalfFragment.getDashboardBottomBar().praiseClick(false);
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.statisticsActionInfo(
                        BaseApplication.getInstance().getApplicationContext(),
                        PageIdConstant.halfPlayPage,
                        "0",
                        "h22",
                        "0007",
                        2,
                        null);
                // Sharing needs a network; without one a tip toast is shown and nothing is shared.
                if (!NetworkUtils.isNetworkAvailable()) {
                    UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                    return;
                }
                mPlayer.getShareController().share(true);
            }
        });
        // Collect click checks the network, then sends the statistic before collectClick, so the
        // statistic reads the state from before the toggle.
        mFavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                    return;
                }
                statisticsForCollection();
                mPlayer.getCollectController().collectClick();
            }
        });
        LogInfo.log("AlbumHalfQuickBarController", "mHandler.sendEmptyMessageDelayed");

        // Only the net-data type triggers the lookup; the message is queued, so it runs after this
        // method returns and the views have been found.
        if (mType == CHANGE_PID_NET_DATA) {
            mHandler.sendEmptyMessage(UPDATE_FAV);
        }
        return layout;
    }

    /**
     * Reports a collect click with the current video's cid, pid and vid; the action code is "0009"
     * when the video is already collected and "0008" otherwise, and nothing is sent when there is
     * no half fragment, video or collect controller.
     */
    private void statisticsForCollection() {
        AlbumHalfFragment halfFragment = mActivity.getHalfFragment();
        if (halfFragment == null) {
            return;
        }

        VideoBean videoBean = halfFragment.getCurrPlayingVideo();
        if (videoBean == null || mPlayer.getCollectController() == null) {
            return;
        }
        boolean ismIsCollect = mPlayer.getCollectController().ismIsCollect();
        String pid = PageIdConstant.halfPlayPage;
        StatisticsUtils.statisticsActionInfo(
                mActivity,
                pid,
                "0",
                "h22",
                ismIsCollect ? "0009" : "0008",
                4,
                null,
                String.valueOf(videoBean.cid),
                String.valueOf(videoBean.pid),
                String.valueOf(videoBean.vid),
                null,
                null);
    }

    /**
     * Fills the praise count, colour and selected state from mData; it does nothing before the
     * layout is inflated.
     */
    private void setContent() {
        if (mContentView == null) {
            return;
        }
        LogInfo.log("AlbumHalfQuickBarController ", " quickBarController setContent ---> ");
        if (mData != null) {
            String up = EpisodeUtils.getPlayCountsToStrNoZero(Math.max(mData.upNum, 0));
            if (TextUtils.isEmpty(up)) {
                mUp.setText("点赞");
            } else {
                mUp.setText("" + up);
            }
            // upClicked 0 gives grey text and any other value gives red, while the image is
            // selected only when upClicked is exactly 1.
            if (mData.upClicked == 0) {
                mUp.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff666666));
            } else {
                mUp.setTextColor(mContext.getResources().getColor(R.color.letv_color_FFE42112));
            }
            mPraiseImageView.setSelected(mData.upClicked == 1);
        } else {
            // With no data, the whole bar is hidden.
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickItem(LetvBaseBean object, int position) {

    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder holder, LetvBaseBean object, int position) {

    }

    private void statisticsOnclick() {

    }

    @Override
    public void statisticsCardExposure() {

    }

    @Override
    public Object createCardItemHolder(LayoutParser layoutParser, String cardType) {
        return null;

    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<Object> holder, LetvBaseBean object, int position, int cardType) {

    }

    @Override
    public void notifyExpandDataSetChanged() {

    }

    @Override
    public int getGridNumColumns() {
        // This card lays its items out in three columns.
        return 3;
    }

    /**
     * Prefers the half fragment's current video and falls back to the player flow's current video;
     * it returns null when neither has one.
     */
    private VideoBean getVideoBean() {
        VideoBean videoBean = null;
        if (mActivity.getHalfFragment() != null) {
            videoBean = mActivity.getHalfFragment().getCurrPlayingVideo();
        }
        if (videoBean == null && mPlayer.getFlow() != null) {
            videoBean = mPlayer.getFlow().mCurrentPlayingVideo;
        }
        return videoBean;
    }

    /**
     * Does nothing without a video or when both pid and vid are 0. When logged in, it asks the
     * server with pid, vid and 1, but only if a network is available. Otherwise it checks the
     * local favourite store with an album built by generateAlbumNew. Both paths end in
     * initCollect.
     */
    public void featchCollectState(final VideoBean videoBean) {

        if (videoBean == null || (videoBean.pid == 0 && videoBean.vid == 0)) {
            return;
        }
        if (PreferencesManager.getInstance().isLogin()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return;
            }
            DBManager.getInstance().getFavoriteTrace().requestGetIsFavourite(videoBean.pid, videoBean.vid, 1,
                    new SimpleResponse<CodeBean>() {
                        @Override
                        public void onNetworkResponse(VolleyRequest<CodeBean> request, CodeBean result,
                                                      DataHull hull, VolleyResponse.NetworkResponseState state) {
                            // The short-circuit means result is only read after a successful
                            // response; any failure counts as not collected.
                            boolean isCollected = state == VolleyResponse.NetworkResponseState.SUCCESS
                                    && result.isSuccess();
                            initCollect(isCollected);
                        }
                    });

        } else {
            AlbumInfo album = generateAlbumNew();
            // SERIAL_EXECUTOR runs lookups one at a time in submission order, so results are
            // applied in the order they were requested.
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    // A null album counts as not collected.
                    return album != null && DBManager.getInstance().getFavoriteTrace().hasFavoriteTrace(album);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    boolean isCollected = result;
                    initCollect(isCollected);
                }

            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Turns the boolean into HAS_COLLECTED or NOT_COLLECT and sets the icon.
     */
    public void initCollect(boolean hasCollect) {
        LogInfo.log("AlbumHalfQuickBarController", "AlbumHalfQuickBarController -- >  setIsCollect " + hasCollect);
        AlbumCollectController.CollectState state = (hasCollect ?
                AlbumCollectController.CollectState.HAS_COLLECTED : AlbumCollectController.CollectState.NOT_COLLECT);
        initCollectState(state);
    }

    /**
     * Unlike the collect listener, this does not check mFavBtn, so the view must have been created
     * first.
     */
    public void initCollectState(AlbumCollectController.CollectState state) {
        if (state == AlbumCollectController.CollectState.NOT_COLLECT) {
            mFavBtn.setImageResource(R.drawable.quick_uncollect);
        } else if (state == AlbumCollectController.CollectState.HAS_COLLECTED) {
            mFavBtn.setImageResource(R.drawable.quick_collect);
        } else {
            mFavBtn.setImageResource(R.drawable.quick_uncollect);
        }
    }

    @Override
    public View generatePortraitExpandContainerView() {
        return null;
    }

    @Override
    public View generateLandscapeExpandContainerView() {
        return null;
    }

    //获取专辑
    private AlbumInfo generateAlbumNew() {
        // Builds the album used for the local favourite check. With no current video it returns an
        // empty AlbumInfo rather than null. If the half fragment's album is a movie, TV or cartoon
        // with pid above 0, that same object is reused and given type 1. Otherwise a new album is
        // built from the video with type 3, taking its name from nameCn, then title, then pidname.
        AlbumInfo albumInfo = null;
        VideoBean videoBean = null;
        if (mActivity instanceof AlbumPlayActivity) {
            AlbumHalfFragment halfFragment = mActivity.getHalfFragment();
            if (halfFragment != null) {
                albumInfo = halfFragment.getAlbumInfo();
                videoBean = halfFragment.getCurrPlayingVideo();
            }
        }
        if (videoBean == null && mPlayer.getFlow() != null) {
            videoBean = mPlayer.getFlow().mCurrentPlayingVideo;
        }
        AlbumInfo info = new AlbumInfo();
        if (videoBean == null) {
            return info;
        }
        if (albumInfo != null && AlbumInfo.isMovieOrTvOrCartoon(albumInfo.cid) && albumInfo.pid > 0) {
            albumInfo.type = 1;
        } else {
            if (!TextUtils.isEmpty(videoBean.nameCn)) {
                info.nameCn = videoBean.nameCn;
            } else if (!TextUtils.isEmpty(videoBean.title)) {
                info.nameCn = videoBean.title;
            } else {
                info.nameCn = videoBean.pidname;
            }
            info.subTitle = videoBean.subTitle;
            info.pic320_200 = videoBean.pic320_200;
            info.nowEpisodes = videoBean.nowEpisodes;
            info.episode = videoBean.episode;
            info.isEnd = videoBean.isEnd;
            info.starring = videoBean.starring;
            info.type = 3;
            albumInfo = info;
        }
        // In both branches, pid, vid and cid are overwritten with the current video's values,
        // including on the reused half-fragment album.
        albumInfo.pid = videoBean.pid;
        albumInfo.vid = videoBean.vid;
        albumInfo.cid = videoBean.cid;
        return albumInfo;
    }
}
