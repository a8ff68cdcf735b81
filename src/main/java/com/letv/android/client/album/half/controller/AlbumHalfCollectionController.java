/*
 * Drives a half-screen card of lists: setData stores a list of CollectionListBean entries and
 * sizes the closed card, and each closed item shows only its entry's title. Tapping a closed item
 * records its index in clickedPos and asks the half fragment to expand. The expanded view is a
 * ViewPager with one lazily loaded page fragment per entry, plus a horizontal indicator
 * RecyclerView that is kept in step with the pager in both directions. mList and clickedPos are
 * shared by the closed card, the page fragments and their load listener, so setData must run
 * before the expanded view is built or refreshed. Every exposure and click statistic here is sent
 * with the code "17".
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumExpandCollectionAdapter;
import com.letv.android.client.album.half.adapter.AlbumHalfPagerAdapter;
import com.letv.android.client.album.half.adapter.ExpandCollectionAdapter;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.EpisodeRecyclerAdapter;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.fragement.LazyLoadBaseFragment;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.CollectionListBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The closed card is a RecyclerView of CollectionListBean items, each bound through a
 * CollectionCardViewHolder.
 */
public class AlbumHalfCollectionController extends AlbumHalfRecyclerViewController<CollectionListBean, AlbumHalfCollectionController.CollectionCardViewHolder> {

    /**
     * Bundle key under which generatePagerItemFragment stores each page's index.
     * ExpandRecyclerFragment.createAdapter reads it back to pick the mList entry for that page.
     */
    private static final String EXPAND_PAGE_POSITION = "expand_collection_page_position";

    protected ViewPager mViewPager;
    protected RecyclerView mIndicatorRecyclerView;
    protected AlbumExpandCollectionAdapter mIndicatorAdapter;
    protected AlbumHalfPagerAdapter mViewPagerAdapter;

    private int mHasReviewedVideoCount = 0;
    public Set<String> sExposedSet = new HashSet<>();

    /**
     * Index of the last tapped closed-card item, which refreshExpandView uses as the page to open.
     * It starts at 0, so the first entry shows if the view is expanded before any tap.
     */
    private int clickedPos = 0; //点击位置
    /**
     * Title from the last non-empty setData, sent as the label of the card exposure and
     * closed-item click statistics.
     */
    public String cardTitle = "";

