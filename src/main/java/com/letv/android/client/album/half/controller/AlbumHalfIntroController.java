/*
 * Builds the introduction card for an album's half-screen page and its full expanded form, each
 * from a layout string carried in the page card. setData stores the bean and page card and marks
 * the card stale; getParentItemView then rebuilds one collapsed view inside a reused root. getView
 * picks a BaseView subclass from the bean's converted type and fills it. It sets the shared
 * mIsOpen flag before filling, then calls clickOpen to choose which fields show. Tapping the
 * collapsed card calls expandIntro, which builds a second, open view and hands it and mTitle to
 * the fragment's expand panel.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.fragment.AlbumHalfExpandFragment;
import com.letv.android.client.album.half.widget.SlidingScrollView;
import com.letv.android.client.album.listener.AlbumHalfStatisticsInterface;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.BanFanBean;
import com.letv.core.bean.BaseIntroductionBean;
import com.letv.core.bean.CarBean;
import com.letv.core.bean.CartoonBean;
import com.letv.core.bean.DocumentFilmBean;
import com.letv.core.bean.JoyBean;
import com.letv.core.bean.MoveBean;
import com.letv.core.bean.MusicBean;
import com.letv.core.bean.PaternityBean;
import com.letv.core.bean.SportsBean;
import com.letv.core.bean.SportsNoColumnBean;
import com.letv.core.bean.TeleplayBean;
import com.letv.core.bean.TopicIntroBean;
import com.letv.core.bean.TvShowBean;
import com.letv.core.bean.TvShowNoOfficialBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.core.view.listener.TouchListenerUtil;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as one card in the fragment's list: controllerPosition, set in setData, carries the intro
 * card's position, and getParentItemView supplies the row view.
 */
public class AlbumHalfIntroController extends AlbumHalfPositionInterface implements AlbumHalfStatisticsInterface {
    private final static String TAG = AlbumHalfIntroController.class.getSimpleName();

    private Context mContext;

    private LinearLayout mRoot;
    /**
     * Shared by getView and every BaseView subclass through setData; while it is null, getView
     * returns an empty placeholder view.
     */
    private BaseIntroductionBean mBean;
    private AlbumPageCard mPageCard;
    private static final int DEFAULT_ROWS = 3;
    /**
     * Set by setData and cleared by refresh, so the costly inflate happens once per new bean
     * rather than on every row rebind.
     */
    private boolean mIsNeedRefresh = false;
    private AlbumHalfFragment mFragment;
    /**
     * Written by getView just before view.setData, because fillDescValue reads it to decide
     * whether to split a description at its full-width colon; the flag must hold the mode of the
     * view being filled.
     */
    private boolean mIsOpen = false;
    /**
     * Written by setTitle while a view is filled, then passed by expandIntro as the expanded
     * panel's title.
     */
    private String mTitle;

    /**
     * Keeps the fragment to reach the dashboard bars, the expand panel, the album card list and
     * the playing video.
     */
    public AlbumHalfIntroController(Context context, AlbumHalfFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * controllerPosition is reset to -1 first, so a null bean leaves the card with no position and
     * keeps the previous bean and page card. A non-null bean needs a page card whose introCard is
     * non-null, since its position is read here.
     */
    public void setData(BaseIntroductionBean bean, AlbumPageCard pageCard) {
        controllerPosition = -1;
        if (bean == null) {
            return;
        }
        this.mPageCard = pageCard;
        controllerPosition = mPageCard.introCard.position;
        mBean = bean;
        mIsNeedRefresh = true;
        // Both dashboard bars receive the same bean object that the views later fill from, so
        // their data changes whenever the bean changes.
        mFragment.getDashboardBar().setIntroBean(mBean);
        mFragment.getDashboardBottomBar().setIntroBean(mBean);
    }

    /**
     * Returns 0 before any bean has been set; otherwise returns the bean's cardRows unchanged.
     */
    public int getIntroRaws() {
        return mBean == null ? 0 : mBean.cardRows;
    }

    public BaseIntroductionBean getBean() {
        return mBean;
    }

    /**
     * Ignores position and convertView: the same LinearLayout root is created on first call and
     * returned on every call, with its single child replaced only when mIsNeedRefresh is set.
     */
    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parent) {
        if (mRoot == null) {
            mRoot = new LinearLayout(mContext);
            mRoot.setOrientation(LinearLayout.VERTICAL);
        }
        // Rebuilding here and not in setData means the view is inflated on the first bind after
        // new data, once a root exists to hold it.
        if (mIsNeedRefresh) {
            refresh();
        }
        return mRoot;
    }

    /**
     * Builds the collapsed view (getView(false)) as the root's only child.
     */
    public void refresh() {
        // Before the first getParentItemView there is no root; the flag stays set, so the first
        // bind still builds the view.
        if (mRoot == null) {
            return;
        }
        mIsNeedRefresh = false;
        mRoot.removeAllViews();
        mRoot.addView(getView(false));
    }

