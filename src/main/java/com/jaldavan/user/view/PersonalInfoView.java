/*
 * Renders a profile header for a "mine" page: it inflates the header layout, routes every tap
 * through one click handler to router destinations, and switches between logged-in and logged-out
 * looks. updateViewByIsLogin is the main entry point: when logged in it paints cached profile data
 * from PreferencesManager and fires network requests for counts, money and the profile; when
 * logged out it zeroes the numbers and shows local play-history and favorite counts from the
 * database. The self-introduction swaps between a TextView and an EditText and posts edits to the
 * server. setMineFragment and registerLoginCallBack should be called before updateViewByIsLogin,
 * because their targets are only reached through null-checked fields at that time.
 */
package com.jaldavan.user.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.storage.MmkvHelper;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.user.MineFragment;
import com.jaldavan.user.R;
import com.jaldavan.user.bean.VolleyResultBean;
import com.jaldavan.user.login.bean.LoginUserBaseBean;
import com.jaldavan.user.login.bean.LoginUserInfoBean;
import com.jaldavan.user.parser.UserMoneyParser;
import com.jaldavan.user.parser.UserNumInfoParser;
import com.jaldavan.user.parser.UserUpdateIntroParser;
import com.jaldavan.user.signIn.bean.UserMoneyBean;
import com.jaldavan.user.signIn.bean.UserNumsInfoBean;
import com.letv.android.client.commonlib.config.SearchMainActivityConfig;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.android.client.commonlib.view.RoundImageView;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.api.UserCenterApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.FavouriteBeanList;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.bean.UserBean;
import com.letv.core.config.LeViewConfig;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.DBManager;
import com.letv.core.db.FavoriteTraceHandler;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;

/**
 * Implements OnClickListener so that a single onClick, dispatching on the view id, serves most of
 * the tappable areas registered in initUI.
 */
public class PersonalInfoView extends RelativeLayout implements View.OnClickListener {

    private RoundImageView mRoundHead;
    private TextView mUserFollows;
    private TextView mUserFans;
    private TextView mUserFavs;
    private TextView mUserPlayRecords;
    private ImageView mSettingsIcon;
    private TextView mUserCoins;
    private TextView mUserCoinsRMB;
    private TextView mWithdrawBtn;
    private TextView mUserRMB;
    private TextView mLoginBtn;
    private TextView mUserName;
    private View userInfoLayout;
    private TextView mUserId;
    private TextView mCopyBtn;
    private TextView mEditBtn;
    private TextView mCompleteBtn;
    private TextView mUserIntro;
    private EditText mEditText;
    private View mEditLine;
    private ImageView mVipTag;
    private ImageView mNewMessagePoint;
    /**
     * Holds the last value passed to refreshNewMessageVisible, and is stored even when the red-dot
     * view is absent.
     */
    private boolean mIsNewMessageVisible = false;
    private ImageView mMessageIcon;
    private ImageView mSearchIcon;
    /**
     * The stone (ore) widgets are public; their layout is shown only when lejworkEnable is true,
     * but updateUserMoney writes to them in either case.
     */
    public TextView mStone_RMB;
    public TextView mStone_num;
    public RelativeLayout mMy_stone_layout;
    /**
     * Last successful response from the money request; it stays null until one arrives, and
     * updateUserMoney does nothing while it is null.
     */
    private UserMoneyBean userMoneyBean;
    /**
     * Last successful response from the counts request; it stays null until one arrives, so
     * updateUserInfoNum does nothing before then.
     */
    private UserNumsInfoBean userNumsInfo;
    private View mCoinLayout;
    private View mCashLayout;
    /**
     * Exactly one of these two containers is visible, chosen once in initUI from lejworkEnable.
     */
    public LinearLayout mCommonVersionContainer;
    public RelativeLayout mCheckVersionContainer;

    /**
     * The constructor's context; showphoneVertifyDialog casts it to FragmentActivity, so that path
     * needs an activity context.
     */
    private Context mContext;
    private UserBean mUser = null;
    /**
     * Single callback slot; the only shown call passes false, from the logged-out branch of
     * updateViewByIsLogin.
     */
    private UpdateCallBack mUpdateCallBack;
    /**
     * Starts as empty lists so the first clear() in initRecordList and initFav has an object; both
     * are then replaced by database results.
     */
    private PlayRecordList mPlayRecordList = new PlayRecordList();
    private FavouriteBeanList dbFavList = new FavouriteBeanList();
    /**
     * Handler from DBManager that initFav uses to read all favorite records for the logged-out
     * favorite count.
     */
    private FavoriteTraceHandler playRecordHandler;

