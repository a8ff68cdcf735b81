/*
 * Builds and drives one content card of the half-screen album detail page, in collapsed form, and
 * supplies the hooks its expanded form needs. setCardParams picks a list or grid style from the
 * card style code, and setLayoutParams prepares a LayoutParser over the page card's item layouts;
 * both must run before getParentItemView inflates the header and the collapsed RecyclerView.
 * convertCardList slices the shared mList into the items the collapsed card shows, and the pin
 * methods keep a horizontal list scrolled to the playing video. Item taps flow through onClickItem
 * into play(), which either switches video in place or dispatches a start-activity message. Viewed
 * vid and pid sets collected during binding feed the card exposure and click statistics, which are
 * sent and cleared when the video changes or the controller is destroyed.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumHalfCloseAdapter;
import com.letv.android.client.album.half.fragment.AlbumHalfExpandFragment;
import com.letv.android.client.album.half.widget.SlidingContentHelpInterface;
import com.letv.android.client.album.half.widget.SlidingRecyclerView;
import com.letv.android.client.album.listener.AlbumHalfStatisticsInterface;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.EndlessRecyclerViewAdapter;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.core.view.listener.TouchListenerUtil;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.datastatistics.util.DataUtils;
import com.letv.download.bean.DownloadVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base for every half-screen card controller: M is the entry type held in mList and shown
 * by the card adapters, E is the per-item holder built by createCardItemHolder. Subclasses provide
 * the grid column count, holder creation and binding for collapsed and expanded items, the click
 * handling, and the landscape and portrait expand containers.
 */
@SuppressWarnings("unchecked")
public abstract class AlbumHalfBaseController<M extends LetvBaseBean, E> extends AlbumCompositeInterface implements AlbumHalfStatisticsInterface {

    /**
     * Row count used when setCardParams receives 0. It caps the collapsed vertical list and,
     * multiplied by the column count, the collapsed grid.
     */
    public static final int LIST_VERTICAL_DEFAULT_RAW_COUNT = 2;

    public static interface BaseColor {
        int COLOR_LETV_MAIN_RED = 0xffe42112;
        int COLOR_DEFAULT = 0xff0b0b0b;
        int COLOR_PLAYED = 0xffa1a1a1;
        int COLOR_FULL_BG = 0xbf000000;
        int COLOR_FULL_BG_NONCOPYRIGHT = 0xD8000000;
        int COLOR_LETV_COLOR_NONCOPYRIGHT = 0xffd2413d;
        int COLOR_LANDSCAPE_DIVIDER = 0x1fffffff;
        /**
         * Both selector lists are loaded from the application resources once, when this interface
         * is first initialised, and are then reused by every holder.
         */
        ColorStateList COLOR_LANDSCAPE_NORMAL_LIST_ITEM_SELECT = BaseApplication.getInstance().getResources().getColorStateList(R.color.play_landscape_item_selector);
        ColorStateList COLOR_PORTRAIT_NORMAL_LIST_ITEM_SELECT = BaseApplication.getInstance().getResources().getColorStateList(R.color.play_portrait_item_selector);
    }

    /**
     * Size of a 3:4 poster when three fit across the short screen side after 30dp of margins.
     */
    public static interface PIC3X4Params {
        /**
         * Worked example: a 1080px short side with 30dp equal to 90px gives (1080 - 90) / 3 =
         * 330px wide and 330 * 4 / 3 = 440px high. The values are computed once, when the
         * interface is initialised.
         */
        int WIDTH = (UIsUtils.getMinScreen() - UIsUtils.dipToPx(30)) / 3;
        int HEIGHT = WIDTH * 4 / 3;
    }

    /**
     * Layout of the collapsed card, chosen by convertRecyclerViewType. GRID also decides whether
     * the expanded view uses a grid item layout.
     */
    public static enum CardViewType {
        LIST_VERTICAL, LIST_HORIZONTAL, GRID
    }

    /**
     * The context is cast to AlbumPlayActivity for half-controller access and for play(); with any
     * other context those paths do nothing.
     */
    protected Context mContext;
    protected AlbumHalfFragment mHalfFragment;//半屏详情页容器
    protected AlbumPlayer mPlayer;

    /**
     * Stays null when setLayoutParams is given a row count of 0; the parent item view is then a
     * blank View.
     */
    protected LayoutParser mLayoutParser;
    protected AlbumPageCard mPageCard;
    /**
     * Card block that names the collapsed layout, the closed-style item map and the expand item
     * styles. In Lebox mode createExpandItemView swaps it for the fragment's grid or list block.
     */
    protected AlbumPageCard.AlbumPageCardBlock mCardBlock;

    // 横屏Expand容器页
    protected View landscapeContentView;
    protected View portraitContentView;

    /**
     * Size of one collapsed item, measured once in measureRecyclerViewItem. Used for the endless
     * adapter's pending height and to centre the playing item.
     */
    protected int mItemWidth;
    protected int mItemHeight;

    protected View mHeadView;
    protected View mHeadContentView;
    protected TextView mHeadTitle;
    protected TextView mHeadSubTitle;
    protected View mHeadMore;
    protected TextView mHeadMoreTitle;
    protected View mHeadMoreTag;
    /**
     * Built only when the layout's root view is a RecyclerView; every method that touches it
     * checks for null first.
     */
    protected RecyclerView mCloseRecyclerView;
    protected EndlessRecyclerViewAdapter mEndLessAdapter;
    protected AlbumHalfCloseAdapter<M, E> mCloseCardAdapter;

    /**
     * Set once the card has been bound into the page. It gates the exposure report in onDestroy
     * and play(), and click-free statistics in statisticsCard.
     */
    protected boolean mHasStatisticsShow = false;
    /**
     * Number of rows the collapsed card shows; never 0 after setCardParams, which replaces 0 with
     * the default of 2.
     */
    private int mCardRawCount;
    protected String mCardStyle;
    protected String mCardTitle;
    /**
     * Stays LIST_HORIZONTAL until setCardParams converts the style code.
     */
    protected CardViewType mRecyclerViewStyle = CardViewType.LIST_HORIZONTAL;

    protected String mSubTitle = "";

    private boolean mIsDestroy;
    /**
     * Full entry list. The collapsed adapter may get a slice of it, so adapter positions must be
     * mapped back through mStartIndex and mHasAdItem.
     */
    protected List<M> mList = new ArrayList<M>();//当前controller所展现出来的视频列表（原始列表）

    /**
     * Index in mList of the first regular item the collapsed card shows. It is recomputed by each
     * convertCardList call and stays 0 for horizontal and grid cards.
     */
    private int mStartIndex; // 起始下标，默认0
    /**
     * True when convertCardList put mList's first element, an ad entry, ahead of the slice at
     * adapter position 0.
     */
    private boolean mHasAdItem;

