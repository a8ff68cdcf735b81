package com.jaldavan.user.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.MineVipBean;
import com.letv.core.bean.UserBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

/**
 * 会员运营位视图
 */
public class VipItemView extends LinearLayout {

    private Context mContext;

    /**
     * 会员标题
     */
    private TextView mTitle;

    /**
     * 会员副标题
     */
    private TextView mSubTitle;

    /**
     * Display state from getUserShowVipStatus, 0 to 6.
     */
    private int mVipShowStatue = 0;
    /**
     * Sent as the string "4" in the click statistics below.
     */
    private final int TYPE_REGISTRATIONS = 0X04;


    private View mItemView;

    /**
     * 是否已开始轮播
     */
    private boolean mStarted = false;
    /**
     * 是否正在轮播
     */
    private boolean mRunning = false;

    /**
     * Index of the page the flipper shows. setData does not reset it, so after a reload it keeps
     * counting from the old index, wrapped by the list size.
     */
    private int curChild = 0;

    private final int FLIP_INTERVAL = 4000;

    private UserBean user;

    private String mDefaultTextMemberArea;

    private final String TAG = "MineVipCms";

    private MineVipBean mMineVipBean;
    private ViewFlipper mVipFlipper;
    private View mTextGroupView;
    private TextView mTextGroupTitle;


    public VipItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    public VipItemView(Context context) {
        this(context, null, -1);
        mContext = context;
        initUI();
    }

