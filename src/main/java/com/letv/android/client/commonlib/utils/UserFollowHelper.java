/*
 * Handles following and unfollowing one user, and loads that user's fan count and current follow
 * status over the network. Each result goes to the callback. The mIsFollowed flag is shared by all
 * of this code. The status check and each follow response write it, and follow reads it to pick
 * the direction of the next request and the statistics value. When the user is not logged in,
 * follow asks for login and sets mClickFollowed, so that the next onResume retries the follow
 * once. Each request is tagged with a string starting "UserFollowHelper": a new request of the
 * same kind cancels the pending one, and destroy cancels them all.
 */
package com.letv.android.client.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.FollowStatusMapBean;
import com.letv.core.bean.ResultBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyRequest.RequestManner;
import com.letv.core.network.volley.VolleyRequestQueue;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.StarFollowStatusParser;
import com.letv.core.parser.StarSingleFollowStatusParser;
import com.letv.core.parser.UserFansNumParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.Iterator;

/**
 * 关注/取消关注
 */
public class UserFollowHelper {

    private static final String TAG = "UserFollowHelper";
    /**
     * Set to null by destroy, which is why every response checks it before calling it.
     */
    private IFollowResultCallBack mCallBack;

    /**
     * Starts as false, so a follow sent before checkHasFollowed has answered is always a follow
     * request, not an unfollow.
     */
    private boolean mIsFollowed = false;
    /**
     * Set only when follow is blocked by a missing login; onResume reads and clears it.
     */
    private boolean mClickFollowed = false;

    public UserFollowHelper(IFollowResultCallBack callback) {
        this.mCallBack = callback;
    }

    /**
     * The flag is cleared before the login check, so the deferred follow is tried once at most: if
     * the user is still logged out, only a toast is shown and later resumes do nothing. Passing
     * isResume true skips the statistics call.
     */
    public void onResume(Context context, String userId) {
        if (!mClickFollowed) {
            return;
        }
        mClickFollowed = false;

        if (PreferencesManager.getInstance().isLogin()) {
            follow(context, userId, true);
        } else {
            ToastUtils.showToast(TipUtils.getTipMessage("5000015", R.string.toast_follow_failed_no_login));
        }
    }

    public void loadFansNumber(final String userId) {
        // 粉丝数
        Volley.getQueue().cancelWithTag("UserFollowHelper_fans_number");
        String url = MediaAssetApi.getInstance().getUserFansUrl(userId);
        LetvRequest request = new LetvRequest();
        request.setTag("UserFollowHelper_fans_number");
        request.setUrl(url);
        request.setParser(new UserFansNumParser());
        request.setRequestType(RequestManner.NETWORK_ONLY);
        request.setCache(new VolleyNoCache());
        request.setCallback(new SimpleResponse<String>() {

            @Override
            public void onNetworkResponse(VolleyRequest<String> request, String result, DataHull hull, NetworkResponseState state) {
                LogInfo.log(TAG, "request getFansNumber state=", state);
                // Stays 0 on a failed state or an empty body, and the callback is called in every
                // case.
                int fansNumber = 0;
                if (state == NetworkResponseState.SUCCESS && !TextUtils.isEmpty(result)) {
                    fansNumber = BaseTypeUtils.stoi(result);
                }

                if (mCallBack != null) {
                    mCallBack.afterGetFansNumber(userId, fansNumber);
                }
            }
        });
        request.add();
    }

    public void checkHasFollowed(final String userId) {
        // 检测是否关注
        Volley.getQueue().cancelWithTag("UserFollowHelper_check_follow");
        String url = MediaAssetApi.getInstance().getUserFollowStatusUrl(userId, "follow");
        LetvRequest request = new LetvRequest();
        request.setTag("UserFollowHelper_check_follow");
        request.setUrl(url);
        request.setParser(new StarFollowStatusParser());
        request.setRequestType(RequestManner.NETWORK_ONLY);
        request.setCache(new VolleyNoCache());
        request.setCallback(new SimpleResponse<FollowStatusMapBean>() {

            @Override
            public void onNetworkResponse(VolleyRequest<FollowStatusMapBean> request, FollowStatusMapBean result, DataHull hull, NetworkResponseState state) {
                LogInfo.log(TAG, "request check follow state=", state);
                if (state == NetworkResponseState.SUCCESS) {
                    // Only a map with exactly one entry updates the flag: the value 1 means
                    // followed, and any other value means not followed. Otherwise the previous
                    // mIsFollowed is reported unchanged.
                    if (result.size() == 1) {
                        Iterator<String> iterator = result.keySet().iterator();
                        String key = iterator.next();
                        int value = result.get(key);
                        mIsFollowed = (value == 1) ? true : false;
                    }
                }

                if (mCallBack != null) {
                    mCallBack.checkHasFollowed(userId, mIsFollowed);
                }
            }
        });
        request.add();
    }