    /**
     * Shows the soft keyboard for the intro EditText when attached as a click listener.
     */
    private View.OnClickListener onEidtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    };

    /**
     * Public and may be null; every use is null-checked, so VIP and logged-out member updates are
     * skipped until setMineFragment is called.
     */
    public MineFragment mMineFragment;

    /**
     * All three constructors do the same three steps: fetch the favorites handler, store the
     * context, then build the UI.
     */
    public PersonalInfoView(Context context) {
        super(context);
        playRecordHandler = DBManager.getInstance().getFavoriteTrace();
        this.mContext = context;
        // initUI inflates with mContext, so the assignment above must come first.
        initUI();
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        playRecordHandler = DBManager.getInstance().getFavoriteTrace();
        this.mContext = context;
        initUI();
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playRecordHandler = DBManager.getInstance().getFavoriteTrace();
        this.mContext = context;
        initUI();
    }

    public void setMineFragment(MineFragment mineFragment) {
        this.mMineFragment = mineFragment;
    }

    private void initUI() {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below resolve against them.
        LayoutInflater.from(mContext).inflate(R.layout.user_head_layout, this, true);

        mSettingsIcon = findViewById(R.id.user_setting_btn);
        mLoginBtn = findViewById(R.id.login_btn);

        mUserName = findViewById(R.id.user_name);

        userInfoLayout = findViewById(R.id.user_info_layout);
        mUserFollows = findViewById(R.id.collect_num);
        mUserFans = findViewById(R.id.fans_num);
        mUserFavs = findViewById(R.id.fav_num);
        mUserPlayRecords = findViewById(R.id.record_num);

        mCompleteBtn = findViewById(R.id.complete_btn);
        mEditBtn = findViewById(R.id.edit_btn);

        mUserCoins = findViewById(R.id.coin_num);
        mUserCoinsRMB = findViewById(R.id.coin_RMB);
        mWithdrawBtn = findViewById(R.id.withdraw_btn);

        mEditLine = findViewById(R.id.edit_line);

        mUserRMB = findViewById(R.id.cash_num);

        mRoundHead = findViewById(R.id.btn_head_login);
        mLoginBtn = findViewById(R.id.login_btn);

        View followContainer = findViewById(R.id.follow_container);
        View fansContainer = findViewById(R.id.fans_container);
        View collectContainer = findViewById(R.id.collect_container);
        View recordContainer = findViewById(R.id.record_container);
        mRoundHead = findViewById(R.id.btn_head_login);
        mUserId = findViewById(R.id.user_id);
        mUserIntro = findViewById(R.id.user_info);
        mCopyBtn = findViewById(R.id.copy_btn);
        mCoinLayout = findViewById(R.id.my_coin_layout);
        mCashLayout = findViewById(R.id.my_cash_layout);
        mEditText = findViewById(R.id.user_intro_edit);

        mMy_stone_layout = findViewById(R.id.my_stone_layout);
        mStone_RMB = findViewById(R.id.stone_RMB);
        mStone_num = findViewById(R.id.stone_num);
        // The stone section is shown only when lejworkEnable is true; the same flag later picks
        // between the two version containers.
        if (PreferencesManager.getInstance().lejworkEnable()) {
            mMy_stone_layout.setVisibility(VISIBLE);
        } else {
            mMy_stone_layout.setVisibility(GONE);
        }


        // Start in intro display mode: the read-only text and the edit button are shown, while the
        // EditText, the complete button and the underline are hidden.
        mCompleteBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mUserIntro.setVisibility(View.VISIBLE);
        mEditLine.setVisibility(View.GONE);

        // Each of these views routes into onClick below; the two info icons and the login button
        // get their own lambdas instead.
        mSettingsIcon.setOnClickListener(this);
        mRoundHead.setOnClickListener(this);
        followContainer.setOnClickListener(this);
        fansContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        recordContainer.setOnClickListener(this);
        mCopyBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mCoinLayout.setOnClickListener(this);
        mCashLayout.setOnClickListener(this);
        mMy_stone_layout.setOnClickListener(this);
        ImageView mineGoldIntroImg = findViewById(R.id.mine_gold_intro);
        // Both info icons open the same web-view route with type_key 1, differing only in which
        // UserCenterApi URL they load.
        mineGoldIntroImg.setOnClickListener(v -> ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1)
                .withString("type_load_url", UserCenterApi.getGoldIntroUrl()).navigation());

        ImageView mineStoneIntroImg = findViewById(R.id.mine_stone_intro);
        mineStoneIntroImg.setOnClickListener(v -> ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1)
                .withString("type_load_url", UserCenterApi.getStoneIntroUrl()).navigation());

        mLoginBtn.setOnClickListener(v -> showWxLoginDialog());


        mCommonVersionContainer = findViewById(R.id.my_crash_container);
        mCheckVersionContainer = findViewById(R.id.my_check_layout);

        // full version shows the regular containers, review version shows the check layout
        if (PreferencesManager.getInstance().lejworkEnable()) {
            LogUtil.d("MinePage", "\u6211\u7684\u9875\u9762\uff0c\u6b63\u5e38\u7248\u672c\u663e\u793a\u9875\u9762...");
            mCommonVersionContainer.setVisibility(VISIBLE);
            mCheckVersionContainer.setVisibility(GONE);
        } else {
            LogUtil.d("MinePage", "\u6211\u7684\u9875\u9762\uff0c\u5ba1\u6838\u7248\u672c\u663e\u793a\u9875\u9762...");
            mCommonVersionContainer.setVisibility(GONE);
            mCheckVersionContainer.setVisibility(VISIBLE);

            // These three listeners are registered only in this branch, so their onClick cases can
            // only fire when lejworkEnable is false.
            findViewById(R.id.my_thumbup_layout).setOnClickListener(this);

            findViewById(R.id.face_inviter_container).setOnClickListener(this);
            findViewById(R.id.invite_record_container).setOnClickListener(this);

        }
    }

    /**
     * Hides the keyboard using the EditText's application window token, and only when the input
     * method reports it is active.
     */
    private void hideSoftKey() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids not matched by any branch fall through and do nothing; each branch that reports
        // analytics pairs a label with an event key.
        if (id == R.id.btn_head_login) {

            // Tapping the avatar only opens login while logged out; see onHeadIconClick.
            onHeadIconClick(true);
        } else if (id == R.id.user_setting_btn) {
            ARouter.getInstance().build("/settings/settings").navigation(mContext);
            ReportManager.umengReport("\u8bbe\u7f6e\u5165\u53e3\u70b9\u51fb", "lesee_center_setting_click");
        } else if (id == R.id.follow_container) {
            // canClick acts as a login gate: when logged out it opens the login route and the
            // navigation below is skipped.
            if (canClick()) {
                // The follow and fans containers share one route and differ only in urlType: 1 for
                // follows, 0 for fans.
                ARouter.getInstance().build("/settings/follow_fans").withInt("urlType", 1).navigation(mContext);
                ReportManager.umengReport("\u6211\u7684\u5173\u6ce8\u5165\u53e3\u70b9\u51fb", "lesee_center_following_click");
            }
        } else if (id == R.id.fans_container) {
            if (canClick()) {
                ARouter.getInstance().build("/settings/follow_fans").withInt("urlType", 0).navigation(mContext);
                ReportManager.umengReport("\u6211\u7684\u7c89\u4e1d\u5165\u53e3\u70b9\u51fb", "lesee_center_fans_click");
            }
        } else if (id == R.id.collect_container) {
            if (canClick()) {
                ARouter.getInstance().build("/collect/collect_thumbsup").navigation(mContext);
                ReportManager.umengReport("\u6536\u85cf\u5165\u53e3\u70b9\u51fb", "lesee_center_star_click");
            }
        } else if (id == R.id.record_container) {
            // The play-record entry has no login gate, which fits the logged-out state showing a
            // local play-history count.
            ARouter.getInstance().build("/LetvPlayRecord/MyPlayRecordActivity").withInt("pageId", 1).navigation(mContext);
            ReportManager.umengReport("\u89c2\u770b\u8bb0\u5f55\u5165\u53e3\u70b9\u51fb", "lesee_center_playhistory_click");
        } else if (id == R.id.copy_btn) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
            // Copies the stored user id as plain text with the clip label "invite_uid", then
            // confirms with a toast.
            cmb.setPrimaryClip(ClipData.newPlainText("invite_uid", PreferencesManager.getInstance().getUserId()));
            ToastUtil.show(mContext, "\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f");
        } else if (id == R.id.edit_btn) {
            // Enters edit mode by loading the saved intro into the EditText.
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setText(PreferencesManager.getInstance().getUserIntro());
            try {
                // Places the cursor at the end of the intro, capped at 17: a 10-character intro
                // puts it at 10, while a 30-character intro puts it at 17. If getUserIntro
                // returned null, length() would throw; the catch logs it and editing carries on.
                if (PreferencesManager.getInstance().getUserIntro().length() <= 17) {
                    mEditText.setSelection(PreferencesManager.getInstance().getUserIntro().length());
                } else {
                    mEditText.setSelection(17);
                }
            } catch (Exception e) {
                LogInfo.log("UserInfo", "e.printStackTrace()");
            }

            // The EditText is focused before showSoftInput, because the input method only opens
            // for the focused view.
            mEditText.setFocusable(true);
            mEditText.setCursorVisible(true);
            mEditText.requestFocus();


            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);

            // Hide the read-only text and swap the edit button for the complete button;
            // updateUserIntro restores these on success or when offline.
            mUserIntro.setVisibility(View.GONE);
            mCompleteBtn.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);
            mEditLine.setVisibility(View.VISIBLE);

        } else if (id == R.id.complete_btn) {

            updateUserIntro();

        } else if (id == R.id.my_coin_layout) {

            // With no network the tap only shows an error toast and returns, so neither analytics
            // event below is sent.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(mContext, R.string.net_error);
                return;
            }

            // This event fires before the login gate, so it counts taps from logged-out users too;
            // the second event fires only when navigation happens.
            MobclickAgent.onEvent(mContext, "lesee_center_index_goldcenter_2");
            if (canClick()) {
                ARouter.getInstance().build("/user/CoinDetail").navigation();
                MobclickAgent.onEvent(mContext, "lesee_task_index_goldcenter_2");
            }
        } else if (id == R.id.my_cash_layout) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(mContext, R.string.net_error);
                return;
            }

            MobclickAgent.onEvent(mContext, "lesee_center_index_walletcenter_2");
            if (canClick()) {
                ARouter.getInstance().build("/user/CashDetail").navigation();
                MobclickAgent.onEvent(mContext, "lesee_center_index_walletcenter_2");

            }

        } else if (id == R.id.my_stone_layout) {
            // Only the stone entry is debounced with isFastClick, and that check runs before the
            // login gate.
            if (StringUtils.isFastClick()) return;

            if (canClick()) {
                ARouter.getInstance().build("/user/StoneDetail").navigation();
            }

        } else if (id == R.id.my_thumbup_layout) {
            if (canClick()) {
                ARouter.getInstance().build("/collect/collect_thumbsup").navigation(mContext);
                ReportManager.umengReport("\u6211\u7684\u70b9\u8d5e", "lesee_center_star_click");
            }
        } else if (id == R.id.face_inviter_container) {
            // The report is sent before canClick, so it is recorded even when the tap ends at the
            // login route.
            ReportManager.umengReport("\u9762\u5bf9\u9762\u9080\u8bf7", "lesee_center_index_facetoface_2");

            if (canClick()) {
                ARouter.getInstance().build("/settings/facing_invite").navigation(mContext);
            }
        } else if (id == R.id.invite_record_container) {
            ReportManager.umengReport("\u9080\u8bf7\u8bb0\u5f55", "lesee_center_index_invitelist_2");

            if (canClick()) {
                ARouter.getInstance().build("/settings/invite_records").navigation(mContext);
            }
        }


    }

    /**
     * When logged in, tapping the avatar does nothing; otherwise it navigates to the login route.
     * The isHeadIcon argument is not read.
     */
    private void onHeadIconClick(boolean isHeadIcon) {
        if (PreferencesManager.getInstance().isLogin()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable() && PreferencesManager.getInstance().isLogin()) {
            ToastUtils.showToast(mContext, R.string.net_error);
            return;
        }
        ARouter.getInstance().build("/user/Login").navigation(mContext);
    }

    /**
     * Does nothing at all when LetvConfig.isLeading() is true; otherwise stores the flag and
     * toggles the dot if that view exists.
     */
    public void refreshNewMessageVisible(boolean isVisible) {
        if (LetvConfig.isLeading()) {
            return;
        }
        this.mIsNewMessageVisible = isVisible;
        if (mNewMessagePoint != null) {
            mNewMessagePoint.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * notRequest skips only the profile fetch; the counts and money requests below always fire
     * when logged in. caller is used only in the log line.
     */
    public void updateViewByIsLogin(boolean notRequest, String caller) {
        boolean isLogin = PreferencesManager.getInstance().isLogin();
        LogUtil.d("MinePage", "updateViewByIsLogin@" + caller + ",isLogin:" + isLogin);
        if (isLogin) {
            showLoginStatus();
            if (!notRequest) {
                refreshUserDetailInfoWithLogin();
            }
            // Logs only whether the SSO token is empty or present, never its value.
            LogInfo.log("UserLogin", "PreferencesManager.getInstance().getSso_tk() --> "
                    + (TextUtils.isEmpty(PreferencesManager.getInstance().getSso_tk()) ? "empty" : "present"));
            LogInfo.log("UserLogin", "PreferencesManager.getInstance().getUserId() --> " + PreferencesManager.getInstance().getUserId());

            // Any pending request with the same tag is cancelled before a new one is added, so
            // repeated refreshes leave one request in flight and only the newest result is
            // applied.
            Volley.getQueue().cancelWithTag("UserNumsInfoBean");
            LetvRequest<UserNumsInfoBean> userNumsRequest = new LetvRequest<>(UserNumsInfoBean.class);
            userNumsRequest.setUrl(LetvUrlMaker.getUserInfoNum()).setParser(new UserNumInfoParser()).setTag("UserNumsInfoBean")
                    .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setCallback(new SimpleResponse<UserNumsInfoBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<UserNumsInfoBean> request, UserNumsInfoBean result,
                                              DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                    // Non-success states are ignored, so the previously shown counts stay on
                    // screen.
                    if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                        userNumsInfo = result;
                        updateUserInfoNum();
                    }
                }
            }).add();

            Volley.getQueue().cancelWithTag("UserMoneys");
            LetvRequest<UserMoneyBean> UserMoneys = new LetvRequest<>(UserMoneyBean.class);
            UserMoneys.setUrl(LetvUrlMaker.getUserMoney()).setParser(new UserMoneyParser()).setTag("UserMoneys")
                    .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setCallback(new SimpleResponse<UserMoneyBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<UserMoneyBean> request, UserMoneyBean result,
                                              DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                    // As with the counts, a failed money request leaves the last shown amounts in
                    // place.
                    if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                        userMoneyBean = result;
                        updateUserMoney();
                    }
                }
            }).add();
        } else {
            // Order matters here: userInfoNoLogin zeroes the counts first, then the record and
            // favorite counts are overwritten from the local database. For example, 3 local
            // records and 5 favorites show 3 and 5, with follows and fans at 0.
            showNonLoginStatus();
            userInfoNoLogin();

            if (mUpdateCallBack != null) {
                mUpdateCallBack.onUpdate(false);
            }

            initRecordList();
            // The database results replace the lists, so they are null-checked before their sizes
            // are read.
            if (mPlayRecordList != null) {
                updateUserRecords(mPlayRecordList.size());
            }

            initFav();
            if (dbFavList != null) {
                updateFav(dbFavList.size());
            }

        }
    }


    /**
     * Replaces the list with the database query result rather than refilling it; the clear() only
     * empties the previous object.
     */
    private PlayRecordList initRecordList() {
        mPlayRecordList.clear();
        mPlayRecordList = DBManager.getInstance().getPlayTrace().getAllPlayTrace(2);
        return mPlayRecordList;
    }

    /**
     * Same pattern as initRecordList, reading favorites through the handler obtained in the
     * constructor.
     */
    private void initFav() {
        dbFavList.clear();
        dbFavList = playRecordHandler.getAllFavoriteTrace();
    }

    /**
     * Server counts also overwrite the favorite and play-record fields, replacing any local counts
     * shown earlier.
     */
    public void updateUserInfoNum() {
        if (userNumsInfo != null) {
            mUserFollows.setText(userNumsInfo.followNums + "");
            mUserFans.setText(userNumsInfo.fansNums + "");
            mUserFavs.setText(userNumsInfo.favoriteNums + "");
            mUserPlayRecords.setText(userNumsInfo.playNums + "");
        }
    }

    public void updateUserRecords(int num) {
        mUserPlayRecords.setText(num + "");
    }

    public void updateFav(int num) {
        mUserFavs.setText(num + "");
    }

    /**
     * Coins are formatted by EpisodeUtils.getCoinsToStr, and the exchange value is wrapped in
     * fixed prefix and suffix strings. The same ore value fills both stone fields, once with "g"
     * (ore 12 becomes "12g") and once with a fixed suffix.
     */
    public void updateUserMoney() {
        if (userMoneyBean != null) {
            String coinsText = EpisodeUtils.getCoinsToStr(userMoneyBean.coins);
            mUserCoins.setText(coinsText);
            mUserCoinsRMB.setVisibility(View.VISIBLE);
            mUserCoinsRMB.setText("\u7ea6" + userMoneyBean.coin_exchange_money + "\u5143");
            mStone_num.setText(userMoneyBean.ore + "g");
            mStone_RMB.setText(userMoneyBean.ore + "\u5143");
            mStone_RMB.setVisibility(View.VISIBLE);
            mUserRMB.setText(userMoneyBean.moneys);
            mWithdrawBtn.setVisibility(View.VISIBLE);


            // Persists is_vip, then passes both is_vip and wz_vip to the fragment so it can redraw
            // the member badge.
            PreferencesManager.getInstance().setIsDorteToVip(userMoneyBean.is_vip);
            //update vip logo
            if (null != mMineFragment)
                mMineFragment.updateMemberView(userMoneyBean.is_vip, userMoneyBean.wz_vip);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the money rows keep their layout space. The play-record
     * count is not touched here; the logged-out branch sets it separately.
     */
    public void userInfoNoLogin() {
        mUserCoins.setText("0");
        mUserCoinsRMB.setVisibility(View.INVISIBLE);
        mUserRMB.setText("0");
        mWithdrawBtn.setVisibility(View.INVISIBLE);
        mStone_num.setText("0");
        mStone_RMB.setVisibility(View.INVISIBLE);

        mUserFollows.setText("0");
        mUserFans.setText("0");
        mUserFavs.setText("0");
    }

    /**
     * Shows the user info block in place of the login button, the same first two steps as
     * showLoginStatus.
     */
    private void updateHeaderUI() {
        mLoginBtn.setVisibility(GONE);
        userInfoLayout.setVisibility(VISIBLE);


    }

    /**
     * Replaces any previously registered callback; there is only one slot.
     */
    public void registerLoginCallBack(UpdateCallBack back) {
        mUpdateCallBack = back;
    }

    /**
     * Shows the logged-out state.
     */
    private void showNonLoginStatus() {
        mLoginBtn.setVisibility(VISIBLE);
        userInfoLayout.setVisibility(GONE);
        mRoundHead.setImageResource(R.drawable.bg_head_default);
        mEditBtn.setVisibility(GONE);
        mCompleteBtn.setVisibility(GONE);
        // The settings icon becomes INVISIBLE, so it still takes up space; showLoginStatus makes
        // it visible again.
        mSettingsIcon.setVisibility(INVISIBLE);

        if (mMineFragment != null) {
            mMineFragment.updateMemberNologin();
        }
    }


    /**
     * Shows the logged-in state.
     */
    private void showLoginStatus() {

        // Paints only what is cached in PreferencesManager, with no network call; the avatar
        // download falls back to the default head drawable.
        mLoginBtn.setVisibility(GONE);
        userInfoLayout.setVisibility(VISIBLE);

        mUserName.setText(PreferencesManager.getInstance().getUserName());
        ImageDownloader.getInstance().download(mRoundHead, PreferencesManager.getInstance().getUserHeadImage(), R.drawable.bg_head_default);
        // An empty intro shows a fixed fallback string; the same check appears in the profile
        // callback and in both exits of updateUserIntro.
        if (TextUtils.isEmpty(PreferencesManager.getInstance().getUserIntro())) {
            mUserIntro.setText("\u4e00\u53e5\u8bdd\u4ecb\u7ecd\u4f60\u81ea\u5df1,\u8ba9\u66f4\u591a\u4eba\u8ba4\u8bc6\u4f60\uff01");
        } else {
            mUserIntro.setText(PreferencesManager.getInstance().getUserIntro());
        }
        mUserId.setText("ID: " + PreferencesManager.getInstance().getUserId());
        // Forces display mode, so a half-finished intro edit is hidden; the next tap on edit
        // reloads the saved intro into the field.
        mEditText.setVisibility(View.GONE);
        mUserIntro.setVisibility(View.VISIBLE);
        mCompleteBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditLine.setVisibility(View.GONE);
        mSettingsIcon.setVisibility(VISIBLE);

    }

    public void refreshUserDetailInfoWithLogin() {
        // Sets the base URL on the shared EasyHttp instance before the relative profile path is
        // requested.
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
        // The SSO token travels as the SSOTK header; the response cache key is this class's simple
        // name.
        EasyHttp.get("/v1/user/profile")
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk()).cacheKey(getClass().getSimpleName())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log("UserProfile", "msg" + e.toString());
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogInfo.log("UserInfo", "refreshUserDetailInfoWithLogin" + s);

                        // Only a response with code 0 and non-null data is stored; errors are only
                        // logged. Only the intro view is refreshed here, while name, avatar and ID
                        // views pick up the new values on the next showLoginStatus.
                        LoginUserBaseBean loginUserBaseBean = GsonUtils.fromLocalJson(s, LoginUserBaseBean.class);
                        LoginUserInfoBean data = loginUserBaseBean.getData();
                        if (loginUserBaseBean.getCode() == 0 && data != null) {
                            String loginUserInfoData = GsonUtils.toJson(data);

                            // The whole profile is cached as JSON under "user_infostr";
                            // isNeedVertify reads it back when the preference mobile is empty.
                            MMKV.defaultMMKV().encode("user_infostr", loginUserInfoData);
                            MMKV.defaultMMKV().encode("user_uid", String.valueOf(loginUserBaseBean.getData().getUid()));
                            MmkvHelper.getInstance().getMmkv().putString("user_mobile", String.valueOf(loginUserBaseBean.getData().getMobile()));
                            LogInfo.log("MinePage", "setusername@PersonalInfoView");
                            PreferencesManager.getInstance().setUserId(String.valueOf(loginUserBaseBean.getData().getUid()));
                            PreferencesManager.getInstance().setUserName(loginUserBaseBean.getData().getNickname());
                            PreferencesManager.getInstance().setUserHeadImage(loginUserBaseBean.getData().getAvatar());
                            PreferencesManager.getInstance().setUserMobile(loginUserBaseBean.getData().getMobile());

                            // The intro is saved before the check below because the view text is
                            // read back from preferences.
                            PreferencesManager.getInstance().setUserIntro(loginUserBaseBean.getData().getIntroduction());

                            if (TextUtils.isEmpty(PreferencesManager.getInstance().getUserIntro())) {
                                mUserIntro.setText("\u4e00\u53e5\u8bdd\u4ecb\u7ecd\u4f60\u81ea\u5df1,\u8ba9\u66f4\u591a\u4eba\u8ba4\u8bc6\u4f60\uff01");
                            } else {
                                mUserIntro.setText(PreferencesManager.getInstance().getUserIntro());
                            }
                        }

                    }
                });
    }

    /**
     * Opens search by dispatching a start-activity message; the mode is 2 when the third stored
     * search word equals "2" and 1 otherwise. It then sends a search-box statistics event and
     * writes back the same acrank value it read.
     */
    protected void goToSeach() {
        String[] searchWords = PreferencesManager.getInstance().getSearchWordsInfo();
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new SearchMainActivityConfig(mContext)
                .create("ref\uff1d0101_channel", !"2".equals(searchWords[2]) ? 1 : 2)));

        int acrank = PreferencesManager.getInstance().getStatisticsAcrank();
        StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.myHomePage, "0", "a2", "searchbox", -1, "sname=" + mContext.getString(R.string.search_name) + "&acrank=" + acrank);
        PreferencesManager.getInstance().setStatisticsAcrank(acrank);
    }

    /**
     * No dialog is shown; this navigates straight to the login route and serves as the login entry
     * for canClick and the login button.
     */
    private void showWxLoginDialog() {
        ARouter.getInstance().build("/user/Login").navigation(mContext);
    }

    /**
     * Offline, the edit is dropped without being sent: a toast shows the server text for key
     * "500003", falling back to the local string resource, and display mode is restored from the
     * saved intro.
     */
    public void updateUserIntro() {

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(LetvTools.getTextFromServer("500003", getContext().getString(R.string.network_unavailable)));
            mEditText.setVisibility(View.GONE);
            mUserIntro.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(PreferencesManager.getInstance().getUserIntro())) {
                mUserIntro.setText("\u4e00\u53e5\u8bdd\u4ecb\u7ecd\u4f60\u81ea\u5df1,\u8ba9\u66f4\u591a\u4eba\u8ba4\u8bc6\u4f60\uff01");
            } else {
                mUserIntro.setText(PreferencesManager.getInstance().getUserIntro());
            }
            mCompleteBtn.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.VISIBLE);
            mEditLine.setVisibility(View.GONE);
            hideSoftKey();
            return;
        }
        // The text is captured as final for the callback; an empty intro is sent as a single
        // space, so clearing the field posts " ".
        final String intro = mEditText.getText().toString();
        HashMap<String, String> posrParam = new HashMap<String, String>();
        posrParam.put("introduction", TextUtils.isEmpty(intro) ? " " : intro);
        LetvRequest<VolleyResultBean> letvRequest = new LetvRequest<>(VolleyResultBean.class);
        letvRequest.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(LetvUrlMaker.updateUserIntro()).addPostParams(posrParam)
                .setParser(new UserUpdateIntroParser()).setCallback(new SimpleResponse<VolleyResultBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<VolleyResultBean> request, VolleyResultBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                // The saved intro changes only on SUCCESS with code 0, but display mode is
                // restored on any SUCCESS. So a rejected edit shows the old intro again, while a
                // non-success state leaves edit mode open.
                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    LogInfo.log("IntroEdit", "result.code" + (result == null ? "null" : String.valueOf(result.code)) + "intro --> " + intro);
                    if (result != null && result.code == 0) {
                        LogInfo.log("IntroEdit", "this is updateUserIntro" + intro);
                        PreferencesManager.getInstance().setUserIntro(intro);
                    }

                    mEditText.setVisibility(View.GONE);
                    mUserIntro.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(PreferencesManager.getInstance().getUserIntro())) {
                        mUserIntro.setText("\u4e00\u53e5\u8bdd\u4ecb\u7ecd\u4f60\u81ea\u5df1,\u8ba9\u66f4\u591a\u4eba\u8ba4\u8bc6\u4f60\uff01");
                    } else {
                        mUserIntro.setText(PreferencesManager.getInstance().getUserIntro());
                    }
                    mCompleteBtn.setVisibility(View.GONE);
                    mEditBtn.setVisibility(View.VISIBLE);
                    mEditLine.setVisibility(View.GONE);
                    hideSoftKey();
                }
            }

            @Override
            public void onErrorReport(VolleyRequest<VolleyResultBean> request, String msg) {
                // Adds nothing beyond the superclass behavior; failures here leave the view in
                // edit mode.
                super.onErrorReport(request, msg);
            }
        }).add();
    }

    /**
     * Has a side effect: when logged out it opens the login route before returning false.
     */
    public boolean canClick() {
        if (PreferencesManager.getInstance().isLogin()) {
            return true;
        } else {
            showWxLoginDialog();
        }

        return false;
    }

    /**
     * Shows the dialog that leads to the verification page.
     */
    private void showphoneVertifyDialog() {
        // Requires mContext to be a FragmentActivity, because its support fragment manager hosts
        // the dialog.
        FragmentActivity activity = (FragmentActivity) mContext;
        CustomDialogNewFragment phoneVertifyDialog = new CustomDialogNewFragment();
        phoneVertifyDialog.setFragmentManager(activity.getSupportFragmentManager());
        // The verify button navigates to the verification route and then dismisses the dialog; the
        // close icon only dismisses it.
        phoneVertifyDialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView vip_vertify = v.findViewById(R.id.dialog_vertify);
                vip_vertify.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/user/vertify").navigation();
                        phoneVertifyDialog.dismissDialogFragment();

                    }
                });
                ImageView dialogClose = v.findViewById(R.id.dialog_close_imgview);
                dialogClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneVertifyDialog.dismissDialogFragment();

                    }
                });

            }
        });
        phoneVertifyDialog.setLayoutRes(R.layout.common_user_vertify_dialog_layout);
        phoneVertifyDialog.setDimAmount(0.5f);
        phoneVertifyDialog.setTag("phoneVertifyDialog");
        phoneVertifyDialog.setCancelOutside(false);
        phoneVertifyDialog.show();
    }

    /**
     * Checks whether the user still has no mobile number bound.
     *
     * @return true if no mobile number is stored in preferences or in the cached user info
     */
    private boolean isNeedVertify() {

        // The preference mobile is checked first; only when it is empty is the mobile taken from
        // the cached "user_infostr" JSON. If both are empty, the method returns true.
        String mobile = PreferencesManager.getInstance().getUserMobile();

        return TextUtils.isEmpty(TextUtils.isEmpty(mobile) ? GsonUtils.fromLocalJson(
                MMKV.defaultMMKV().decodeString("user_infostr"), LoginUserInfoBean.class).getMobile() : mobile
        );
    }

    /**
     * Notified with the login state; the only shown call passes false, from the logged-out branch
     * of updateViewByIsLogin.
     */
    public interface UpdateCallBack {
        void onUpdate(boolean isLogin);
    }
}
