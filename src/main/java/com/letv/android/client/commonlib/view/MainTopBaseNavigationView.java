/*
 * A top navigation bar whose child views come from the inflated layout; onFinishInflate looks them
 * up by id and sends their clicks to onClick, so the layout must provide each id with the matching
 * view type. setImagesVisibility switches which icons show for the selected tab, then records the
 * tab's statistics page id and repositions the search icon. onClick opens download, play record,
 * search, live booking or VIP filter screens, mostly by dispatching a LeMessage, and reports a
 * statistics action tagged with the current page id. changeTheme restyles the search and filter
 * icons, and replaceLogoLayout swaps the title for a custom view.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.config.LiveBookActivityConfig;
import com.letv.android.client.commonlib.config.MyDownloadActivityConfig;
import com.letv.android.client.commonlib.config.MyPlayRecordActivityConfig;
import com.letv.android.client.commonlib.config.SearchMainActivityConfig;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.BaseApplication;
import com.letv.core.bean.ChannelListBean;
import com.letv.core.bean.channel.ChannelNavigation;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class MainTopBaseNavigationView extends RelativeLayout implements View.OnClickListener {
    protected Context mContext;
    protected TextView mTitleView;
    protected ImageView mSearchView;
    protected ImageView mPlayRecordView;
    protected ImageView mDownloadView;
    protected ImageView mFilterView;
    protected RelativeLayout mHomeSearchLayout;
    protected LinearLayout mDownloadLayout;
    protected ImageView mBookView;
    protected RelativeLayout mReaderLayout;
    protected ImageView mReaderView;
    protected RelativeLayout mSignLayout;
    protected ImageView mSignView;
    /**
     * Holds the home page id until setImagesVisibility selects a tab; the download, play record
     * and search clicks send it with their statistics.
     */
    protected String mCurrentPageId = PageIdConstant.index;

    /**
     * setCurrentPageId maps each of these five values to its own statistics page id.
     */
    public enum TabType {
        HOME, VIP, LIVE, FIND, MINE
    }

    public MainTopBaseNavigationView(Context context) {
        this(context, null);
    }

    public MainTopBaseNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTopBaseNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();

        // Results are cast without null checks; a missing id leads to a NullPointerException when
        // the listeners are set below.
        mSearchView = (ImageView) findViewById(R.id.main_top_nav_search);
        mPlayRecordView = (ImageView) findViewById(R.id.main_top_nav_play_record);
        mDownloadView = (ImageView) findViewById(R.id.main_top_nav_download);
        mBookView = (ImageView) findViewById(R.id.main_top_nav_book);
        mReaderLayout = (RelativeLayout) findViewById(R.id.main_top_nav_frame_reader);
        mReaderView = (ImageView) findViewById(R.id.main_top_nav_reader);
        mSignView = (ImageView) findViewById(R.id.sign_btn);
        mSignLayout = (RelativeLayout) findViewById(R.id.main_top_nav_frame_sign);
        mTitleView = (TextView) findViewById(R.id.main_top_nav_title);
        mHomeSearchLayout = (RelativeLayout) findViewById(R.id.main_top_nav_search_home);
        mDownloadLayout = (LinearLayout) findViewById(R.id.main_top_nav_frame_download);
        mFilterView = (ImageView) findViewById(R.id.main_top_nav_filter);

        // Only these six views send their clicks to onClick.
        mSearchView.setOnClickListener(this);
        mPlayRecordView.setOnClickListener(this);
        mDownloadView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        mHomeSearchLayout.setOnClickListener(this);
        mBookView.setOnClickListener(this);

        // The search layout's background must be a GradientDrawable or the cast throws; its fill
        // color is replaced at runtime.
        GradientDrawable drawable = (GradientDrawable) mHomeSearchLayout.getBackground();
        drawable.setColor(mContext.getResources().getColor(R.color.letv_color_1e999999));
    }

    public void setTitle(int resId) {
        // Each call forces the dark text color and shows the title again, even after
        // replaceLogoLayout hid it.
        mTitleView.setTextColor(getResources().getColor(R.color.letv_color_ff0b0b0b));
        mTitleView.setText(resId);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setImagesVisibility(TabType type) {
        LogInfo.log("jc666", "main nav change tab start! type=" + type.name());
        // For HOME no icon visibility changes; only the page id and search margins are updated.
        if (type != TabType.HOME) {
            mHomeSearchLayout.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mPlayRecordView.setVisibility(View.GONE);
            mSearchView.setImageResource(R.drawable.search_title_normal);
            mDownloadView.setImageResource(R.drawable.download_normal);

            // LIVE hides download and filter and shows booking, VIP shows only the filter, and
            // FIND or MINE show download except in Hong Kong.
            if (type == TabType.LIVE) {
                mDownloadLayout.setVisibility(View.GONE);
                mFilterView.setVisibility(View.GONE);
                mBookView.setVisibility(View.VISIBLE);
            } else if (type == TabType.VIP) {
                mFilterView.setVisibility(View.VISIBLE);
                mDownloadLayout.setVisibility(View.GONE);
                mBookView.setVisibility(View.GONE);
            } else {
                mDownloadLayout.setVisibility(LetvUtils.isInHongKong() ? View.GONE : View.VISIBLE);
                mBookView.setVisibility(View.GONE);
                mFilterView.setVisibility(View.GONE);
            }
        }
        // Updating the page id here makes later click statistics report the newly selected tab.
        setCurrentPageId(type);
        updateNavMagrin(type);
    }

    public void updateNavMagrin(TabType type) {
        // If the minimum screen side is 1080 px and dipToPx(86) gives 258 px, the left margin is
        // 822 px; the Hong Kong layout on non-LIVE tabs uses 42 dp and 6 dp instead of 86 dp and
        // 50 dp.
        if (!LetvUtils.isInHongKong() || type == TabType.LIVE) {
            LayoutParams params = (LayoutParams) mSearchView.getLayoutParams();
            params.setMargins(UIsUtils.getMinScreen() - UIsUtils.dipToPx(86), 0, UIsUtils.dipToPx(50), 0);
            mSearchView.setLayoutParams(params);
        } else {
            LayoutParams params = (LayoutParams) mSearchView.getLayoutParams();
            params.setMargins(UIsUtils.getMinScreen() - UIsUtils.dipToPx(42), 0, UIsUtils.dipToPx(6), 0);
            mSearchView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so the search icon and the home search layout share one
        // branch.
        if (v.getId() == R.id.main_top_nav_download) {
            MyDownloadActivityConfig config = new MyDownloadActivityConfig(mContext);
            // The download screen starts from the config's create(0) result wrapped in a LeMessage
            // with id 1.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, config.create(0)));
            StatisticsUtils.statisticsActionInfo(mContext, mCurrentPageId, "0", "a2", "cache", -1, null);

        } else if (v.getId() == R.id.main_top_nav_play_record) {
            MyPlayRecordActivityConfig.launch(mContext);

            StatisticsUtils.statisticsActionInfo(mContext, mCurrentPageId, "0", "a2", "watchinghistory", -1, null);

        } else if (v.getId() == R.id.main_top_nav_search || v.getId() == R.id.main_top_nav_search_home) {
            goToSeachMainActivity(mCurrentPageId);

        } else if (v.getId() == R.id.main_top_nav_book) {
            // Booking clicks always report under page id "081", not mCurrentPageId.
            StatisticsUtils.statisticsActionInfo(mContext, "081", "0", "a2", "预约", -1, null);

            LiveBookActivityConfig config = new LiveBookActivityConfig(mContext);
            // Unlike the download branch, the config object itself is dispatched without calling
            // create.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, config));

        } else if (v.getId() == R.id.main_top_nav_filter) {
            StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.vipCategoryPage, "0", "a2", "filter", -1, null);

            // Builds a VIP channel and a filter navigation entry, both with id 1000, to open the
            // channel detail screen directly on its filter page.
            ChannelListBean.Channel channel = new ChannelListBean.Channel();
            channel.name = "会员";
            channel.id = 1000;
            ChannelNavigation navStyle = new ChannelNavigation();
            navStyle.cid = 1000;
            navStyle.nameCn = "筛选";
            navStyle.at = 7;
            navStyle.subTitle = 1;
            UIControllerUtils.gotoChannelDetailItemActivity(mContext, channel, false, navStyle, null, "");
        }
    }

    public void replaceLogoLayout(View customLogo) {
        mTitleView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The -1 value is RelativeLayout.TRUE, anchoring the custom logo to the left edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // The right margin is 50 dp in Hong Kong and 91 dp elsewhere, leaving room for the
        // right-hand icons.
        params.rightMargin = UIsUtils.dipToPx(LetvUtils.isInHongKong() ? 50 : 91);
        addView(customLogo, params);
    }

    public void changeTheme(ChannelListBean.ChannelTheme channelTheme) {
        // A null theme restores the bundled search and filter drawables; otherwise both images are
        // loaded from the theme with the bundled drawables as defaults.
        if (channelTheme != null) {
            ImageDownloader.getInstance().download(mSearchView, channelTheme.searchButPic, R.drawable.search_title_normal, ImageView.ScaleType.FIT_XY);
            ImageDownloader.getInstance().download(mFilterView, channelTheme.fiterhButPic, R.drawable.vip_filter, ImageView.ScaleType.FIT_XY);
        } else {
            mSearchView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(R.drawable.search_title_normal));
            mFilterView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(R.drawable.vip_filter));
        }
    }

    /**
     * Each of the five tab types sets its own id; a null type never reaches here because
     * setImagesVisibility reads its name first.
     */
    private void setCurrentPageId(TabType type) {
        if (TabType.VIP == type) {
            mCurrentPageId = PageIdConstant.vipCategoryPage;
        } else if (TabType.LIVE == type) {
            mCurrentPageId = PageIdConstant.onLiveIndexCtegoryPage;
        } else if (TabType.FIND == type) {
            mCurrentPageId = PageIdConstant.byFunPage;
        } else if (TabType.MINE == type) {
            mCurrentPageId = PageIdConstant.myHomePage;
        } else if (TabType.HOME == type) {
            mCurrentPageId = PageIdConstant.index;
        }
    }

    protected void goToSeachMainActivity(String currentPageId) {
        // The stored search words array must have at least three entries; element 2 equal to "2"
        // selects mode 2, any other value, null included, selects 1.
        String[] searchArray = PreferencesManager.getInstance().getSearchWordsInfo();
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(1, new SearchMainActivityConfig(mContext).create("ref＝0101_channel", !TextUtils.equals("2", searchArray[2]) ? 1 : 2)));

        // The stored acrank is added to the statistics extras and then written back unchanged.
        int acrank = PreferencesManager.getInstance().getStatisticsAcrank();
        StatisticsUtils.statisticsActionInfo(mContext, currentPageId, "0", "a2", "searchbox", -1, "sname=" + mContext.getString(R.string.search_name) + "&acrank=" + acrank);
        PreferencesManager.getInstance().setStatisticsAcrank(acrank);
    }
}