    /**
     * Does nothing without a fragment; otherwise the expanded view is built only after the expand
     * fragment reports it has initialized.
     */
    private void expandIntro() {
        if (mFragment == null) {
            return;
        }
        mFragment.openExpandFragment(new AlbumHalfExpandFragment.OnFragmentStateListener() {
            @Override
            public void onHasInit() {
                // A fresh open-mode view is built each time the panel opens; the collapsed card in
                // the list is a separate view and keeps its own state.
                final SlidingScrollView scrollView = new SlidingScrollView(mContext);
                LinearLayout container = new LinearLayout(mContext);
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.setLayoutParams(params);
                // getView(true) runs setTitle, so mTitle is up to date by the time open() below
                // reads it; moving this call after open() would pass the previous title.
                container.addView(getView(true));
                scrollView.addView(container);
                // The sliding layout is made clickable and set as the scroll view's border
                // listener before open(), so the two are linked before the content is shown.
                mFragment.getExpandFragment().getSlidingLayout().setClickable(true);
                scrollView.setOnBorderListener(mFragment.getExpandFragment().getSlidingLayout());
                mFragment.getExpandFragment().open(scrollView, mFragment.getPageCard(), mTitle, "");
            }
        });
    }

    /**
     * Returns the inflated root of the chosen BaseView, filled from mBean; isOpen selects the
     * expanded layout rules in clickOpen and the description split in fillDescValue.
     */
    private View getView(boolean isOpen) {
        LogInfo.log(TAG, "***   创建新的简介View ****");
        // With no bean or no intro card in the page card, an empty View stands in so callers
        // always get a non-null child.
        if (mBean == null || mPageCard.introCard == null) {
            return new View(mContext);
        }
        BaseView view;
        boolean isTopic = false;
        // The type code is built from the bean's cid, varietyShow, videoType and isHomemade; the
        // switch below picks the view class, and so the layout string, from it. A TopicIntroBean
        // skips the switch, but cid is still computed and checked against 35000 below.
        int cid = BaseIntroductionBean.toIntroductionType(mBean.cid, mBean.varietyShow, mBean.videoType, mBean.isHomemade);
        if (mBean instanceof TopicIntroBean) {
            view = new TopicView(mPageCard.introCard.toipc);
            isTopic = true;
        } else {
            // Any code not listed falls to UnKnowView, which fills only the fields common to every
            // bean.
            switch (cid) {
                case 2000:
                    view = new TeleplayView(mPageCard.introCard.teleplay);
                    break;
                case 16000:
                    view = new DocumentFilmView(mPageCard.introCard.documentFilm);
                    break;
                case 1000:
                case 1000000:
                    view = new MovieView(mPageCard.introCard.movie);
                    break;
                case 14000:
                case 14001:
                case 20000:
                case 20001:
                case 22000:
                case 22001:
                case 23000:
                case 23001:
                case 30000:
                case 30001:
                    view = new CarView(mPageCard.introCard.car);
                    break;
                case 5000:
                    view = new CartoonView(mPageCard.introCard.cartoon);
                    break;
                case 11000:
                    view = new TvShowView(mPageCard.introCard.tvShow);
                    break;
                case 11001:
                    view = new TvShowNoOfficialView(mPageCard.introCard.tvShowNoOfficial);
                    break;
                case 9000:
                    view = new MusicView(mPageCard.introCard.music);
                    break;
                case 4000:
                    view = new SportsView(mPageCard.introCard.sports);
                    break;
                case 4001:
                    view = new SportsNoColumnView(mPageCard.introCard.sportsNoColumn);
                    break;
                case 34000:
                case 34001:
                    view = new PaternityView(mPageCard.introCard.paternity);
                    break;
                case 3000:
                case 3001:
                    view = new JoyView(mPageCard.introCard.joy);
                    break;
                case 35000:
                    view = new BanFanView(mPageCard.introCard.banFan);
                    break;
                default:
                    view = new UnKnowView(mPageCard.introCard.unknow);
                    break;
            }
        }
        // Must precede view.setData, since fillDescValue reads mIsOpen during filling.
        mIsOpen = isOpen;
        view.setData(mBean);
        View rootView = view.fetchView();
        if (cid == 35000) {/// 反樊不需要处理点击和展开打开
            return rootView;
        }
        // Only the collapsed card opens the expanded panel on tap; the expanded view gets no click
        // listener, so tapping it does not open another panel.
        if (!isOpen) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandIntro();
                }
            });
            // The open arrow view is passed as the second argument to
            // TouchListenerUtil.setOnTouchListener together with the card root.
            TouchListenerUtil.setOnTouchListener(rootView, view.mOpenView);
        }
        // Runs after setData because clickOpen reads the text and intro_enable tags that filling
        // left on each view.
        view.clickOpen(isOpen, isTopic);
        return rootView;
    }

    @Override
    public void statisticsCardExpandMore() {

    }

    @Override
    public void statisticsCardExposure() {

    }

    /**
     * Wraps one inflated introduction layout: the constructor finds every named field view,
     * setData fills text and tags, and clickOpen sets visibility and spacing for collapsed or
     * expanded mode. Subclasses add fields for their bean type and keep their own typed mBean,
     * which hides this class's field.
     */
    public class BaseView {
        protected BaseIntroductionBean mBean;

        /**
         * Holds the text views in layout line order after the constructor's sort; clickOpen walks
         * it in that order, so the first visible entry decides which view gets a zero top margin.
         */
        protected List<TextView> mViewList = new ArrayList<TextView>();
        protected View mConvertView;
        protected TextView mTitleView; // 主标题
        protected TextView mSourceNameView; // 上片源
        protected TextView mEpisodeView; // 已更新
        protected TextView mPlayCountView; // 播放量
        protected TextView mDanMuView; // 弹幕量
        protected TextView mPublicTimeView; // 发布时间
        protected TextView mStyleView; // 风格
        protected TextView mAreaView; // 地区
        protected TextView mSubCategoryView; // 类别
        protected TextView mReleaseDateView; // 上映时间/发布时间
        protected TextView mFitAgeView; // 适合年龄
        protected TextView mSuperviseView; // 导演
        protected TextView mCastView; // 声优
        protected TextView mDubView; // 配音
        protected TextView mStarringView; // 主演
        protected TextView mDirectoryView; // 导演
        protected TextView mAliasView; // 别名
        protected TextView mSingerView; // 歌手
        protected TextView mCompereView; // 主持人
        protected TextView mPlayTvView; // 播出电视台
        protected TextView mCreateTimeView; // 制作时间
        protected TextView mTimeView; // 时间
        protected TextView mVideoDescView; // 片子简介
        protected TextView mDescView; // 简介
        protected TextView mVideoDescTitleView; // 片子简介Title
        protected TextView mDescTitleView; // 简介Title
        protected TextView mScoreHalfView;
        protected View mPlayFrame;
        protected TextView mScoreFullView;
        protected View mTitleFrame;

        protected ImageView mOpenView; // 展开按钮
        protected View mPlayNumLine; // 播放量和弹幕的"/"
        protected View mScoreLine; // 评分和播放量的"/"
        protected View mPublicTimeLine; // 评分和发布时间 / 发布时间和地区 之间的虚线
        protected View mDescLine; // 简介和标题之间的虚线

        protected View mSourceLayout;
        protected ImageView mSourceIcon;

        /**
         * layout is a layout string taken from the page card's intro card, parsed at runtime by
         * LayoutParser.
         */
        public BaseView(String layout) {
            // Includes named in the layout are resolved from the page card's generalCard.itemMap;
            // a name missing from the map resolves to an empty string.
            LayoutParser parser = LayoutParser.from(mContext, new LayoutParser.IncludeCallback() {
                @Override
                public String getIncludeLayout(String includeName) {
                    if (BaseTypeUtils.isMapContainsKey(mPageCard.generalCard.itemMap, includeName)) {
                        return mPageCard.generalCard.itemMap.get(includeName);
                    }
                    return "";
                }
            });
            // Inflated with no parent; getView returns this root and the caller attaches it.
            mConvertView = parser.inflate(layout, null);
            // Names with an "intro_top" first argument are looked up in that include. Each lookup
            // is given a new, unattached view as its fallback argument, and the code below uses
            // every field without null checks.
            mViewList.add(mTitleView = parser.getViewByName("intro_top", "title", new TextView(mContext)));
            mViewList.add(mSourceNameView = parser.getViewByName("intro_top", "source_name", new TextView(mContext)));
            mViewList.add(mEpisodeView = parser.getViewByName("intro_top", "episode", new TextView(mContext)));
            mViewList.add(mPlayCountView = parser.getViewByName("intro_top", "play_count", new TextView(mContext)));
            mViewList.add(mDanMuView = parser.getViewByName("intro_top", "danmu", new TextView(mContext)));
            mViewList.add(mPublicTimeView = parser.getViewByName("intro_top", "public_time", new TextView(mContext)));
            mViewList.add(mStyleView = parser.getViewByName("style", new TextView(mContext)));
            mViewList.add(mAreaView = parser.getViewByName("area", new TextView(mContext)));
            mViewList.add(mSubCategoryView = parser.getViewByName("sub_category", new TextView(mContext)));
            mViewList.add(mReleaseDateView = parser.getViewByName("release_date", new TextView(mContext)));
            mViewList.add(mFitAgeView = parser.getViewByName("fit_age", new TextView(mContext)));
            mViewList.add(mSuperviseView = parser.getViewByName("supervise", new TextView(mContext)));
            mViewList.add(mCastView = parser.getViewByName("cast", new TextView(mContext)));
            mViewList.add(mDubView = parser.getViewByName("dub", new TextView(mContext)));
            mViewList.add(mStarringView = parser.getViewByName("starring", new TextView(mContext)));
            mViewList.add(mDirectoryView = parser.getViewByName("directory", new TextView(mContext)));
            mViewList.add(mAliasView = parser.getViewByName("alias", new TextView(mContext)));
            mViewList.add(mSingerView = parser.getViewByName("singer", new TextView(mContext)));
            mViewList.add(mCompereView = parser.getViewByName("compere", new TextView(mContext)));
            mViewList.add(mPlayTvView = parser.getViewByName("play_tv", new TextView(mContext)));
            mViewList.add(mCreateTimeView = parser.getViewByName("create_time", new TextView(mContext)));
            mViewList.add(mTimeView = parser.getViewByName("time", new TextView(mContext)));
            mViewList.add(mVideoDescView = parser.getViewByName("video_desc", new TextView(mContext)));
            mViewList.add(mDescView = parser.getViewByName("desc", new TextView(mContext)));
            mViewList.add(mVideoDescTitleView = parser.getViewByName("video_desc_title", new TextView(mContext)));
            mViewList.add(mDescTitleView = parser.getViewByName("desc_title", new TextView(mContext)));
            mViewList.add(mScoreHalfView = parser.getViewByName("intro_top", "score_half", new TextView(mContext)));

            // These views are not in mViewList: they are frames, separators and icons whose
            // visibility clickOpen and BanFanView set on their own.
            mPlayFrame = parser.getViewByName("intro_top", "play_frame", new View(mContext));
            mScoreFullView = parser.getViewByName("intro_top", "score_full", new TextView(mContext));
            mTitleFrame = parser.getViewByName("intro_top", "title_frame", new View(mContext));
            mOpenView = parser.getViewByName("intro_top", "open", new ImageView(mContext));
            mPlayNumLine = parser.getViewByName("intro_top", "play_line", new View(mContext));
            mScoreLine = parser.getViewByName("intro_top", "score_line", new View(mContext));
            mPublicTimeLine = parser.getViewByName("intro_top", "public_time_line", new View(mContext));
            mDescLine = parser.getViewByName("desc_line", new View(mContext));

            mSourceLayout = parser.getViewByName("intro_top", "source_layout", new View(mContext));
            mSourceIcon = parser.getViewByName("intro_top", "source_icon", new ImageView(mContext));

            // Any text view whose layout gave no view_line tag gets 100, which places it after all
            // views with smaller line numbers in the sort below.
            for (TextView view : mViewList) {
                if (view.getTag(R.id.view_line) == null) {
                    view.setTag(R.id.view_line, 100);
                }
            }
            // When LetvConfig.isLeading() is true, both description views get 4dp extra line
            // spacing.
            if (LetvConfig.isLeading()) {
                mVideoDescView.setLineSpacing(UIsUtils.dipToPx(4), 1);
                mDescView.setLineSpacing(UIsUtils.dipToPx(4), 1);
            }
            // Sorts ascending by view_line. For example, title tagged 1, area tagged 3 and all
            // others defaulted to 100 gives title, area, then the rest. Collections.sort is
            // stable, so equal tags keep the order in which they were added above.
            Collections.sort(mViewList, new Comparator<View>() {
                @Override
                public int compare(View lhs, View rhs) {
                    return (lhs.getTag(R.id.view_line) == null ? 0 : BaseTypeUtils.stoi(lhs.getTag(R.id.view_line).toString())) -
                            (rhs.getTag(R.id.view_line) == null ? 0 : BaseTypeUtils.stoi(rhs.getTag(R.id.view_line).toString()));
                }
            });
        }

        /**
         * Fills the fields common to every bean; subclasses call this first and then fill their
         * own. A null bean leaves all views unfilled and untagged.
         */
        public void setData(BaseIntroductionBean bean) {
            mBean = bean;
            if (mBean == null) {
                return;
            }
            // setTitle updates the outer mTitle as well as the title view, so each fill changes
            // the title the expand panel will use.
            setTitle();
            fillPlayStatus();
            fillValue(mSourceNameView, bean.sourceName);
            // The icon is downloaded only when both a source name and an icon URL exist;
            // video_source_logo_bg is passed to the download call as its drawable argument.
            if (!TextUtils.isEmpty(bean.sourceName) && !TextUtils.isEmpty(bean.sourceIconUrl)) {
                ImageDownloader.getInstance().download(mSourceIcon, bean.sourceIconUrl, R.drawable.video_source_logo_bg,
                        ImageView.ScaleType.FIT_XY, true, true);
            }
            fillValue(mPlayCountView, bean.getPlayCount());
            String danMuCount = bean.getDanMuCount();
            // The unit string is appended only to a non-empty count; an empty count stays empty so
            // fillValue hides the view.
            fillValue(mDanMuView, TextUtils.isEmpty(danMuCount) ? "" : danMuCount + mContext.getString(R.string.letv_video_unit));
            // The base description goes to mDescTitleView and mDescView; whether it is split
            // depends on the outer mIsOpen set by getView.
            fillDescValue(mDescTitleView, mDescView, bean.getDescription());
        }

        /**
         * With an empty name the title view is left untagged, so collapsed mode hides it, and
         * mTitle falls back to the generic intro string.
         */
        protected void setTitle() {
            if (mBean == null || TextUtils.isEmpty(mBean.name)) {
                mTitle = mContext.getString(R.string.album_half_intro);
            } else {
                mTitleView.setTag(R.id.intro_enable, true);
                String front = mContext.getString(R.string.Introduction_self_made);
                // Normalizes a case-insensitive prefix match to the resource's exact spelling.
                // This writes back to mBean.name on the shared bean object. The name must be
                // longer than the prefix, so a name equal to the prefix is left as is.
                if (mBean.name.length() > front.length() && mBean.name.toLowerCase().startsWith(front.toLowerCase())) {
                    mBean.name = front + mBean.name.substring(front.length());
                }
                if (mBean.getName().startsWith(front)) {
                    // The first two characters of the prefix go in the colored font tag; bold is
                    // the prefix with every occurrence of those two characters removed.
                    String red = front.substring(0, 2);
                    String bold = front.replace(red, "");
                    String title = LetvConfig.isLeading() ? "<font color='#ef534e'>" + red + "</font>" + bold + " | " + mBean.name
                            : "<b><font color='#ef534e'>" + red + "</font>" + bold + "</b> | <b>" + mBean.name + "</b>";
                    // getTitle converts the HTML with Html.fromHtml and keeps only toString(), so
                    // the title view and mTitle hold plain text such as prefix + bold part + " | "
                    // + name, with no color or bold styling.
                    mTitle = getTitle(title, mBean.name);
                    mTitleView.setText(mTitle);
                } else {
                    mTitle = getTitle(LetvConfig.isLeading() ? mBean.name : "<b>" + mBean.name + "</b>", mBean.name);
                    mTitleView.setText(mTitle);
                }
            }
        }

        /**
         * Falls back to defaultTitle, the bare name, if Html.fromHtml throws on the markup.
         */
        String getTitle(String title, String defaultTitle) {
            String t;
            try {
                t = Html.fromHtml(title).toString();
            } catch (Exception e) {
                t = defaultTitle;
            }
            return t;
        }

        /**
         * The intro_enable tag records whether a field has content; collapsed mode in clickOpen
         * shows only tagged views, while expanded mode checks the text itself.
         */
        void fillValue(TextView tv, String str) {
            if (TextUtils.isEmpty(str)) {
                tv.setVisibility(View.GONE);
                tv.setTag(R.id.intro_enable, null);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(str);
                tv.setTag(R.id.intro_enable, true);
            }
        }

        /**
         * Manages a title and description pair together so the title is never left visible over an
         * empty description.
         */
        void fillDescValue(TextView tvTitle, TextView tvDesc, String str) {
            if (TextUtils.isEmpty(str)) {
                tvTitle.setVisibility(View.GONE);
                tvTitle.setTag(R.id.intro_enable, null);
                tvDesc.setVisibility(View.GONE);
                tvDesc.setTag(R.id.intro_enable, null);
            } else if (mIsOpen && str.contains("：") && str.indexOf("：") != str.length()) {
                // The split is at the first full-width colon, e.g. "A：B" gives title "A" and
                // description "B". Otherwise (closed, or no full-width colon) the whole text goes
                // to the description view and the title is hidden.
                String title = str.substring(0, str.indexOf("："));
                String desc = str.substring(str.indexOf("：") + 1, str.length());
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                tvTitle.setTag(R.id.intro_enable, true);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(desc);
                tvDesc.setTag(R.id.intro_enable, true);
            } else {
                tvTitle.setVisibility(View.GONE);
                tvTitle.setTag(R.id.intro_enable, null);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(str);
                tvDesc.setTag(R.id.intro_enable, true);
            }
        }

        /**
         * Styles all but the last character: for a three-character score the first two characters
         * get a 20dp size, the main red color and bold, and the last character keeps the view's
         * own style. A one-character score produces empty spans and shows unstyled.
         */
        void fillFullScoreValue(TextView tv, String str) {
            if (TextUtils.isEmpty(str)) {
                tv.setVisibility(View.GONE);
                tv.setTag(R.id.intro_enable, null);
            } else {
                SpannableString spannableString = new SpannableString(str);
                AbsoluteSizeSpan spannedSize = new AbsoluteSizeSpan(20, true);
                spannableString.setSpan(spannedSize, 0, str.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int color = AlbumHalfBaseController.BaseColor.COLOR_LETV_MAIN_RED;
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableString.setSpan(span, 0, str.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                StyleSpan sp = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(sp, 0, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
                tv.setVisibility(View.VISIBLE);
                tv.setTag(R.id.intro_enable, true);
            }
        }

        /**
         * Switches on the raw mBean.cid, not the converted type used in getView. For codes not
         * listed the episode view is never filled or tagged, so collapsed mode hides it.
         */
        private void fillPlayStatus() {
            switch (mBean.cid) {
                case 2:
                case 5:
                case 11:
                    fillValue(mEpisodeView, mBean.playStatus);
                    break;
                case 19:
                    fillValue(mEpisodeView, mBean.nowEpisodes);
                    break;
                case 16:
                    // Code 16 takes playStatus when the fragment's album card list exists and
                    // isPositiveAlbum() is true, and nowEpisodes otherwise, including when the
                    // list is null.
                    if(mFragment.getAlbumCardList() != null && mFragment.getAlbumCardList().isPositiveAlbum()){
                        fillValue(mEpisodeView, mBean.playStatus);
                        break;
                    }else{
                        fillValue(mEpisodeView, mBean.nowEpisodes);
                        break;
                    }
            }
        }

        /**
         * Replaces all four margins, zeroing left, right and bottom; views whose params are
         * neither RelativeLayout nor LinearLayout params are left untouched.
         */
        private void setMarginTop(View view, int margin) {
            if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(0, margin, 0, 0);
                view.setLayoutParams(params);
            } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(0, margin, 0, 0);
                view.setLayoutParams(params);
            }
        }

        /**
         * Changes only the right margin, with the same two supported params types as setMarginTop.
         */
        public void setMarginRight(View view, int margin) {
            if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.rightMargin = margin;
                view.setLayoutParams(params);
            } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.rightMargin = margin;
                view.setLayoutParams(params);
            }
        }

        /**
         * isOpen picks the expanded or collapsed layout rules; isTopic, used only in collapsed
         * mode, limits the shown fields to the title and the time.
         */
        void clickOpen(boolean isOpen, boolean isTopic) {
            // A subclass that hides the open arrow, such as BanFanView, skips this whole pass, so
            // its own visibility settings stay as they were.
            if (mBean == null || mOpenView.getVisibility() == View.GONE) {
                return;
            }
            mTitleFrame.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            // Read before the loops change visibility; it decides the full score in expanded mode
            // and the score separator in collapsed mode.
            boolean isScoreViewEmpty = TextUtils.isEmpty(mScoreHalfView.getText());
            mOpenView.setVisibility(View.VISIBLE);
            if (isOpen) {
                boolean isFirst = true;
                // A shown full score takes the top slot, so no list view below gets the zero top
                // margin.
                if (!isScoreViewEmpty) {
                    isFirst = false;
                    mScoreFullView.setVisibility(View.VISIBLE);
                }
                for (TextView view : mViewList) {
                    // In expanded mode the title and half score are always hidden, as the title
                    // frame and full score take their place; any other view shows only if it has
                    // text.
                    if (view == mTitleView || view == mScoreHalfView || TextUtils.isEmpty(view.getText())) {
                        view.setVisibility(View.GONE);
                        if (view == mSourceNameView) {
                            mSourceLayout.setVisibility(View.GONE);
                        }
                        continue;
                    }
                    if (view == mSourceNameView) {
                        mSourceLayout.setVisibility(View.VISIBLE);
                    }
                    view.setVisibility(View.VISIBLE);
                    // These three fields may hold long text, so they switch to multi-line in
                    // expanded mode.
                    if (view == mDescView || view == mStarringView || view == mVideoDescView) {
                        view.setSingleLine(false);
                    }
                    // The first visible field in line order gets a zero top margin; for play count
                    // or danmaku the shared play frame gets it instead, since the two sit in one
                    // frame.
                    if (isFirst) {
                        if (view == mPlayCountView || view == mDanMuView) {
                            setMarginTop(mPlayFrame, 0);
                        } else {
                            setMarginTop(view, 0);
                        }
                        isFirst = false;
                    } else {
                        // Description, video description and video description title keep their
                        // layout margins; play count or danmaku set the play frame to 10dp; the
                        // source name sets its layout to 6dp.
                        if (view == mDescView || view == mVideoDescView || view == mPlayCountView
                                || view == mDanMuView || view == mVideoDescTitleView || view == mSourceNameView) {
                            if (view == mPlayCountView || view == mDanMuView) {
                                setMarginTop(mPlayFrame, UIsUtils.dipToPx(10));
                            } else if (view == mSourceNameView) {
                                setMarginTop(mSourceLayout, UIsUtils.dipToPx(6));
                            }
                        } else {
                            setMarginTop(view, UIsUtils.dipToPx(10));
                        }
                    }
                    if (view == mPlayCountView) {
                        mPlayNumLine.setVisibility(TextUtils.isEmpty(mDanMuView.getText()) ? View.GONE : View.VISIBLE);
                    }
                }
                // Set after the loop so it overrides any margin the loop gave: 40dp when a video
                // description sits above, 20dp otherwise.
                setMarginTop(mDescTitleView, UIsUtils.dipToPx(TextUtils.isEmpty(mVideoDescView.getText()) ? 20 : 40));
                mDescLine.setVisibility(TextUtils.isEmpty(mDescView.getText()) && TextUtils.isEmpty(mVideoDescView.getText()) ? View.GONE : View.VISIBLE);
                mScoreHalfView.setVisibility(View.GONE);
            } else {
                // playVisibility tracks whether any play count, danmaku or half score is shown;
                // titleVisibility tracks whether any field other than the title and source shares
                // the title frame.
                boolean playVisibility = false;
                boolean titleVisibility = false;
                for (TextView view : mViewList) {
                    // Only fields filled with content keep a visible slot in collapsed mode; the
                    // constructor sets view_line on every list view, so the intro_enable tag
                    // decides here.
                    if (view.getTag(R.id.intro_enable) == null || view.getTag(R.id.view_line) == null) {
                        if (view == mSourceNameView) {
                            mSourceLayout.setVisibility(View.GONE);
                        }
                        view.setVisibility(View.GONE);
                        continue;
                    }
                    // A tagged title is shown in both topic and non-topic cards and does not count
                    // toward titleVisibility.
                    if (view == mTitleView) {
                        view.setVisibility(View.VISIBLE);
                        continue;
                    }
                    // Topic cards show only the time besides the title; non-topic cards show
                    // episode, play count, danmaku, half score and source, and hide every other
                    // field.
                    if (isTopic) {
                        if (view == mTimeView) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                            continue;
                        }
                    } else if (view == mEpisodeView) {
                        view.setVisibility(View.VISIBLE);
                    } else if (view == mPlayCountView || view == mDanMuView || view == mScoreHalfView) {
                        view.setVisibility(View.VISIBLE);
                        playVisibility = true;
                    } else if (view == mSourceNameView) {
                        view.setVisibility(View.VISIBLE);
                        mSourceLayout.setVisibility(View.VISIBLE);
                        continue;
                    } else {
                        view.setVisibility(View.GONE);
                        continue;
                    }
                    // Reached only by shown episode, play, danmaku, score or topic time views; the
                    // source name and hidden views skip it with continue.
                    titleVisibility = true;
                }
                // The score separator shows only when both the half score and the danmaku count
                // have text.
                mScoreLine.setVisibility(isScoreViewEmpty || TextUtils.isEmpty(mDanMuView.getText()) ? View.GONE : View.VISIBLE);
                // The play separator shows only when both play count and danmaku have text.
                mPlayNumLine.setVisibility(TextUtils.isEmpty(mPlayCountView.getText()) || TextUtils.isEmpty(mDanMuView.getText()) ? View.GONE : View.VISIBLE);
                mPlayFrame.setVisibility(playVisibility ? View.VISIBLE : View.GONE);
                // Adds 4dp of bottom padding under the title frame only when at least one counted
                // field is shown beside the title.
                mTitleFrame.setPadding(0, 0, 0, titleVisibility ? UIsUtils.dipToPx(4) : 0);
                mScoreFullView.setVisibility(View.GONE);
                mDescLine.setVisibility(View.GONE);
            }
            // Only building the expanded view reports a statistics action; the collapsed card
            // sends none.
            if (isOpen) {
                String cid = "", pid = "", vid = "", zid = "";
                // Without a fragment or a playing video, all four ids are sent as empty strings.
                if (mFragment != null && mFragment.getCurrPlayingVideo() != null) {
                    cid = String.valueOf(mFragment.getCurrPlayingVideo().cid);
                    pid = String.valueOf(mFragment.getCurrPlayingVideo().pid);
                    vid = String.valueOf(mFragment.getCurrPlayingVideo().vid);
                    zid = mFragment.getCurrPlayingVideo().zid;
                }
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.halfPlayPage, "0", "h37", "0001", -1, null, cid, pid, vid, zid, null);
            }
        }

        /**
         * Returns the layout root inflated in the constructor.
         */
        View fetchView() {
            return mConvertView;
        }
    }

    /**
     * Adds sub-category, area and creation time for a JoyBean; any other bean type leaves these
     * views empty and untagged, so both modes hide them.
     */
    private class JoyView extends BaseView {

        private JoyBean mBean;

        public JoyView(String layout) {
            super(layout);
        }

        /**
         * The subclass's private mBean hides BaseView.mBean; super.setData sets the base field,
         * which setTitle and clickOpen read, before this one is cast.
         */
        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof JoyBean) {
                mBean = (JoyBean) bean;
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea()); // 地区
                fillValue(mCreateTimeView, mBean.getCreateTime()); // 制作时间
            }
        }
    }

    /**
     * Adds fit age, style and area for a PaternityBean; other bean types fill only the common
     * fields.
     */
    private class PaternityView extends BaseView {

        private PaternityBean mBean;

        public PaternityView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof PaternityBean) {
                mBean = (PaternityBean) bean;
                fillValue(mFitAgeView, mBean.getFitAge()); // 适合年龄
                fillValue(mStyleView, mBean.getStyle()); // 风格
                fillValue(mAreaView, mBean.getArea()); // 地区
            }
        }
    }

    /**
     * Adds style, area and creation time for a SportsNoColumnBean.
     */
    private class SportsNoColumnView extends BaseView {

        private SportsNoColumnBean mBean;

        public SportsNoColumnView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof SportsNoColumnBean) {
                mBean = (SportsNoColumnBean) bean;
                fillValue(mStyleView, mBean.getStyle()); // 风格
                fillValue(mAreaView, mBean.getArea()); // 地区
                fillValue(mCreateTimeView, mBean.getCreateTime()); // 时间
            }
        }
    }

    /**
     * Adds sub-category and area for a SportsBean.
     */
    private class SportsView extends BaseView {

        private SportsBean mBean;

        public SportsView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof SportsBean) {
                mBean = (SportsBean) bean;
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea()); // 地区
            }
        }
    }

    /**
     * Adds score, cast, dates, category, area and a separate video description for a TeleplayBean.
     */
    private class TeleplayView extends BaseView {

        private TeleplayBean mBean;

        public TeleplayView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof TeleplayBean) {
                mBean = (TeleplayBean) bean;
                // The same score fills both the collapsed half-score text and the styled expanded
                // full score; clickOpen shows one or the other.
                fillValue(mScoreHalfView, mBean.getScore());
                fillFullScoreValue(mScoreFullView, mBean.getScore());
                fillValue(mStarringView, mBean.getStarring());
                fillValue(mDirectoryView, mBean.getDirectory());
                fillValue(mReleaseDateView, mBean.getReleaseDate());
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea());
                // The video description uses its own title and text pair; like the base
                // description, it is split at the full-width colon only in expanded mode.
                fillDescValue(mVideoDescTitleView, mVideoDescView, mBean.videoDesc);
            }
        }
    }

    /**
     * Adds sub-category and area for a TvShowNoOfficialBean.
     */
    private class TvShowNoOfficialView extends BaseView {

        private TvShowNoOfficialBean mBean;

        public TvShowNoOfficialView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof TvShowNoOfficialBean) {
                mBean = (TvShowNoOfficialBean) bean;
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea());
            }
        }
    }

    /**
     * Adds host, sub-category, broadcasting channel and area for a TvShowBean.
     */
    private class TvShowView extends BaseView {

        private TvShowBean mBean;

        public TvShowView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof TvShowBean) {
                mBean = (TvShowBean) bean;
                fillValue(mCompereView, mBean.getCompere());
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mPlayTvView, mBean.getPlayTv());
                fillValue(mAreaView, mBean.getArea());
            }
        }
    }

    /**
     * Adds style, area and creation time for a CarBean; getView uses it for ten different type
     * codes.
     */
    private class CarView extends BaseView {

        private CarBean mBean;

        public CarView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof CarBean) {
                mBean = (CarBean) bean;
                fillValue(mStyleView, mBean.getStyle());
                fillValue(mAreaView, mBean.getArea()); // 地区
                fillValue(mCreateTimeView, mBean.getCreateTime()); // 时间
            }
        }
    }

    /**
     * Adds score, sub-category, area, release date, fit age, supervisor, cast and dub for a
     * CartoonBean.
     */
    private class CartoonView extends BaseView {
        private CartoonBean mBean;

        public CartoonView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof CartoonBean) {
                mBean = (CartoonBean) bean;
                // Like TeleplayView, the score feeds both the half-score and the full-score views.
                fillValue(mScoreHalfView, mBean.getScore());
                fillFullScoreValue(mScoreFullView, mBean.getScore());
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea()); // 地区
                fillValue(mReleaseDateView, mBean.getReleaseDate());
                fillValue(mFitAgeView, mBean.getFitAge()); // 适合年龄
                fillValue(mSuperviseView, mBean.getSupervise()); // 导演
                fillValue(mCastView, mBean.getCast());
                fillValue(mDubView, mBean.getDub());
            }
        }
    }

    /**
     * Adds singer, style, release date and area for a MusicBean.
     */
    private class MusicView extends BaseView {

        private MusicBean mBean;

        public MusicView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof MusicBean) {
                mBean = (MusicBean) bean;
                fillValue(mSingerView, mBean.getSinger());
                fillValue(mStyleView, mBean.getStyle());
                fillValue(mReleaseDateView, mBean.getReleaseDate());
                fillValue(mAreaView, mBean.getArea());
            }
        }
    }

    /**
     * Adds sub-category and area for a DocumentFilmBean.
     */
    private class DocumentFilmView extends BaseView {

        private DocumentFilmBean mBean;

        public DocumentFilmView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof DocumentFilmBean) {
                mBean = (DocumentFilmBean) bean;
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea());
            }
        }
    }

    /**
     * Adds score, starring, director, release date, sub-category, area and alias for a MoveBean.
     */
    private class MovieView extends BaseView {
        private MoveBean mBean;

        public MovieView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof MoveBean) {
                mBean = (MoveBean) bean;
                fillValue(mScoreHalfView, mBean.getScore());
                fillFullScoreValue(mScoreFullView, mBean.getScore());
                fillValue(mStarringView, mBean.getStarring());
                fillValue(mDirectoryView, mBean.getDirectory());
                fillValue(mReleaseDateView, mBean.getReleaseDate());
                fillValue(mSubCategoryView, mBean.getSubCategory());
                fillValue(mAreaView, mBean.getArea());
                fillValue(mAliasView, mBean.getAlias());
            }
        }
    }

    /**
     * Fills only the fields common to every bean; getView picks it for any type code the switch
     * does not list.
     */
    private class UnKnowView extends BaseView {

        public UnKnowView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
        }
    }

    /**
     * Used for any TopicIntroBean; getView passes isTopic, so collapsed mode shows only the title
     * and this time field.
     */
    private class TopicView extends BaseView {

        public TopicView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            super.setData(bean);
            if (bean instanceof TopicIntroBean) {
                TopicIntroBean topicBean = (TopicIntroBean) bean;
                // The time comes from the bean's ctime field; the description is filled a second
                // time from the same source as in super.setData.
                fillValue(mTimeView, topicBean.ctime);
                fillDescValue(mDescTitleView, mDescView, bean.getDescription());
            }
        }
    }

    /**
     * Does not call super.setData, so source, episode, danmaku and description stay unfilled;
     * getView returns this view before clickOpen, so the loop at the end is its only visibility
     * pass.
     */
    private class BanFanView extends BaseView {

        private BanFanBean mBean;

        public BanFanView(String layout) {
            super(layout);
        }

        @Override
        public void setData(BaseIntroductionBean bean) {
            if (bean instanceof BanFanBean) {
                // Sets the base class's mBean by hand, since setTitle reads that field and
                // super.setData, which normally sets it, is skipped.
                super.mBean = bean;
                mBean = (BanFanBean) bean;
                // The open arrow is hidden here, so clickOpen would also return early if it were
                // ever called for this view.
                mSourceLayout.setVisibility(View.GONE);
                mOpenView.setVisibility(View.GONE);
                setTitle();
                setMarginRight(mTitleView, 0);
                fillValue(mPlayCountView, mBean.getPlayCountBanFan());
                mPublicTimeLine.setVisibility(View.VISIBLE);
                mPublicTimeLine.setTag(R.id.intro_enable, true);
                fillValue(mPublicTimeView, mBean.getCreateTime());
            }
            // Runs for any bean type: every list view without an intro_enable tag is hidden,
            // leaving only the title, play count and publish time when they have content.
            for (TextView textView : mViewList) {
                if (textView.getTag(R.id.intro_enable) == null || textView.getTag(R.id.view_line) == null) {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }
}