    public VipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, - 1);
        mContext = context;
        initUI();
    }


    /**
     * Both clicks on the item report the same statistics event, typed by TYPE_REGISTRATIONS.
     */
    private void initUI() {
        LayoutInflater.from(mContext);
        mItemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openVipClick();
                StatisticsUtils.statisticsActionInfo(mContext,PageIdConstant.myHomePage,
                        "0","d33", String.valueOf(TYPE_REGISTRATIONS), 1,null);
            }
        });
    }

    private void openVipClick() {
    }

    public void setUser(UserBean user) {
        this.user = user;
        setVipItemView();
    }

    private void setVipItemView() {
        // Integer division by 86400 gives whole days and truncates toward zero. 1296000 gives 15,
        // and -100 gives 0, so a slightly negative value counts as day 0.
        long leftDays = PreferencesManager.getInstance().getLastdays() / (60 * 60 * 24);
        int vipState = getUserShowVipStatus((int) leftDays);
        mVipShowStatue = vipState;
    }

    /**
     * 根据登录状态、会员状态、订阅状态和剩余天数得出展示状态
     */
    private int getUserShowVipStatus(int vipDays) {
        if (PreferencesManager.getInstance().isLogin() && user != null && user.isvip != null) {
            if ("1".equals(user.isvip) && vipDays >= 0) {
                if (!PreferencesManager.getInstance().getSuperIsSubscribe()
                        && !PreferencesManager.getInstance().getNormalIsSubscribe()) {
                    if (vipDays > 15) {
                        return 5;
                    } else if (vipDays >= 1) {
                        return 3;
                    } else {
                        return 4;
                    }
                }
                return 6;
            }
            if (vipDays <= 0 && vipDays >= -31) {
                return 2;
            }
            return 1;
        }

        return 0;
    }



    public void setData(MineVipBean vipBean){
        // Cleared first so repeated calls replace the pages instead of appending to them.
        mVipFlipper.removeAllViews();
        LogInfo.log("vipdev","vipBean.mVipList size: " +(vipBean == null || BaseTypeUtils.isListEmpty(vipBean
                .mVipList) ? 0 : vipBean.mVipList.size()));
        if (vipBean!=null&&!BaseTypeUtils.isListEmpty(vipBean.mVipList)){
            // 去掉没有名称的条目
            int i = 0;
            // Removes nameless entries from the caller's list in place. The index only advances
            // when an entry is kept, so adjacent empties are all caught: [a, "", ""] becomes [a].
            while (i < vipBean.mVipList.size()) {
                if (TextUtils.isEmpty(vipBean.mVipList.get(i).nameCn)) {
                    vipBean.mVipList.remove(i);
                } else {
                    i++;
                }
            }
            // If filtering left nothing, the group's visibility is left as it was.
            if (!BaseTypeUtils.isListEmpty(vipBean.mVipList)){
                for (HomeMetaData vipData:vipBean.mVipList){
                    mVipFlipper.addView(createTextView(vipData));
                }
                mTextGroupTitle.setText(vipBean.blockName);
                mTextGroupView.setVisibility(VISIBLE);
                // The exposure event names the first remaining entry, which is the page shown
                // first.
                StatisticsUtils.statisticsActionInfo(mContext,PageIdConstant.myHomePage,
                        "19","vp35","会员运营位",1,"cmsname="+vipBean.mVipList.get(0).nameCn);
            }
            LogInfo.log("vipdev","mVipFilper.size: "+mVipFlipper.getChildCount());
            // A single page is never flipped.
            if (mVipFlipper.getChildCount()>1){
                startFlipping();
            }else{
                stopFlipping();
            }
            // The runnable indexes this filtered list, whose order and size match the flipper's
            // children.
            mMineVipBean=vipBean;
        }else {
            mMineVipBean=vipBean;
            mTextGroupView.setVisibility(GONE);
            stopFlipping();
        }
    }

    /**
     * Builds one flipper page. Clicking it reports the entry and opens its target through
     * UIControllerUtils.
     */
    private TextView createTextView(final HomeMetaData data){
        TextView view=new TextView(getContext());
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setSingleLine();
        view.setText(data.nameCn);
        view.setMaxWidth(UIsUtils.dipToPx(145));
        view.setTextColor(Color.parseColor("#67471D"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.statisticsActionInfo(mContext,
                        PageIdConstant.myHomePage, "0","vp35","会员运营位",1,"cmsname="+data.nameCn);
                UIControllerUtils.gotoActivity(mContext,data);
            }
        });
        return view;
    }

    public void startFlipping() {
        mStarted = true;
        updateRunning();
    }

    public void stopFlipping() {
        mStarted = false;
        updateRunning();
    }

    /**
     * Advances one page, then reschedules itself while more than one entry exists. With 3 entries
     * curChild goes 0, 1, 2, 0.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            if (mRunning&&mVipFlipper!=null){
                if (mMineVipBean!=null&&!BaseTypeUtils.isListEmpty(mMineVipBean.mVipList)){
                    int size=mMineVipBean.mVipList.size();
                    curChild=(curChild+1)%size;
                    if (curChild<0||curChild>=size){
                        return;
                    }
                    mVipFlipper.setDisplayedChild(curChild);
                    HomeMetaData data=mMineVipBean.mVipList.get(curChild);
                    int[] location=new int[2];
                    mVipFlipper.getLocationInWindow(location);
                    // Exposure is only reported while the flipper's top edge sits more than 32dp
                    // down the window.
                    if (location[1]>UIsUtils.dipToPx(32)){
                    StatisticsUtils.statisticsActionInfo(mContext,
                            PageIdConstant.myHomePage, "19","vp35","会员运营位",1,data==null?null:"cmsname="+data.nameCn);
                    }
                    LogInfo.log(TAG,"flipping, curChild: "+curChild);
                    if (size>1){
                        postDelayed(mRunnable,FLIP_INTERVAL);
                    }
                }
            }
        }
    };

    public void updateRunning(){
        updateRunning(true);
    }
    /**
     * Flips only when started, when isFlip is true, and when the flipper is shown. The callback is
     * posted or removed only when that state changes, so repeated calls never queue a second
     * runnable.
     */
    public void updateRunning(boolean isFlip){
        if (null==mVipFlipper){
            return;
        }
        LogInfo.log(TAG, "updateRunning, isFlip: " + isFlip + " mStarted: " + mStarted + " isShown: " + mVipFlipper.isShown());
        boolean running=isFlip&&mStarted&&mVipFlipper.isShown();
        if (running!=mRunning){
            if (running){
                postDelayed(mRunnable,FLIP_INTERVAL);
            }else {
                removeCallbacks(mRunnable);
            }
            mRunning=running;
        }
    }
}