    /**
     * Ids seen by the user, collected by the append methods and capped at 50 entries each. They
     * are cleared after each exposure report so the next video starts fresh.
     */
    protected Set<Long> mViewedVidSet = new HashSet<>();
    protected Set<Long> mViewedPidSet = new HashSet<>();

    /**
     * Returns null when the controller is hosted by anything other than AlbumPlayActivity, so
     * callers such as playLebox check the result first.
     */
    protected AlbumHalfController getHalfController() {
        if (mContext instanceof AlbumPlayActivity) {
            return ((AlbumPlayActivity) mContext).getHalfController();
        }
        return null;
    }

    public AlbumHalfBaseController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer albumPlayer) {
        super(context, halfFragment);
        mContext = context;
        mHalfFragment = halfFragment;
        mPlayer = albumPlayer;
    }

    /**
     * Sends the pending exposure report before the viewed-id sets are cleared, so the ids
     * collected so far are still in it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        if (mHasStatisticsShow) {
            statisticsCardExposure();
        }
        mViewedVidSet.clear();
        mViewedPidSet.clear();
    }

    /**
     * Must run before the views are built: the style it sets decides the layout manager, the list
     * slice and the expand rule. Example: setCardParams(0, "109", t) stores 2 rows and GRID.
     */
    protected void setCardParams(int rowCount, String cardStyle, String cardTitle) {
        mCardRawCount = rowCount == 0 ? LIST_VERTICAL_DEFAULT_RAW_COUNT : rowCount;
        mCardStyle = cardStyle;
        mCardTitle = cardTitle;
        mRecyclerViewStyle = convertRecyclerViewType();
    }

    protected boolean isShowHeadContent() {
        return true;
    }

    /**
     * Does nothing when the page, the block or the page's general card is missing, which leaves
     * the previous parser and block in place.
     */
    protected void setLayoutParams(final AlbumPageCard page, AlbumPageCard.AlbumPageCardBlock block, int rowCount) {
        if (page == null || block == null || page.generalCard == null) {
            return;
        }
        mCardBlock = block;
        mPageCard = page;
        if (rowCount == 0) {
            mLayoutParser = null;
        } else {
            // The include callback resolves include ids against the general card's item map and
            // yields an empty layout string for unknown ids.
            mLayoutParser = LayoutParser.from(mContext, new LayoutParser.IncludeCallback() {
                @Override
                public String getIncludeLayout(String includeId) {
                    return BaseTypeUtils.isMapContainsKey(page.generalCard.itemMap, includeId) ? page.generalCard.itemMap.get(includeId) : "";
                }
            });
        }
    }

    public boolean isGridOnExpand() {
        return mRecyclerViewStyle == CardViewType.GRID;
    }

    public boolean isHorizontalOnClose() {
        return mRecyclerViewStyle == CardViewType.LIST_HORIZONTAL;
    }

    /**
     * A recycled convertView is returned as is, so the header and RecyclerView are built only when
     * no view exists yet.
     */
    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? createParentCloseItemView() : convertView;
    }

    /**
     * Marks the card as shown, which enables the exposure and card statistics reports from now on.
     */
    @Override
    public void onBindParentItemView(View view) {
        super.onBindParentItemView(view);
        mHasStatisticsShow = true;
    }

    /**
     * Inflates the card block layout, wires the header and, when the root is a RecyclerView, the
     * collapsed list. Without a block or parser it returns an empty View and no field below is
     * set.
     */
    protected View createParentCloseItemView() {
        if (mCardBlock == null || mLayoutParser == null) {
            return new View(mContext);
        }
        View view = mLayoutParser.inflate(mCardBlock.layout, null);

        // find views
        mHeadView = mLayoutParser.getViewByName("header", "head_layout", new TextView(mContext));
        // Each lookup passes a fresh detached view as the fallback argument, so the header fields
        // can be used below without null checks.
        mHeadContentView = mLayoutParser.getViewByName("header", "content_frame", new View(mContext));
        mHeadTitle = mLayoutParser.getViewByName("header", "title", new TextView(mContext));
        mHeadSubTitle = mLayoutParser.getViewByName("header", "subtitle", new TextView(mContext));
        mHeadMore = mLayoutParser.getViewByName("header", "more", new TextView(mContext));
        mHeadMoreTitle = mLayoutParser.getViewByName("header", "more_num", new TextView(mContext));
        mHeadMoreTag = mLayoutParser.getViewByName("header", "more_tag", new View(mContext));

        // The header title is fixed at 15dp, whatever size the card layout declares.
        mHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        configHeaderTitle();
        configHeaderMore();
        mHeadContentView.setVisibility(isShowHeadContent() ? View.VISIBLE : View.GONE);
        // Tapping anywhere on the header runs onExpendMoreClick, which expands only when
        // isAbleExpand() allows it.
        mHeadView.setOnClickListener(onExpendMoreClick);
        TouchListenerUtil.setOnTouchListener(mHeadView, mHeadMore);
        updateHeadMoreVisibility();

        View root = mLayoutParser.getViewByName("root", null);
        if (root instanceof RecyclerView) {
            mCloseRecyclerView = (RecyclerView) root;
            // This must run before setPendingHeight: it ends in measureRecyclerViewItem, which
            // fills mItemHeight.
            configCloseRecyclerView();

            mCloseCardAdapter = new AlbumHalfCloseAdapter<M, E>(this, mCloseRecyclerView);
            mEndLessAdapter = new EndlessRecyclerViewAdapter(getContext(), mCloseCardAdapter);
            mEndLessAdapter.setPendingHeight(mItemHeight);// 提前设置


            // initEndless is overridable, so a subclass can turn appending on before the adapter
            // is attached.
            initEndless();

            mCloseRecyclerView.setAdapter(mEndLessAdapter);
            // The adapter gets the visible slice, not mList itself, for vertical and grid cards.
            List<M> convertList = convertCardList();
            mCloseCardAdapter.setList(convertList);
            mCloseCardAdapter.setOnItemClickListener(new PageCardRecyclerAdapter.OnItemClickListener<M>() {
                @Override
                public void onItemClick(M m, int position) {
                    calcClickCardItemMarginLeft(position);
                    // Maps the tapped adapter position back to an mList index. Example: with
                    // mStartIndex 3 and an ad item, the slice is [mList[0], mList[3], mList[4]];
                    // position 0 gives 0 and position 1 gives 1 + 3 - 1 = 3. Without an ad item,
                    // position 1 gives 4.
                    onClickItem(m, mHasAdItem ? (position == 0 ? 0 : position + mStartIndex - 1) : position + mStartIndex);
                }
            });
            // Runs after the list is set so the scroll targets an item that exists.
            pinPlayingVideoCenterPosition();
        }
        findParentCloseItemCustomView();
        return view;
    }

    /**
     * Empty hook that runs after the header and list are built; subclasses override it to look up
     * their own extra views.
     */
    protected void findParentCloseItemCustomView() {
    }

    /**
     * By default the endless adapter appends nothing at either end, so the card shows only the
     * list it was given.
     */
    protected void initEndless() {
        if (mEndLessAdapter != null) {
            mEndLessAdapter.setKeepOnAppendingBefore(false);
            mEndLessAdapter.setKeepOnAppendingAfter(false);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the header layout steady whether or not the card can
     * expand. Both views must already exist, so call this only after createParentCloseItemView.
     */
    void updateHeadMoreVisibility() {
        mHeadMoreTag.setVisibility(isAbleExpand() ? View.VISIBLE : View.INVISIBLE);
        mHeadMoreTitle.setVisibility(!isAbleExpand() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Scrolls the page to this card only when the controller has a position and mList contains the
     * playing video. The selection is posted through ThreadManager's handler, so it runs later
     * rather than inside the current call.
     */
    public void pinTopWhenSelected() {
        if (controllerPosition != -1 && mHalfFragment.getPlayingPositionOfList(mList) != -1) {
            ThreadManager.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int indexOfControllerList = mHalfFragment.getIndexOfControllerList(AlbumHalfBaseController.this);
                    mHalfFragment.setSelection(indexOfControllerList);
                }
            });
        }
    }

    /**
     * 定位到当前播放视频（列表前中间）
     */
    private void pinPlayingVideoCenterPosition() {
        // Only horizontal cards with a built list and adapter are pinned; vertical and grid cards
        // show their slice as is.
        if (mRecyclerViewStyle != CardViewType.LIST_HORIZONTAL || mCloseRecyclerView == null || mCloseCardAdapter == null) {
            return;
        }
        // 获取在当前list中的位置索引
        int position = Math.max(mHalfFragment.getPlayingPositionOfList(mList), 0);
        // When no item is playing, the position falls back to 0. With a 1080px short side, 300px
        // items and a 6dp margin of 18px, the offset is 540 - 150 - 18 = 372px, which puts the
        // item's centre near the screen centre.
        if (mCloseRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) mCloseRecyclerView.getLayoutManager();
            String className = AlbumHalfBaseController.this.getClass().getSimpleName();
            LogInfo.log("songhang", "---------- " + className + " 定位到当前播放视频到center位置 ----------");
            int mItemMargin = UIsUtils.dipToPx(6);
            // The index gains one when getBeforeAble() is true, the same shift
            // calcClickCardItemMarginLeft applies, so both use the same adapter positions.
            position = mEndLessAdapter.getBeforeAble() ? position + 1 : position;
            manager.scrollToPositionWithOffset(position, (UIsUtils.getMinScreen() / 2 - mItemWidth / 2) - mItemMargin);
        }
    }

    /**
     * 定位到收起前用户点击视频所在的位置
     */
    private void pinPlayingVideoOnClickPosition() {
        // Counterpart of pinPlayingVideoCenterPosition. It restores the left offset recorded when
        // the user tapped an item, so the collapsed card looks the same after the expanded view
        // closes.
        if (mRecyclerViewStyle != CardViewType.LIST_HORIZONTAL || mCloseRecyclerView == null || mEndLessAdapter == null) {
            return;
        }
        if (mCloseRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) mCloseRecyclerView.getLayoutManager();
            // 获取在当前list中的位置索引
            int position = mHalfFragment.getPlayingPositionOfList(mList);
            String className = AlbumHalfBaseController.this.getClass().getSimpleName();
            LogInfo.log("songhang", "********** " + className + " 定位当前播放视频在原始Origin点击位置 *********");
            int mItemMargin = UIsUtils.dipToPx(6);
            // There is no clamp to 0 here; the playing position is used as returned.
            position = mEndLessAdapter.getBeforeAble() ? position + 1 : position;
            manager.scrollToPositionWithOffset(position, ((int) clickCardItemMarginLeft) - mItemMargin);
        }
    }

    /**
     * Left x of the last tapped collapsed item inside the RecyclerView. It keeps its old value if
     * the tapped view can no longer be found.
     */
    protected float clickCardItemMarginLeft;

    /**
     * 根据点击点获取相对于RecyclerView完全可见左上角的距离
     */
    private void calcClickCardItemMarginLeft(int position) {
        if (mEndLessAdapter != null && mCloseRecyclerView != null) {
            if (mEndLessAdapter.getBeforeAble()) {
                position += 1;
            }
            if (mCloseRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) mCloseRecyclerView.getLayoutManager();
                View itemView = manager.findViewByPosition(position);
                if (itemView == null) {
                    return;
                }
                clickCardItemMarginLeft = itemView.getX();
            }
        }
    }

    /**
     * May set a null title if setCardParams was never called.
     */
    private void configHeaderTitle() {
        mHeadTitle.setText(mCardTitle);
    }

    /**
     * Shows the "more" header only when there are entries. It never hides it again, so a list that
     * later becomes empty leaves it visible.
     */
    protected void configHeaderMore() {
        if (mHeadMore == null || mHeadMoreTitle == null) {
            return;
        }
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        mHeadMore.setVisibility(View.VISIBLE);
    }

    /**
     * Called on every data change, so a new layout manager and padding are set each time to match
     * the current style. Clip flags are off so items can draw into the padding.
     */
    protected void configCloseRecyclerView() {
        if (mCloseRecyclerView == null) {
            return;
        }
        int sidePadding = UIsUtils.dipToPx(8);
        int sidePadding3 = UIsUtils.dipToPx(7.5f);
        int bottomPadding = UIsUtils.dipToPx(24);
        int bottomPadding2 = UIsUtils.dipToPx(22);
        int bottomPadding3 = UIsUtils.dipToPx(20);
        mCloseRecyclerView.setClipToPadding(false);
        mCloseRecyclerView.setClipChildren(false);

        if (mRecyclerViewStyle == CardViewType.LIST_HORIZONTAL) {
            mCloseRecyclerView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCloseRecyclerView.setLayoutManager(layoutManager);
        } else if (mRecyclerViewStyle == CardViewType.LIST_VERTICAL) {
            mCloseRecyclerView.setPadding(0, 0, 0, bottomPadding2);
            // Vertical and grid cards never scroll on their own: they lay out all their rows and
            // leave scrolling to the page that contains the card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCloseRecyclerView.setLayoutManager(layoutManager);
        } else {
            mCloseRecyclerView.setPadding(sidePadding3, 0, sidePadding3, bottomPadding3);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, getGridNumColumns()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setAutoMeasureEnabled(true);
            mCloseRecyclerView.setLayoutManager(layoutManager);
        }
        // Measuring here means any reconfiguration also fills mItemWidth and mItemHeight if they
        // are still 0.
        measureRecyclerViewItem();
    }

    /**
     * Inflates one collapsed item from the layout named by the card's closed style. Missing card
     * data gives a blank View. A view without layout params gets full-width, wrap-height
     * RecyclerView params so the adapter can use it directly.
     */
    public View createCloseItemView(LayoutParser parser) {
        View view;
        if (mPageCard == null || mCardBlock == null || mPageCard.generalCard == null) {
            view = new View(mContext);
        } else {
            String block = getCardItemBlockName();
            view = parser.inflate(
                    BaseTypeUtils.isMapContainsKey(mPageCard.generalCard.itemMap, block) ? mPageCard.generalCard.itemMap.get(block) : "", null);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * Inflates one expanded item. In Lebox mode the page card comes from the fragment, and the
     * block is the grid card for AlbumHalfGridController and the list card otherwise. GRID style
     * picks the block's expandStyleGrid layout, other styles expandStyleList.
     */
    public View createExpandItemView(LayoutParser parser) {

        if (mHalfFragment.isLebox()) {
            mPageCard = mHalfFragment.getPageCard();
            if (mPageCard != null) {
                mCardBlock = this instanceof AlbumHalfGridController ? mPageCard.gridCard : mPageCard.listCard;
            }
        }

        View view;
        if (mPageCard == null || mCardBlock == null || mPageCard.generalCard == null) {
            view = new View(mContext);
        } else {
            String item;
            String gridBlock = mCardBlock.expandStyleList;
            if (isGridOnExpand()) {
                gridBlock = mCardBlock.expandStyleGrid;
            }
            item = BaseTypeUtils.isMapContainsKey(mPageCard.generalCard.itemMap, gridBlock) ? mPageCard.generalCard.itemMap.get(gridBlock) : "";
            view = parser.inflate(item, null);
        }
        // Unlike the collapsed item, any layout params from inflation are always replaced here.
        view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Maps the card style code to a collapsed layout. A null style or any code not listed falls
     * back to LIST_HORIZONTAL.
     */
    private CardViewType convertRecyclerViewType() {
        if (mCardStyle != null)
            switch (mCardStyle) {
                case "135":
                case "137":
                case "314":
                case "140":
                case "106":
                case "115":
                case "133":
                case "131":
                case "163":
                case "129":
                case "127":
                case "269":
                case "270":
                case "317":
                case "454":
                    return CardViewType.LIST_VERTICAL;
                case "125":
                case "124":
                case "126":
                case "128":
                case "134":
                case "136":
                case "313":
                case "138":
                case "114":
                case "132":
                case "116":
                case "130":
                case "484":
                    return CardViewType.LIST_HORIZONTAL;
                case "109":
                case "304":
                case "315":
                case "141":
                case "108":
                    return CardViewType.GRID;
            }
        return CardViewType.LIST_HORIZONTAL;
    }

    /**
     * 获取在半屏卡片中真实要显示的数据列表<br>
     * 横向：全部<br>
     * 竖向：从当前播放item的前一个开始，取mCardRawCount个<br>
     * grid：只取gridColumn * card row的数据
     */
    private List<M> convertCardList() {
        // Also resets mHasAdItem and mStartIndex, which the item click mapping reads, so the slice
        // and the index mapping always come from the same call.
        List<M> cardList = new ArrayList<M>();
        mHasAdItem = false;
        if (BaseTypeUtils.isListEmpty(mList)) {
            return cardList;
        }
        switch (mRecyclerViewStyle) {
            case LIST_VERTICAL:
                // Example with 10 entries and 2 rows: playing index 5 gives start 4 and shows
                // items 4 to 5; playing index 9 gives start min(8, 8) = 8 and shows 8 to 9; no
                // playing item gives start 0.
                mStartIndex = Math.max(mHalfFragment.getPlayingPositionOfList(mList) - 1, 0);
                mStartIndex = Math.min(mStartIndex, Math.max(mList.size() - mCardRawCount, 0));
                int endIndex = Math.min(mStartIndex + mCardRawCount, mList.size());
                // The slice is a view on a copy, so later changes to mList do not show through it.
                cardList = new ArrayList<>(mList).subList(mStartIndex, endIndex);
                // The ad entry is prepended only when the slice does not already start at 0, the
                // first entry is a VideoBean and its adPosId is non-empty.
                if (!(mStartIndex == 0 || !(mList.get(0) instanceof VideoBean)) && !TextUtils.isEmpty(((VideoBean) mList.get(0)).adPosId)) {
                    LogInfo.log("leiting9231", "convertCardList  有广告");
                    cardList.add(0, mList.get(0));
                    mHasAdItem = true;
                }
                break;
            case LIST_HORIZONTAL:
                mStartIndex = 0;
                // Horizontal cards share mList itself with the adapter.
                cardList = mList;
                break;
            case GRID:
                mStartIndex = 0;
                // Example: 2 rows of 3 columns show at most the first 6 entries.
                endIndex = Math.min(mList.size(), mCardRawCount * getGridNumColumns());
                cardList = new ArrayList<>(mList).subList(0, endIndex);
                break;
        }
        return cardList;
    }

    /**
     * Column count for the grid style, used for the collapsed slice, the expand rule and both grid
     * layout managers.
     */
    public abstract int getGridNumColumns();

    /**
     * Decides whether the header offers expansion. Grid cards need more entries than fit in
     * columns * rows, horizontal lists more than 2, vertical lists more than 3. Example: 7 entries
     * in a 3-column, 2-row grid can expand; 6 cannot.
     */
    protected boolean isAbleExpand() {
        int size = BaseTypeUtils.getListSize(mList);
        switch (mRecyclerViewStyle) {
            case GRID:
                return size > getGridNumColumns() * mCardRawCount;
            case LIST_HORIZONTAL:
                return size > 2;
            case LIST_VERTICAL:
                return size > 3;
            default:
                LogInfo.log("songhang", "isAbleExpand() mRecyclerViewStyle" + " 类型不存在");
                return false;
        }
    }

    public abstract View generateLandscapeExpandContainerView();

    public abstract View generatePortraitExpandContainerView();

    public abstract void notifyExpandDataSetChanged();

    /**
     * Set only by onDestroy; subclasses check it to skip work that finishes after teardown.
     */
    protected boolean isDestroy() {
        return mIsDestroy;
    }

    public Context getContext() {
        return mContext;
    }

    public AlbumPageCard getPageCard() {
        return mPageCard;
    }

    public String getTitle() {
        return mCardTitle;
    }

    /**
     * Builds a period subtitle. A finished album (isEnd == 1) shows its platform video info.
     * Otherwise nowEpisodes is shown, with dashes inserted when it has 8 or more characters, and
     * an empty value gives an empty string.
     */
    protected static String convertPeriodsSubTitle(Context context, AlbumInfo data) {
        if (context == null || data == null) {
            return "";
        }
        if (data.isEnd == 1) {
            return String.format(context.getString(R.string.detailplay_half_week_update_over), "" + data.platformVideoInfo);
        } else {
            String nowEpisodes = data.nowEpisodes;
            if (!TextUtils.isEmpty(nowEpisodes)) {
                if (nowEpisodes.length() >= 8) {
                    StringBuilder sb = new StringBuilder(nowEpisodes);
                    // The second insert counts the dash just added. Example: "12345678" becomes
                    // "1234-5678", then "1234-56-78".
                    sb.insert(4, "-");
                    sb.insert(7, "-");
                    return String.format(context.getString(R.string.tvshow_channel_list_currcount), sb.toString());
                } else {
                    return String.format(context.getString(R.string.tvshow_channel_list_currcount), nowEpisodes);
                }
            } else {
                return "";
            }
        }
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public abstract E createCardItemHolder(LayoutParser layoutParser, String item);

    public abstract void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<E> holder, M entry, int position);

    public abstract void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<E> holder, M entry, int position, int columnPixels);

    protected abstract void onClickItem(M entry, int position);

    /**
     * Looks up the closed item layout name for the current style; it is null when the map has no
     * entry for that style.
     */
    public String getCardItemBlockName() {
        if (mCardBlock == null) {
            return "";
        }
        return mCardBlock.closedStyleMap.get(mCardStyle);
    }

    /**
     * Builds a fresh expanded list with the sliding layout manager the style calls for. Only GRID
     * and LIST_VERTICAL get a layout manager here.
     */
    public RecyclerView generateExpandRecyclerView(CardViewType style) {
        RecyclerView recyclerView = new SlidingRecyclerView(mContext);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (style == CardViewType.GRID) {
            SlidingRecyclerView.SlidingGridLayoutManger layoutManager;
            int gridNumColumns = getGridNumColumns();
            // Only a 3-column grid gets 6dp side padding in portrait; landscape settings below
            // override the padding.
            if (gridNumColumns == 3) {
                int padding = UIsUtils.dipToPx(6);
                recyclerView.setPadding(padding, 0, padding, 0);
            }
            layoutManager = new SlidingRecyclerView.SlidingGridLayoutManger(mContext, gridNumColumns);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
        } else if (style == CardViewType.LIST_VERTICAL) {
            SlidingRecyclerView.SlidingLinearLayoutManger layoutManager;
            layoutManager = new SlidingRecyclerView.SlidingLinearLayoutManger(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        // 横屏Expanded设置
        if (UIsUtils.isLandscape()) {
            // In landscape, grids drop all padding. Lists get 10dp sides and close the expanded
            // view when the empty area is tapped.
            if (style == CardViewType.GRID) {
                int bottomPadding = BaseApplication.getInstance().hasNavigationBar() ? BaseApplication.getInstance().getNavigationBarLandscapeWidth() : 0;
                recyclerView.setPadding(0, 0, 0, 0);
            } else {
                int padding = UIsUtils.dipToPx(10);
                recyclerView.setPadding(padding, 0, padding, 0);
                recyclerView.setOnClickListener(getLandscapeExpandViewOnClickListener());
            }
        }
        // Links the list's edge events to the expand fragment's sliding layout when that fragment
        // exists, so the sliding panel can react when the list reaches a border.
        bindSlidingLayout((SlidingContentHelpInterface) recyclerView);
        return recyclerView;
    }

    /**
     * 绑定SlidingLayout
     */
    private void bindSlidingLayout(SlidingContentHelpInterface schi) {
        if (schi == null) {
            return;
        }
        AlbumHalfExpandFragment expandFragment = mHalfFragment.getExpandFragment();
        if (expandFragment != null) {
            schi.setOnBorderListener(expandFragment.getSlidingLayout());
        }
    }

    /**
     * Refreshes the card, then re-centres the playing item in a horizontal list.
     */
    void notifyCardDataSetChangedAndPinCenter() {
        notifyCardDataSetChanged();
        pinPlayingVideoCenterPosition();
    }

    /**
     * Refreshes the card, then restores the offset recorded at the last tap instead of centring.
     */
    void notifyCardDataSetChangedAndPinOrigin() {
        notifyCardDataSetChanged();
        pinPlayingVideoOnClickPosition();
    }

    /**
     * 若不展开，走该方法，通知数据改变
     */
    public void notifyCardDataSetChanged() {
        // The header is refreshed only after createParentCloseItemView has built it.
        if (mHeadTitle != null) {
            configHeaderTitle();
            configHeaderMore();
        }
        configCloseRecyclerView();
        if (mCloseCardAdapter != null) {
            mCloseCardAdapter.setList(convertCardList());
        }

        // The expanded view is refreshed only for cards large enough to expand.
        if (isAbleExpand()) {
            notifyExpandDataSetChanged();
        }
    }

    /**
     * 若展开，屏蔽卡片，直接通知mCloseCardAdapter数据改变
     */
    public void notifyCloseAdapterSetChanged() {
        if (mCloseCardAdapter != null) {
            mCloseCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Measures a sample collapsed item with unspecified size specs, and only while either size is
     * still 0, so the first result is kept for the controller's lifetime.
     */
    protected void measureRecyclerViewItem() {
        View view = createCloseItemView(LayoutParser.from(mContext));
        if (mItemWidth == 0 || mItemHeight == 0) {
            view.measure(0, 0);
            mItemHeight = view.getMeasuredHeight();
            mItemWidth = view.getMeasuredWidth();
        }
    }

    /**
     * Hands Lebox playback to the activity's half controller; nothing happens outside
     * AlbumPlayActivity.
     */
    protected void playLebox(LeboxVideoBean bean) {
        if (getHalfController() != null) {
            getHalfController().playLebox(bean);
        }
    }

    protected void play(LetvBaseBean baseBean) {
        // Defaults are ref 25, not as a new album, skip a re-click on the playing video, and no forced
        // default player.
        play(baseBean, 25, false, true, false);
    }

    /**
     * Same defaults as play(bean), except the caller decides whether to start the item as a new
     * album.
     */
    protected void play(LetvBaseBean baseBean, boolean playAsNewAlbum) {
        play(baseBean, 25, playAsNewAlbum, true, false);
    }

    protected void play(LetvBaseBean baseBean, int ref, boolean playAsNewAlbum, boolean skipSelf, boolean switchDefaultPlayer) {
        if (skipSelf) {
            // Tapping the item that is already playing does nothing, unless playAsNewAlbum forces a replay.
            if (mHalfFragment.isPlayingVideo(baseBean) && !playAsNewAlbum) {
                return;
            }
        }

        if (!(mContext instanceof AlbumPlayActivity))
            return;
        else {
            // Only reached with AlbumPlayActivity as the context; the shared counter is reset
            // before any switch starts.
            StatisticsUtils.sCont = -1;
        }
        AlbumPlayActivity playActivity = (AlbumPlayActivity) mContext;
        LogInfo.log("zhaosumin", "AlbumHalfBaseController play");

        // Any card-started playback clears the recommendation flag on the play-next controller.
        mPlayer.getPlayNextController().mIsPlayingRecommend = false;
        // 通过消息切换播放时，重置卡片曝光统计
        boolean resetCardStatistics = true;
        // Expand is closed for new-album switches and for non-video beans. Plain videos close it later,
        // and only when they turn out to have no vid.
        if (playAsNewAlbum || !(baseBean instanceof VideoBean)) {
            // Runs before the bean checks, so new albums and non-video entries close the expanded
            // view even if no branch below handles the bean.
            mHalfFragment.closeExpand();
        }

        if (baseBean instanceof AlbumInfo) {
            AlbumInfo albumInfo = (AlbumInfo) baseBean;
            LogInfo.log("ZSM 切换相同视频播放的方法 : pid == " + albumInfo.pid + " vid == " + albumInfo.vid + " zid == " + albumInfo.cid);
            if (switchDefaultPlayer) {
                AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(albumInfo.pid, 0, ref, albumInfo.noCopyright, albumInfo.externalUrl, albumInfo.needPay())));
            } else if (mPlayer.mIsPlayingNonCopyright) {
                AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(albumInfo.pid, 0, ref, true, "-1", albumInfo.needPay())));
            } else {
                AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(albumInfo.pid, 0, ref, albumInfo.noCopyright, albumInfo.externalUrl, albumInfo.needPay())));
            }
        } else if (baseBean instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) baseBean;
            LogInfo.log("ZSM 切换相同视频播放的方法 : pid == " + videoBean.pid + " vid == " + videoBean.vid + " zid == " + videoBean.cid + " 是否是正片 = " + videoBean.videoTypeKey);
            LogInfo.log("ZSM 切换视频的loading图片地址 : loading == " + videoBean.poster960_540 + "  " + videoBean.poster1080_608);
            if (TextUtils.equals(videoBean.isAlbum, "1")) {
                // An album entry has its vid cleared on the caller's bean itself. Unless playAsNewAlbum,
                // it then takes the album branch below, where vid is 0.
                videoBean.vid = 0;
            }

            if (videoBean.noCopyright) { // 非版权视频：独立关键字(aid,url)专辑/视频
                AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, videoBean.vid, ref, true, videoBean.externalUrl, videoBean.needPay())));
                return;
            }
            // 版权视频
            if (playAsNewAlbum) {
                if (switchDefaultPlayer) {
                    AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, videoBean.vid, ref, videoBean.needPay())));
                } else if (mPlayer.mIsPlayingNonCopyright) {
                    AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, videoBean.vid, ref, true, "-1", videoBean.needPay())));
                } else {
                    AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, videoBean.vid, ref, videoBean.needPay())));
                }
            } else {
                // A vid of 0, including an album entry cleared above, opens the album by pid; the
                // expanded view is closed first.
                if (videoBean.vid == 0) {
                    mHalfFragment.closeExpand();
                    if (switchDefaultPlayer) {
                        AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, 0, ref, videoBean.needPay())));
                    } else if (mPlayer.mIsPlayingNonCopyright) {
                        AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, 0, ref, true, "-1", videoBean.needPay())));
                    } else {
                        AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, 0, ref, videoBean.needPay())));
                    }
                } else {
                    if (switchDefaultPlayer && mPlayer.mIsPlayingNonCopyright) {
                        AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
                        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(videoBean.pid, videoBean.vid, ref, videoBean.needPay())));
                    } else {
                        playActivity.getHalfController().play(videoBean);
                        resetCardStatistics = false;
                    }
                }
            }
        } else if (baseBean instanceof AlbumCardList.MusicCardBean) {
            AlbumCardList.MusicCardBean musicCardBean = (AlbumCardList.MusicCardBean) baseBean;
            AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
            // Music entries start by vid alone with pid 0, and star videos by their aid and vid;
            // both pass false for the pay flag.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(0, musicCardBean.vid, ref, false)));
        } else if (baseBean instanceof AlbumCardList.StarVideoBean) {
            AlbumCardList.StarVideoBean starVideoBean = (AlbumCardList.StarVideoBean) baseBean;
            AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(mContext);
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, config.create(starVideoBean.aid, starVideoBean.vid, ref, false)));
        }

        // The fragment sends exposure for all cards before this card's flag and id sets are
        // cleared.
        if (resetCardStatistics) {
            if (mHasStatisticsShow) {
                mHalfFragment.statisticsCardExposure();
            }
            mHasStatisticsShow = false;
            mViewedVidSet.clear();
            mViewedPidSet.clear();
        }
    }

    /**
     * Holds the named views of one card item, resolved through the LayoutParser. Each lookup
     * passes a detached placeholder as the fallback argument.
     */
    public static class AlbumCardViewHolder {
        public RelativeLayout adLayout;
        public RelativeLayout videoLayout;
        public View root;
        public FrameLayout imageFrame;
        public RelativeLayout curPlayingLayout;
        public ImageView imageView;
        public ImageView shadow;
        public TextView timeView;
        public TextView videoType;
        public TextView titleView;
        public TextView descView;
        public TextView desc2View;
        public TextView desc3View;
        public TextView halfVipTag;
        public TextView fullVipTag;
        public TextView playCountView;
        public TextView playCountTv;
        public TextView publicTimeTv;
        public ImageView downloadView;
        public ImageView playingTag;
        public TextView tagView;
        public View bottomLine;
        public View bottomLineFull;
        public View playingBorderView;
        public LinearLayout playcountTimeLayout;
        private AlbumPlayer mPlayer;
        /**
         * Title background as inflated, kept so a landscape list row can restore it after it stops
         * playing.
         */
        private Drawable mTitleDefaultBackground;

        public AlbumCardViewHolder(Context context, LayoutParser layoutParser, String item) {
            root = layoutParser.getViewByName(item, "container", new View(context));
            imageFrame = layoutParser.getViewByName(item, "image_frame", new FrameLayout(context));
            curPlayingLayout = layoutParser.getViewByName(item, "cur_playing_tag", new RelativeLayout(context));
            imageView = layoutParser.getViewByName(item, "image", new ImageView(context));
            shadow = layoutParser.getViewByName(item, "shadow", new ImageView(context));
            timeView = layoutParser.getViewByName(item, "time", new TextView(context));
            videoType = layoutParser.getViewByName(item, "videoType", new TextView(context));
            titleView = layoutParser.getViewByName(item, "title", new TextView(context));
            // Must be read right after the title lookup, before setData changes the background.
            mTitleDefaultBackground = titleView.getBackground();
            descView = layoutParser.getViewByName(item, "desc", new TextView(context));
            desc2View = layoutParser.getViewByName(item, "desc2", new TextView(context));
            desc3View = layoutParser.getViewByName(item, "desc3", new TextView(context));
            playCountView = layoutParser.getViewByName(item, "play_count", new TextView(context));
            playCountTv = layoutParser.getViewByName(item, "play_count_tv", new TextView(context));
            publicTimeTv = layoutParser.getViewByName(item, "public_time_tv", new TextView(context));
            downloadView = layoutParser.getViewByName(item, "download", new ImageView(context));
            playingTag = layoutParser.getViewByName(item, "playing_tag", new ImageView(context));
            tagView = layoutParser.getViewByName(item, "tag", new TextView(context));
            bottomLine = layoutParser.getViewByName(item, "bottom_line", new View(context));
            bottomLineFull = layoutParser.getViewByName(item, "bottom_line_full", new View(context));
            playingBorderView = layoutParser.getViewByName(item, "playing_border", new View(context));
            fullVipTag = layoutParser.getViewByName(item, "right_tag", new TextView(context));
            videoLayout = layoutParser.getViewByName(item, "video_layout", new RelativeLayout(context));
            adLayout = layoutParser.getViewByName(item, "ad_layout", new RelativeLayout(context));
            mPlayer = AlbumPlayer.getInstance(context);
        }

        /**
         * Overloads default isLandscape and isGrid to false, so the shorter forms always take the
         * portrait list styling.
         */
        public void setData(Context context, VideoBean bean, Map<Long, DownloadVideo> downloadVideoMap, boolean isCurPlaying, boolean isPlayed, boolean isFullPlayer) {
            setData(context, bean, downloadVideoMap, isCurPlaying, isPlayed, isFullPlayer, false);
        }

        public void setData(Context context, VideoBean bean, Map<Long, DownloadVideo> downloadVideoMap, boolean isCurPlaying, boolean isPlayed, boolean isFullPlayer, boolean isLandscape) {
            setData(context, bean, downloadVideoMap, isCurPlaying, isPlayed, isFullPlayer, isLandscape, false);
        }

        /**
         * Styles only the title and hides the download icon. The landscape branch runs only when
         * the device is in landscape and the caller passes isLandscape.
         */
        public void setData(Context context, VideoBean bean, Map<Long, DownloadVideo> downloadVideoMap, boolean isCurPlaying, boolean isPlayed, boolean isFullPlayer, boolean isLandscape, boolean isGrid) {
            downloadView.setVisibility(View.GONE);
            if (UIsUtils.isLandscape(context) && isLandscape) { // 横屏
                if (isCurPlaying) {
                    titleView.setSelected(true);
                    if (isGrid) {
                        if (mPlayer.mIsPlayingNonCopyright) {
                            titleView.setBackgroundColor(BaseColor.COLOR_LETV_COLOR_NONCOPYRIGHT);
                        } else {
                            titleView.setBackgroundResource(R.drawable.landscape_episode_grid_item_select_selector);
                        }
                        titleView.setTextColor(BaseColor.COLOR_LETV_MAIN_RED);
                    } else {
                        if (mPlayer.mIsPlayingNonCopyright) {
                            titleView.setBackgroundColor(BaseColor.COLOR_LETV_COLOR_NONCOPYRIGHT);
                            titleView.setTextColor(BaseColor.COLOR_LANDSCAPE_NORMAL_LIST_ITEM_SELECT);
                        } else {
                            titleView.setTextColor(BaseColor.COLOR_LETV_MAIN_RED);
                        }
                    }
                } else {
                    // Landscape, not playing: a played grid item gets the played color; everything
                    // else gets the landscape selector, with grid or default backgrounds restored.
                    titleView.setSelected(false);
                    if (isGrid) {
                        if (mPlayer.mIsPlayingNonCopyright) {
                            titleView.setBackgroundResource(R.drawable.player_girdview_item_selecter);
                        } else {
                            titleView.setBackgroundResource(R.drawable.landscape_episode_grid_item_selector);
                        }
                    } else {
                        titleView.setBackgroundDrawable(mTitleDefaultBackground);
                    }

                    if (isPlayed && isGrid) {
                        titleView.setTextColor(BaseColor.COLOR_PLAYED);
                    } else {
                        titleView.setTextColor(BaseColor.COLOR_LANDSCAPE_NORMAL_LIST_ITEM_SELECT);
                    }
                }
            } else { // 竖屏
                // Portrait grids set both text color and background; portrait lists only switch
                // the text between red for the playing item and the default color.
                if (isGrid) {
                    if (isCurPlaying) {
                        titleView.setTextColor(BaseColor.COLOR_LETV_MAIN_RED);
                        titleView.setBackgroundResource(R.drawable.album_half_grid_item_bg_select_selector);
                    } else {
                        if (isPlayed) {
                            titleView.setTextColor(BaseColor.COLOR_PLAYED);
                        } else {
                            titleView.setTextColor(BaseColor.COLOR_PORTRAIT_NORMAL_LIST_ITEM_SELECT);
                        }
                        titleView.setBackgroundResource(R.drawable.album_half_grid_item_bg_selector);
                    }
                } else {
                    if (isCurPlaying) {
                        titleView.setTextColor(BaseColor.COLOR_LETV_MAIN_RED);
                    } else {
                        titleView.setTextColor(BaseColor.COLOR_DEFAULT);
                    }
                }
            }
        }

        /**
         * Puts the drawable in front of the current title through an ImageSpan that replaces the
         * placeholder word. The old title is appended after a space, and an IllegalStateException
         * from append is caught and printed.
         */
        private void addTitleViewDownLoadIcon(Context context, int resId) {
            String leadingStr = "download";
            SpannableString spannableString = new SpannableString(leadingStr);
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, 0, leadingStr.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                String oldTitle = titleView.getText().toString();
                titleView.setText(spannableString);
                try {
                    titleView.append(" " + oldTitle);
                } catch (IllegalStateException e) {
                    new IllegalStateException("三星手机会概率行出现 java.lang.IllegalStateException: State: FLUSHED").printStackTrace();
                }
            }
        }
    }

    /**
     * Reports the card without a click. The location is the card title, and the ref is the vid
     * list and pid list joined by "&". Example: "vidlist=11:22&pidlist=5". A ref of "25" marks it
     * as the recommend tab.
     */
    public void statisticsCard(String ref, String pageId) {
        if (mHasStatisticsShow) {
            String vidListString = generateStatisticsVidListString();
            String pidListString = generateStatisticsPidListString();
            String vidList = vidListString + "&" + pidListString;

            statistics(false, pageId, -1, mCardTitle, vidList, TextUtils.equals(ref, "25"), false);
        }
    }

    /**
     * Empty by default; subclasses override it to report taps on the expand control.
     */
    @Override
    public void statisticsCardExpandMore() {
    }

    /**
     * Collects the vid of a bound entry for the exposure report. Entry types without a vid, and a
     * vid of 0, are ignored, and no ids are added once 50 are stored.
     */
    public void appendStatisticsViewedVidSet(M entry) {
        long vid = 0;
        if (entry instanceof VideoBean) {
            vid = ((VideoBean) entry).vid;
        } else if (entry instanceof HomeMetaData) {
            vid = ((HomeMetaData) entry).vid;
        } else if (entry instanceof AlbumInfo) {
            vid = ((AlbumInfo) entry).vid;
        } else if (entry instanceof AlbumCardList.StarVideoBean) {
            vid = ((AlbumCardList.StarVideoBean) entry).vid;
        } else if (entry instanceof AlbumCardList.MusicCardBean) {
            vid = ((AlbumCardList.MusicCardBean) entry).vid;
        }
        if (vid != 0 && mViewedVidSet.size() < 50) {
            mViewedVidSet.add(vid);
        }
    }

    /**
     * Same as the vid collector for pids. Only VideoBean, HomeMetaData and AlbumInfo carry one.
     */
    public void appendStatisticsViewedPidSet(M entry) {
        long pid = 0;
        if (entry instanceof VideoBean) {
            pid = ((VideoBean) entry).pid;
        } else if (entry instanceof HomeMetaData) {
            pid = ((HomeMetaData) entry).pid;
        } else if (entry instanceof AlbumInfo) {
            pid = ((AlbumInfo) entry).pid;
        }
        if (pid != 0 && mViewedPidSet.size() < 50) {
            mViewedPidSet.add(pid);
        }
    }

    /**
     * Joins the ids with ':' and drops the trailing separator. Example: {11, 22} gives
     * "vidlist=11:22" (HashSet order, so not insertion order); an empty set gives "".
     */
    protected String generateStatisticsVidListString() {
        if (mViewedVidSet.size() == 0) {
            return "";
        }
        StringBuilder vidListStringSb = new StringBuilder();
        for (long vid : mViewedVidSet) {
            vidListStringSb.append(vid).append(":");
        }
        return "vidlist=" + vidListStringSb.substring(0, vidListStringSb.toString().length() - 1);
    }

    protected String generateStatisticsPidListString() {
        if (mViewedPidSet.size() == 0) {
            return "";
        }
        StringBuilder pidListStringSb = new StringBuilder();
        for (long pid : mViewedPidSet) {
            pidListStringSb.append(pid).append(":");
        }
        return "pidlist=" + pidListStringSb.substring(0, pidListStringSb.toString().length() - 1);
    }

    /**
     * Records a card action in the shared StatisticsUtils state. The global flags are set before
     * the null check on the playing video, so they change even when nothing is reported. The event
     * type is "17" or "25" for the recommend tab and "0" or "19" otherwise, the first value when
     * clickEvent is true.
     */
    public void statistics(final boolean clickEvent, final String pageId, final int pos, final String
            location, final String ref, final boolean isRecommendTab, boolean isLandscapeFull) {
        String pageIdCurr = UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
        StatisticsUtils.sPlayFromCard = true;
        // A click outside the recommend tab starts a fresh related-info record; a recommend click
        // keeps the existing one and fills its reid below.
        if (clickEvent && !isRecommendTab) {
            StatisticsUtils.sPlayStatisticsRelateInfo = new StatisticsUtils.PlayStatisticsRelateInfo();
        }
        // For a full-screen landscape action that is being counted, the current play ref is saved
        // once, only while no last ref is stored.
        if (mHalfFragment != null && mPlayer.getFlow() != null && mPlayer.getFlow().mPlayInfo
                .mIsStatisticsPlay && isLandscapeFull && TextUtils.isEmpty(StatisticsUtils.sLastPlayRef)) {
            StatisticsUtils.sLastPlayRef = StatisticsUtils.getPlayInfoRef();
        }
        if (isLandscapeFull) {
            StatisticsUtils.setActionProperty(pageId, pos, pageIdCurr);
        }

        VideoBean videoBean = mHalfFragment.getCurrPlayingVideo();
        if (videoBean == null) {
            return;
        }
        String cid = DataUtils.getData(videoBean.cid);
        String relId = DataUtils.getData(videoBean.pid);
        String videoId = DataUtils.getData(videoBean.vid);
        String category = DataUtils.getData(videoBean.zid);
        String isp = null;
        String appKey = null;
        String reid;
        String area = videoBean.area;
        String bucket = videoBean.bucket;

        if (clickEvent && isRecommendTab && !TextUtils.isEmpty(videoBean.reid)) {
            StatisticsUtils.sPlayStatisticsRelateInfo.mReid = videoBean.reid;
            StatisticsUtils.sPlayStatisticsRelateInfo.mIsRecommend = videoBean.isRec;
        }
        reid = videoBean.reid;
        // Falls back to the fragment's reid when the video has none.
        if (TextUtils.isEmpty(reid)) {
            reid = mHalfFragment != null ? mHalfFragment.mReid : reid;
        }
        String eventTypePlay;
        if (isRecommendTab) {
            eventTypePlay = "25";
            if (clickEvent) {
                eventTypePlay = "17";
            }
        } else {
            eventTypePlay = "19";
            if (clickEvent) {
                eventTypePlay = "0";
            }
        }

        StatisticsUtils.statisticsActionInfo(mContext, pageIdCurr, eventTypePlay, pageId, location, pos,
                ref, cid, relId, videoId, category, isp, reid, controllerPosition, bucket, area,
                appKey, null, null);
    }

    /**
     * Centres the expand content horizontally. Example: a 1920px long side, no navigation bar and
     * a content width of 1000px give (1920 + 0 - 1000) / 2 = 460px on each side.
     */
    protected int getLandscapeExpandviewPadding() {
        int navibarWidth = BaseApplication.getInstance().hasNavigationBar() ? BaseApplication.getInstance().getNavigationBarLandscapeWidth() : 0;
        return (UIsUtils.getMaxScreen() + navibarWidth - AlbumPlayActivity.LANDSCAPE_EXPAND_CONTENT_WIDTH) / 2;
    }

    /**
     * Used on landscape expanded lists, so tapping outside the items closes the expanded view.
     */
    protected View.OnClickListener getLandscapeExpandViewOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHalfFragment != null) {
                    mHalfFragment.closeExpand();
                }
            }
        };
    }

    /**
     * Header click handler: expands this card in the fragment only when isAbleExpand() holds.
     */
    protected View.OnClickListener onExpendMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAbleExpand()) {
                mHalfFragment.expandMore(AlbumHalfBaseController.this);
            }
        }
    };

}