    public AlbumHalfCollectionController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);
        // The inherited onExpendMoreClick is replaced with a listener that does nothing; expansion
        // is started from onClickItem instead.
        onExpendMoreClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }

    public void setData(AlbumCardList.CardArrayList<CollectionListBean> data, AlbumPageCard pageCard, boolean needClearExpandContent) {
        // The position is reset before the empty check, so an empty or null list leaves the
        // controller at -1 while keeping the previous mList.
        controllerPosition = -1;
        if (BaseTypeUtils.isListEmpty(data)) {
            return;
        }
        mList = data;
        controllerPosition = pageCard.collection.position;
        // Uses data.cardStyle, with "518" as the fallback style.
        String cardStyle = StringUtils.getString(data.cardStyle, "518");
        cardTitle = data.cardTitle;
        setCardParams(data.cardRows, cardStyle, "榜单");
        setLayoutParams(pageCard, pageCard.collection, data.size());
        // Has no effect until the expanded view exists; with needClearExpandContent true, the
        // pager pages are rebuilt from the new mList.
        refreshExpandView(needClearExpandContent);
    }

    @Override
    public CollectionCardViewHolder createCardItemHolder(LayoutParser lp, String layout) {
        return new CollectionCardViewHolder(mContext, lp, layout);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<CollectionCardViewHolder> holder, CollectionListBean data, int position) {
        fillData(holder.mCardHolder, data);
    }


    /**
     * Expanded content is bound by the pager's page fragments, not by this hook.
     */
    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<CollectionCardViewHolder> holder, CollectionListBean data, int position, int screenOrientation) {
    }

    @Override
    public void statisticsCardExposure() {
        // Position -1 reports the card as a whole rather than one item.
        if (mHasStatisticsShow) {
            statistics(false, "17", -1, cardTitle, "", false, false);
        }
    }

    @Override
    protected void onClickItem(CollectionListBean data,int position) {
        if (data == null) {
            return;
        }
        // The index is stored before expandMore, so that a later refreshExpandView selects this
        // page and its indicator title.
        clickedPos = position;
        mHalfFragment.expandMore(this);
        // Positions are reported 1-based: tapping item 0 sends 1.
        statistics(true, "17", position+1, cardTitle, "", false, true);
    }


    private void fillData(CollectionCardViewHolder holder, CollectionListBean data) {
        holder.title.setText(data.title);
    }

    /**
     * 配置 RecyclerView
     */
    @Override
    protected void configCloseRecyclerView() {
        super.configCloseRecyclerView();
        int leftDim = UIsUtils.dipToPx(2);
        int rightDim = UIsUtils.dipToPx(10);
        // The extra padding of 2dp left and 10dp right applies only to card style "609".
        if (mCloseRecyclerView != null && "609".equals(mCardStyle)) {
            mCloseRecyclerView.setPadding(leftDim, 0, rightDim, 0);
        }
    }

    //current is vertical
    @Override
    public View generatePortraitExpandContainerView() {
        // The portrait view is inflated and wired once and then reused; later calls only refresh
        // its content.
        if (null == portraitContentView) {
            portraitContentView = UIsUtils.inflate(mContext, R.layout.album_half_expend_collection_layout, null);
            initExpandView(portraitContentView, true);
        }
        refreshExpandView(false);
        return portraitContentView;
    }

    private void initExpandView(View v, boolean isVertical) {
        mViewPager = v.findViewById(R.id.pager);
        // Pages are added to the expand fragment's child fragment manager. The mViewPagerAdapter
        // field is not set here; refreshExpandView reads it back from mViewPager.
        AlbumHalfPagerAdapter viewPagerAdapter = new AlbumHalfPagerAdapter(mHalfFragment.getExpandFragment().getChildFragmentManager(), generatePagerFragmentList());

        mViewPager.setAdapter(viewPagerAdapter);
        //title
        mIndicatorRecyclerView = (RecyclerView) v.findViewById(R.id.recy);
        int indent = UIsUtils.dipToPx(3);
        mIndicatorRecyclerView.setPadding(indent, 0, indent, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Auto-measure lets the horizontal list take its height from its title views.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mIndicatorRecyclerView.setLayoutManager(layoutManager);
        mIndicatorAdapter = new AlbumExpandCollectionAdapter(getContext());
        mIndicatorAdapter.setTitleClickListener(new AlbumExpandCollectionAdapter.TitleClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping an indicator title moves the pager to that page. An index past the page
                // count is ignored.
                if (mViewPager != null && position < mViewPagerAdapter.getCount()) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        // The indicator starts on entry 0; refreshExpandView then moves it to clickedPos.
        if (!BaseTypeUtils.isListEmpty(mList)) {
            //默认显示第一个
            mIndicatorAdapter.setCurPos(0);
            mIndicatorAdapter.setDataList(mList);
        }
        mIndicatorRecyclerView.setAdapter(mIndicatorAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogInfo.log("leiting", "onPageScrolled ----> " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogInfo.log("leiting", "onPageSelected ----> " + position);
                // When the user swipes pages, this moves the indicator highlight, redraws every
                // title so only one shows as selected, and scrolls that title into view.
                if (mIndicatorRecyclerView != null && position <= mIndicatorAdapter.getItemCount()) {
                    mIndicatorAdapter.setCurPos(position);
                    mIndicatorAdapter.notifyDataSetChanged();
                    mIndicatorRecyclerView.scrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Works on the view for the current orientation. It returns without change if that view has
     * not been built or the expand fragment is not attached to an activity.
     */
    void refreshExpandView(boolean needClearContent) {
        View contentView = UIsUtils.isLandscape(mContext) ? landscapeContentView : portraitContentView;
        if (null == contentView) {
            return;
        }
        if (mHalfFragment.getExpandFragment().getActivity() == null) {
            return;
        }
        mViewPagerAdapter = (AlbumHalfPagerAdapter) mViewPager.getAdapter();

        // The cached view of the other orientation is dropped so it is rebuilt with the new data
        // when next generated. The pager gets fresh page fragments, and setting its adapter again
        // makes it reload them.
        if (needClearContent) {
            if (UIsUtils.isLandscape(mContext)) {
                portraitContentView = null;
            } else {
                landscapeContentView = null;
            }

            mViewPagerAdapter.setData(generatePagerFragmentList());
            mViewPager.setAdapter(mViewPagerAdapter);
        }

        int curSelectedPosition = clickedPos;
        mViewPager.setCurrentItem(curSelectedPosition);

        // Redraws the list of the selected page. If that page has not created its adapter yet, the
        // method ends here, before the indicator update.
        LazyLoadBaseFragment<RecyclerView, EpisodeRecyclerAdapter> curPagerFrg = mViewPagerAdapter.getItem(curSelectedPosition);
        if (curPagerFrg != null) {
            EpisodeRecyclerAdapter recyclerAdapter = curPagerFrg.getAdapter();
            if (recyclerAdapter == null) {
                return;
            }
            recyclerAdapter.notifyDataSetChanged();
        }

        // Marks clickedPos as the selected indicator title, matching the page chosen above.
        if (!BaseTypeUtils.isListEmpty(mList)) {
            mIndicatorAdapter.setCurPos(clickedPos);
            mIndicatorAdapter.setDataList(mList);
        }
    }

    /**
     * Builds one fragment per mList entry, titled with that entry's title, and all of them share
     * loadPageDataListener. An empty mList gives an empty page list.
     */
    List<LazyLoadBaseFragment> generatePagerFragmentList() {
        List<LazyLoadBaseFragment> result = new ArrayList<>();
        if (BaseTypeUtils.isListEmpty(mList)) {
            return result;
        }

        for (int i = 0; i < mList.size(); i++) {
            String title = mList.get(i).title;
            LazyLoadBaseFragment<RecyclerView, EpisodeRecyclerAdapter> pageFragment = generatePagerItemFragment(i);
            pageFragment.setLoadPageDataListener(loadPageDataListener);
            pageFragment.setTitle(title);
            result.add(pageFragment);
        }
        return result;
    }

    /**
     * Fills the adapter of the page the pager currently shows. It uses mViewPager's current index,
     * not the page's own argument. For example, with the pager on page 2, it gets
     * mList.get(2).mList as items, the title of entry 2, tab index 2, and entry 2's style as
     * showNum.
     */
    private LazyLoadBaseFragment.LoadPageDataListener loadPageDataListener = new LazyLoadBaseFragment.LoadPageDataListener() {
        @Override
        public void loadPageData() {
            int curSelectedPosition = mViewPager.getCurrentItem();
            LazyLoadBaseFragment<RecyclerView, EpisodeRecyclerAdapter> curPagerFrg = mViewPagerAdapter.getItem(curSelectedPosition);
            ArrayList<CollectionListBean.CollectionBean> data = mList.get(curSelectedPosition)
                    .mList;
            ExpandCollectionAdapter collectionAdapter = (ExpandCollectionAdapter) curPagerFrg.getAdapter();
            collectionAdapter.setList(data);
            int position = curSelectedPosition;
            collectionAdapter.setData(mList.get(position).title, position);
            collectionAdapter.showNum = mList.get(position).style;
        }
    };

    /**
     * Each page stores its index in its arguments and keeps a direct reference to this controller
     * for its view and data.
     */
    protected LazyLoadBaseFragment<RecyclerView, EpisodeRecyclerAdapter> generatePagerItemFragment(int position) {
        LazyLoadBaseFragment<RecyclerView, EpisodeRecyclerAdapter> result = new ExpandRecyclerFragment(AlbumHalfCollectionController.this);
        Bundle arg = new Bundle();
        arg.putInt(EXPAND_PAGE_POSITION, position);
        result.setArguments(arg);
        return result;
    }

    @Override
    protected boolean isShowHeadContent() {
        return false;
    }

    /**
     * Single page of the expanded pager. Its RecyclerView comes from the controller as a vertical
     * list, and its adapter reports item clicks and exposures back through the controller.
     */
    public static class ExpandRecyclerFragment extends LazyLoadBaseFragment<RecyclerView, EpisodeRecyclerAdapter> {

        private AlbumHalfCollectionController mController;
        private AlbumHalfFragment mHalfFragment;

        public ExpandRecyclerFragment() {
        }

        public ExpandRecyclerFragment(AlbumHalfCollectionController controller) {
            mController = controller;
            mHalfFragment = controller.mHalfFragment;
        }

        @Override
        public RecyclerView createContainerView() {
            return mController.generateExpandRecyclerView(CardViewType.LIST_VERTICAL);
        }

        @Override
        public ExpandCollectionAdapter createAdapter() {
            ExpandCollectionAdapter ra = new ExpandCollectionAdapter(getContext());
            final Bundle arg = getArguments();
            // With no arguments the page falls back to entry 0.
            final int position = arg == null ? 0 : arg.getInt(EXPAND_PAGE_POSITION);

            ArrayList<CollectionListBean.CollectionBean> data = mController.mList.get(position).mList;
            ra.setCallback(new ExpandCollectionAdapter.Callback<CollectionListBean.CollectionBean>() {
                @Override
                public void onClickItem(CollectionListBean.CollectionBean data, int position, String title, int tabIndex) {
                    // wzl is the 1-based item index in the list, and the statistics position is
                    // the 1-based tab index. Tapping item 0 on tab 1 reports position 2 with
                    // "wzl=1".
                    String wzl = String.valueOf(position + 1);
                    LogInfo.log("leiting123","onClickItem   ---> "+ title + ",tabIndex  --> "+tabIndex + ",position  --> "+position);
                    mController.statistics(true, "17", tabIndex+1, title, "wzl="+wzl, false, true);

                    // The statistic is sent even when data is null; only the playback launch is
                    // skipped. The item's pid is converted to a long and passed to
                    // AlbumPlayActivityConfig to build the message.
                    if (data != null) {
                        LeMessageManager.getInstance().dispatchMessage(
                                new LeMessage(
                                        1,
                                        new AlbumPlayActivityConfig(getActivity())
                                                .create(BaseTypeUtils.stol(data.pid), 0L,
                                                        0,
                                                        false)
                                )
                        );
                    }
                }

                @Override
                public void onExpose(CollectionListBean.CollectionBean data, int position, String title, int tabIndex) {

                    LogInfo.log("leiting123","onExpose   ---> "+ title + ",tabIndex  --> "+tabIndex + "视频："+data.nameCn);
                    String wzl = String.valueOf(position + 1);
                    // Exposures use the same numbering as clicks, with the exposure flag false.
                    mController.statistics(false, "17", tabIndex+ 1, title, "wzl="+ wzl, false, true);
                }
            });
            return ra;
        }

        @Override
        public View.OnClickListener getRootOnClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the page background closes the expansion only in landscape.
                    if (UIsUtils.isLandscape()) {
                        if (mHalfFragment != null) {
                            mHalfFragment.closeExpand();
                        }
                    }
                }
            };
        }
    }


    /**
     * Only the title view is looked up from the layout; the other fields are not assigned in this
     * constructor.
     */
    public static class CollectionCardViewHolder {

        public RelativeLayout defaultLayout;
        public RelativeLayout titleLayout;
        public TextView title;
        public TextView subTitle;
        public RelativeLayout redLayout;

        public CollectionCardViewHolder(Context context, LayoutParser lp, String layout) {
            // A new TextView is passed as the default view for the "title" name.
            title = lp.getViewByName(layout, "title", new TextView(context));
        }
    }
}
