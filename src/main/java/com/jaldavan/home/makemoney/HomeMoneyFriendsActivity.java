/*
 * Shows a swipeable two-tab pager under a collapsing app bar, with pull-to-refresh, a back button
 * and a button that opens a course video. onCreate sets a PublicLoadLayout page as the content
 * view, then initView binds views and listeners, initData runs, and initViewPage builds the tab
 * navigator and attaches the fragment adapter. initViewPage must run after initView because it
 * uses the tab and ViewPager fields that initView assigns. A pull-to-refresh reruns initData,
 * closes the refresh header at once and posts on the "msg_friends_circle_fresh" LiveEventBus
 * channel so the pages can reload their own content.
 */
package com.jaldavan.home.makemoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldavan.home.HomeVideoActivity;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.adapter.HomeFriendsFragmentAdapter;
import com.jaldavan.home.makemoney.view.AppBarStateChangeListener;
import com.jaldavan.home.makemoney.view.ScaleTransitionPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.commonlib.view.magicindicator.MagicIndicator;
import com.letv.android.client.commonlib.view.magicindicator.ViewPagerHelper;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.letv.core.utils.UIsUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * ARouter path that the strategy fragment's item click builds to open this screen.
 */
@Route(path = "/home/HomeMoneyFriendsActivity")
public class HomeMoneyFriendsActivity extends LetvBaseActivity implements View.OnClickListener {
    public static final String TAG = HomeMoneyFriendsActivity.class.getSimpleName();
    private MagicIndicator mFriendsTab;
    private AppBarLayout mFriendsAppbar;
    private ViewPager mFriendsViewpager;
    private SmartRefreshLayout mFriendsRefreshLayout;
    private ImageView mFriendsIvBack;
    private TextView mFriendsTvCourse;
    private HomeFriendsFragmentAdapter mFriendAdapter;
    private PublicLoadLayout mRootView;
    /**
     * One array drives both the navigator's tab count and titles and the fragment adapter, so tabs
     * and pages stay in step when an entry is added or removed.
     */
    private String[] mFriendsTitle = {"全部", "精华"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load layout wraps the inflated page, so views are still found by findViewById on the
        // activity once it is set as the content view.
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_money_friends_activity, true, 0);
        setContentView(mRootView);
        initView();
        initData();
        initViewPage();
    }


    private void initView() {
        mFriendsTab = (MagicIndicator) findViewById(R.id.friends_tab);
        mFriendsAppbar = (AppBarLayout) findViewById(R.id.friends_appbar);
        mFriendsViewpager = (ViewPager) findViewById(R.id.friends_viewpager);
        mFriendsRefreshLayout = (SmartRefreshLayout) findViewById(R.id.friends_refreshLayout);
        mFriendsIvBack = (ImageView) findViewById(R.id.friends_iv_back);
        mFriendsTvCourse = (TextView) findViewById(R.id.friends_tv_course);
        mFriendsTvCourse.setOnClickListener(this);
        mFriendsIvBack.setOnClickListener(this);
        AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener();
        mAppBarStateChangeListener.setOnStateChangedListener(new AppBarStateChangeListener.OnStateChangedListener() {
            @Override
            public void onCollapsed() {
            }

            @Override
            public void onExpanded() {
            }

            @Override
            public void onInternediate() {
            }

            @Override
            public void onInternediateFromExpand() {

            }

            @Override
            public void onInternediateFromCollapsed() {

            }
        });
        // The listener only receives scroll offsets once it is added to the app bar; without this
        // its state callbacks are never invoked.
        mFriendsAppbar.addOnOffsetChangedListener(mAppBarStateChangeListener);
        mFriendsRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // SmartRefreshLayout takes this height in dp, not pixels.
        mFriendsRefreshLayout.setHeaderHeight(125.0f);// 顶部视图的高度

        mFriendsRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // The refresh is finished right after initData returns, so the header closes
                // without waiting for any page to reload.
                mFriendsRefreshLayout.finishRefresh();
                //刷新子界面圈子数据
                LiveEventBus.get("msg_friends_circle_fresh").post(0);
            }
        });

    }


    private void initData() {
    }


    private void initViewPage() {
        // getActivity returns this activity, so the navigator is built with the activity as its
        // context.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With two titles this yields two tab views, indexes 0 and 1.
                return mFriendsTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mFriendsTitle[index]);
                simplePagerTitleView.setTextSize(18);
                // 51 dp of padding on each side widens every tab's touch area around its text.
                simplePagerTitleView.setPadding(UIsUtils.dipToPx(51.0f), 0, UIsUtils.dipToPx(51.0f), 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#0B0B0B"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the tab's own position, captured per title view, so tapping the
                        // second title selects page 1.
                        mFriendsViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 36 dp width set next, whatever the
                // title's text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIsUtils.dipToPx(36.0f));
                indicator.setLineHeight(UIsUtils.dipToPx(3));// 设置线条的高度
                indicator.setRoundRadius(UIsUtils.dipToPx(0f));// 设置线条弧度
                indicator.setColors(Color.parseColor("#FED80D"));
                return indicator;
            }

            @Override
            public int getNavigatorWidth() {
                return 0;
            }

            @Override
            public int getTitleWidth(int index) {
                return 0;
            }
        });
        mFriendsTab.setNavigator(commonNavigator);
        // Pages are managed by the activity's support FragmentManager and built from the same
        // title array.
        mFriendAdapter = new HomeFriendsFragmentAdapter(getSupportFragmentManager(), mFriendsTitle);
        mFriendsViewpager.setAdapter(mFriendAdapter);
        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // moves the line and recolors the titles; the title click handler covers the other
        // direction.
        ViewPagerHelper.bind(mFriendsTab, mFriendsViewpager);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the course text are registered with this listener in initView,
        // so these two ids are the only cases.
        if (v.getId() == R.id.friends_iv_back) {
            finish();
        } else if (v.getId() == R.id.friends_tv_course) {
            //跳转课程
            Intent intent = new Intent(getActivity(), HomeVideoActivity.class);
            // The video screen reads the address under the "HomeVideoUrl" key, the same key the
            // strategy fragment uses for its video entries.
            intent.putExtra("HomeVideoUrl", "http://static.media.example/video/20210902-11112222_pengyouquangonglue.mp4");
            startActivity(intent);
            // Passing 0 for both animations switches screens without a transition.
            getActivity().overridePendingTransition(0, 0);
        }

    }



}
