/*
 * Custom layout for the task area of the user centre, with entries for face-to-face invites,
 * invite records, the user's own inviter, inviting friends and daily sign-in. Every entry logs an
 * analytics event and then passes through canClick, which sends logged-out users to the login
 * route instead of acting. Sign-in state lives in mSignRedDot and mTodaySignCount:
 * TodaySignCountResponse writes them from the network and onClick reads them. Several paths cast
 * the view's context to Activity or FragmentActivity, so the view must be inflated with one of
 * those as its context.
 */
package com.jaldavan.user.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.user.R;
import com.jaldavan.user.activity.MyInviterActivity;
import com.letv.android.client.commonlib.config.SearchMainActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.commonlib.task.RequestUserByTokenTask;
import com.letv.android.client.commonlib.view.RoundImageView;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.PlayRecordApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.InviterBean;
import com.letv.core.bean.UserBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.InviterBeanDataParser;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.umeng.analytics.MobclickAgent;

public class UserTaskView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTitle;
    private ImageView mSearchIcon;
    private ImageView mMessageIcon;
    private ImageView mScannerIcon;
    private View mInviterLayout;
    private View mInviteFriendLayout;
    private View mSignInLayout;
    private ImageView mNewMessagePoint;
    private ImageView mVipTag;
    private RoundImageView mRoundHead;
    private UpdateCallBack mUpdateCallBack;
    private boolean mIsNewMessageVisible = false;
    private UserBean mUser = null;
    private LetvAdThirdProtocol adThirdProtocol;

    public UserTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    public UserTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public UserTaskView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    private void initUI() {
        // Inflates into this view itself (attachToRoot true), so the findViewById calls below find
        // the children directly.
        LayoutInflater.from(mContext).inflate(R.layout.user_task_layout, this, true);
        View facingContainer = findViewById(R.id.face_inviter_container);
        View inviteContainer = findViewById(R.id.invite_record_container);
        facingContainer.setOnClickListener(this);
        inviteContainer.setOnClickListener(this);

        mSignRedDot = findViewById(R.id.sign_red_dot);
        // The dot starts hidden until a sign-count response decides otherwise.
        mSignRedDot.setVisibility(View.GONE);
        mInviterLayout = this.findViewById(R.id.my_inviter_layout);
        mInviterLayout.setOnClickListener(this);
        mInviteFriendLayout = this.findViewById(R.id.inviter_layout);
        mInviteFriendLayout.setOnClickListener(this);
        mSignInLayout = this.findViewById(R.id.daily_sign_layout);
        mSignInLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.face_inviter_container) {//面对面邀请
            MobclickAgent.onEvent(mContext, "lesee_center_index_facetoface_2");
            if (canClick()) {
                ARouter.getInstance().build("/settings/facing_invite").navigation(mContext);
            }
        } else if (id == R.id.invite_record_container) {//邀请记录
            MobclickAgent.onEvent(mContext, "lesee_center_index_invitelist_2");
            if (canClick()) {
                ARouter.getInstance().build("/settings/invite_records").navigation(mContext);
            }
        } else if (id == R.id.my_inviter_layout) {
            MobclickAgent.onEvent(mContext, "lesee_center_index_myinvite_2");
            if (canClick()) {
                requestInviter();
            }
        } else if (id == R.id.inviter_layout) {
            MobclickAgent.onEvent(mContext, "lesee_center_index_invitefriend_2");
            if (canClick()) {
                ARouter.getInstance().build("/user/inviteMain").navigation();
            }
        } else if (id == R.id.daily_sign_layout) {//每日签到
            // The network check comes before the analytics event, so offline taps are neither
            // counted nor shown the dialog.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(mContext, "网络异常");
                return;
            }
            MobclickAgent.onEvent(mContext, "lesee_center_index_sign_2");
            if (canClick()) {
                // mTodaySignCount is -1 until a response arrives, so -1 and 0 reach the dialog, 1
                // stops just below, and 2 or more does nothing. The fast-click check runs first,
                // so repeated taps with a count of 1 still get the warning toast.
                if (mTodaySignCount < 2) {
                    if (StringUtils.isFastClick()) {
                        ToastUtil.show(getContext(), "请不要频繁点击");
                        return;
                    }
                    if (mTodaySignCount == 1) {
                        return;
                    }
                    // The sign-in route must yield a DialogFragment; it is shown full-screen and
                    // not cancelable on the host FragmentActivity's fragment manager.
                    DialogFragment signDialog = (DialogFragment) ARouter.getInstance().build("/user/signin").navigation();
                    signDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreenSign);
                    signDialog.setCancelable(false);
                    signDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "signin_dialog_tag");
                }
            }
        }
    }

    /**
     * Returns true only when logged in; otherwise it opens the login route and returns false, so
     * callers simply skip their action.
     */
    public boolean canClick() {
        if (!PreferencesManager.getInstance().isLogin()) {
            showWxLoginDialog();
            return false;
        }
        return true;
    }

    private void showNonLoginStatus() {
    }

    public void showRewardAd() {
        if (adThirdProtocol != null) adThirdProtocol.showThirdRewardAd();
    }

    private void onHeadIconClick(boolean isLogin) {
        // Shows the network error only when all three hold: offline, no user loaded yet by
        // updateViewByIsLogin, and marked as logged in.
        if (!NetworkUtils.isNetworkAvailable() && mUser == null && PreferencesManager.getInstance().isLogin()) {
            ToastUtils.showToast(mContext, R.string.net_error);
        }
    }

    public void refreshNewMessageVisible(boolean messageVisible) {
        // When isLeading() is true the call returns without storing the flag, so
        // mIsNewMessageVisible keeps its previous value.
        if (LetvConfig.isLeading()) {
            return;
        } else {
            mIsNewMessageVisible = messageVisible;
            if (mNewMessagePoint != null) {
                // The null check lets this run before the point view has been assigned.
                mNewMessagePoint.setVisibility(messageVisible ? VISIBLE : GONE);
            }
        }
    }

    private void updateHeaderUI() {
    }

    public interface UpdateCallBack {
        void onUpdate(boolean loginStatus);
    }

    /**
     * When logged in, fetches the user by sso token and reacts only to the cached response: on
     * SUCCESS it stores a non-null user and reports true to the registered callback. When logged
     * out, it reports false at once. A cache miss or failure never calls the callback.
     */
    public void updateViewByIsLogin() {
        if (PreferencesManager.getInstance().isLogin()) {
            RequestUserByTokenTask.getUserByTokenTask(mContext, PreferencesManager
                    .getInstance().getSso_tk(), new SimpleResponse<UserBean>() {
                @Override
                public void onCacheResponse(VolleyRequest<UserBean> request, UserBean cache, DataHull dataHull,
                                            VolleyResponse.CacheResponseState state) {
                    if (state == VolleyResponse.CacheResponseState.SUCCESS) {
                        if (cache != null) {
                            mUser = cache;
                        }
                        updateHeaderUI();
                        if (mUpdateCallBack != null) {
                            mUpdateCallBack.onUpdate(true);
                        }
                    }
                }
            });
        } else {
            showNonLoginStatus();
            if (mUpdateCallBack != null) {
                mUpdateCallBack.onUpdate(false);
            }
        }
    }

    /**
     * Holds a single callback, so registering again replaces the previous one.
     */
    public void registerLoginCallBack(UpdateCallBack updateCallBack) {
        mUpdateCallBack = updateCallBack;
    }

    protected void goToSeach() {
        String[] searchWords = PreferencesManager.getInstance().getSearchWordsInfo();
        String ref = "ref＝0101_channel";
        // searchWords needs at least three entries; a third entry equal to "2" picks mode 2 and
        // anything else picks 1.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                new SearchMainActivityConfig(mContext).create(ref, !TextUtils.equals("2", searchWords[2]) ? 1 : 2)));

        // The acrank value is read, sent with the statistics action and then stored back as the
        // same number.
        int statisticsAcrank = PreferencesManager.getInstance().getStatisticsAcrank();
        StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.myHomePage, "0", "a2", "searchbox", -1,
                        "sname=" + mContext.getString(R.string.search_name) + "&acrank=" + statisticsAcrank);
        PreferencesManager.getInstance().setStatisticsAcrank(statisticsAcrank);
    }

    /**
     * A missing user id skips the request and opens the bind dialog. Otherwise a parsed inviter
     * opens MyInviterActivity with it, and any failed or empty response also falls back to the
     * bind dialog.
     */
    public void requestInviter() {
        String userId = PreferencesManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            doBindInviter();
        } else {
            new LetvRequest<InviterBean>(InviterBean.class)
                    .setUrl(PlayRecordApi.getInstance().getInviterUrl())
                    .setParser(new InviterBeanDataParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                    .setHttpMethod(VolleyRequest.HttpRequestMethod.GET)
                    .setCallback(new com.letv.core.network.volley.toolbox.SimpleResponse<InviterBean>() {
                        @Override
                        public void onNetworkResponse(VolleyRequest<InviterBean> request, InviterBean result, DataHull dataHull,
                                                      VolleyResponse.NetworkResponseState state) {
                            LogInfo.log("snoway", "requestInviter state==" + state);
                            if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                                MyInviterActivity.launch((Activity) mContext, result);
                            } else {
                                doBindInviter();
                            }
                        }
                    }).add();
        }
    }

    private void doBindInviter() {
        // An empty code opens the dialog with a blank field and its hint text visible.
        BindInviterDialogActivity.launch((Activity) mContext, "");
    }

    private void showWxLoginDialog() {
        ARouter.getInstance().build("/user/Login").navigation(mContext);
    }

    /**
     * Package-private so that TodaySignCountResponse can update these; -1 marks a count not yet
     * received.
     */
    View mSignRedDot;
    int mTodaySignCount = -1;

    public void updateSignRedPot() {
    }
}