    public void follow(Context context, String userId, boolean isResume) {
        // Statistics record 2 when the user is already followed (an unfollow tap) and 1 otherwise,
        // so the value is fixed before any request.
        if (!isResume) {// no statistics when re-triggered from onResume
            StatisticsUtils.statisticsActionInfo(context, PageIdConstant.upgcHomePage, "0", "upgc02", null,
                    mIsFollowed ? 2 : 1, null);
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Without a network, the callback reports the intended toggle as failed, and mIsFollowed
        // is left as it was.
        if (!NetworkUtils.isNetworkAvailable()) {
            toast(!mIsFollowed, false);
            if (mCallBack != null) {
                mCallBack.afterFollow(userId, !mIsFollowed, false);
            }
            return;
        }
        if (!PreferencesManager.getInstance().isLogin()) {
            // Set before asking for login so that onResume can finish the follow when the user
            // returns.
            mClickFollowed = true;
            LeMessageManager.getInstance().dispatchMessage(context, new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(16, "", 12003)));
            ToastUtils.showToast(TipUtils.getTipMessage("5000013", R.string.upgc_follow_login_toast));
            return;
        }

        followOrUnfollow(userId);
    }

    private void followOrUnfollow(final String userId) {
        // mIsFollowed changes only in the response, so a second call made before that sends the
        // same direction and replaces the first request.
        Volley.getQueue().cancelWithTag("UserFollowHelper_follow");
        // Captured as final before sending, so the toast and callback report the direction that
        // was actually requested.
        final boolean follow = !mIsFollowed;
        String url;
        if (follow) {
            url = MediaAssetApi.getInstance().getUserFollowUrl(userId, "follow");
        } else {
            url = MediaAssetApi.getInstance().getUserUnFollowUrl(userId, "follow");
        }
        LogInfo.log("Le_HotFeed", "关注url:" + url);

        LetvRequest request = new LetvRequest();
        request.setTag("UserFollowHelper_follow");
        request.setUrl(url);
        request.setParser(new StarSingleFollowStatusParser());
        request.setCache(new VolleyNoCache());
        request.setCallback(new SimpleResponse<ResultBean>() {

            @Override
            public void onNetworkResponse(VolleyRequest<ResultBean> request, ResultBean result, DataHull hull, NetworkResponseState state) {
                LogInfo.log(TAG, "request follow state=", state);
                // Success needs a SUCCESS state, a non-null result and code 200. If any of these
                // is missing, the toggle counts as failed.
                boolean isSuccess = state == NetworkResponseState.SUCCESS && result != null && result.code == 200;
                // Example: with mIsFollowed false the call follows, and on success the flag
                // becomes true while on failure it stays false. For an unfollow, success sets
                // false and failure leaves true.
                if (follow) {
                    mIsFollowed = isSuccess;
                } else {
                    mIsFollowed = !isSuccess;
                }
                toast(follow, isSuccess);
                if (mCallBack != null) {
                    mCallBack.afterFollow(userId, follow, isSuccess);
                }
            }
        });
        request.add();
    }

    /**
     * Selects one of four tip codes and string resources from the direction and the outcome:
     * follow or unfollow, success or failure.
     */
    private void toast(boolean isFollow, boolean isSuccess) {
        String tipCodeSuccess;
        String tipCodeFailed;
        String toast;
        int toastResId;
        if (isFollow) {
            tipCodeSuccess = "5000010";
            tipCodeFailed = "5000012";
            toastResId = isSuccess ? R.string.toast_follow_success : R.string.toast_follow_failed;
        } else {
            tipCodeSuccess = "5000011";
            tipCodeFailed = "5000014";
            toastResId = isSuccess ? R.string.toast_unfollow_success : R.string.toast_unfollow_failed;
        }
        toast = TipUtils.getTipMessage(isSuccess ? tipCodeSuccess : tipCodeFailed, toastResId);
        ToastUtils.showToast(toast);
    }

    public boolean isFollowed() {
        return mIsFollowed;
    }

    public void destroy() {
        Volley.getQueue().cancelAll(new VolleyRequestQueue.RequestFilter() {

            @Override
            public boolean apply(VolleyRequest<?> request) {
                // Matches only requests with a non-empty tag that starts with the shared prefix,
                // which covers all three request kinds in this class.
                return request != null && !TextUtils.isEmpty(request.getTag()) && request.getTag().startsWith("UserFollowHelper");
            }
        });
        // Clearing the callback means a response that arrives after destroy is not passed on.
        mCallBack = null;
    }

    public static interface IFollowResultCallBack {

        public void afterGetFansNumber(String userId, int fansNnumber);

        public void checkHasFollowed(String userId, boolean hasFollowed);

        public void afterFollow(String userId, boolean follow, boolean isSuccess);

    }

    /**
     * Empty default methods, so a subclass overrides only the events it needs.
     */
    public static abstract class SimpleFollowResultCallBack implements IFollowResultCallBack {

        @Override
        public void afterGetFansNumber(String userId, int fansNnumber) {
        }

        @Override
        public void checkHasFollowed(String userId, boolean hasFollowed) {

        }

        @Override
        public void afterFollow(String userId, boolean follow, boolean isSuccess) {
        }

    }

}
