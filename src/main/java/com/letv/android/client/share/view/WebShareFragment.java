/*
 * Shows a web page's share panel as a bottom dialog and sends the chosen platform to the share
 * controllers. The host supplies content through the protocol methods: a successful
 * setJsonShareText wins over later setDefaultShareText calls, while setDefaultShareText always
 * records the base URL that every share tap needs. onCreateDialog inflates the layout into a
 * CustomLoadingDialog and initView binds the platform grid, whose taps reach onItemClick.
 * setIsLoadComplete together with notifyShareLayout decides whether the share row is shown, and
 * dismissing resets that flag.
 */
package com.letv.android.client.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.WebViewShareProtocol;
import com.letv.android.client.commonlib.view.CustomLoadingDialog;
import com.letv.android.client.share.R;
import com.letv.android.client.share.adapter.HalfShareAdapter;
import com.letv.android.client.share.controller.LetvQZoneShare;
import com.letv.android.client.share.controller.LetvSinaShare;
import com.letv.android.client.share.controller.LetvTencentShare;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.android.client.share.listener.ShareItemClickCallback;
import com.letv.android.client.share.utils.CopyLinkUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebShareFragment extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnDismissListener,
        WebViewShareProtocol {
    private static final String TAG = WebShareFragment.class.getSimpleName();
    /**
     * Null until setDefaultShareText or a successful setJsonShareText; each controller receives it
     * as is.
     */
    private ShareConfig.GenericShareParam mShareParam;
    private int mSingleLayerH;
    private HorizontalScrollView mHorizonView;
    private View mRoot;

    private TextView mTvShare;

    /**
     * volatile so a value written from another thread is seen by notifyShareLayout.
     */
    private volatile boolean mIsLoadComplete = false;
    /**
     * Once true, setDefaultShareText keeps the JSON content and only updates mBaseURL.
     */
    private boolean mIsSetJsonShareInfo = false;
    private CustomLoadingDialog mDialog;

    /**
     * While empty, onItemClick ignores every platform; it also decides, with the target URL, the
     * flag passed to the adapter.
     */
    private String mBaseURL;

    /**
     * Left null by the no-arg constructor, so the refresh click checks it.
     */
    private OnWebViewRefreshListener mRefreshBtnListener;

    @Override
    public void setDefaultShareText(String title, String content, String url, String imgUrl, String baseUrl) {
        // Stored before the early return so the base URL is updated even when JSON content is
        // kept.
        mBaseURL = baseUrl;
        if (mIsSetJsonShareInfo)
            return;

        // Empty content falls back to a string resource and an empty image to getDefaultImage.
        content = TextUtils.isEmpty(content) ? BaseApplication.getInstance()
                .getString(R.string.share_tab_title) : content;
        imgUrl = TextUtils.isEmpty(imgUrl) ? getDefaultImage() : imgUrl;
        ShareStatisticInfoBean infoBean = new ShareStatisticInfoBean();
        infoBean.sharefragId = "h52";
        infoBean.shareCompleteFragId = "s10";
        // Source 14 matches the one passed to getSharePlatformList in initView.
        mShareParam = new ShareConfig.GenericShareParam(14,
                title, content, url, imgUrl, "webpage", infoBean);
    }

    @Override
    public void setJsonShareText(String json) {
        JSONObject obj = null;
        try {
            // Expects an array whose first object holds "name" with title, webUrl, webImage and
            // desc; type is optional and defaults to webpage. A missing field throws
            // JSONException, which is caught, and since the flag is set only after every read, the
            // earlier content stays.
            JSONArray arr = new JSONArray(json);
            obj = arr.getJSONObject(0);
            JSONObject nameObj = obj.getJSONObject("name");
            String type = nameObj.isNull("type") ? "webpage" : nameObj
                    .getString("type");
            String title = nameObj.getString("title");
            String url = nameObj.getString("webUrl");
            String imgUrl = nameObj.getString("webImage");
            String description = nameObj.getString("desc");
            mIsSetJsonShareInfo = true;
            ShareStatisticInfoBean infoBean = new ShareStatisticInfoBean();
            infoBean.sharefragId = "h52";
            infoBean.shareCompleteFragId = "s10";
            mShareParam = new ShareConfig.GenericShareParam(14,
                    title, description, url, imgUrl, type, infoBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIsLoadComplete(boolean isLoadComplete) {
        mIsLoadComplete = isLoadComplete;
    }

    @Override
    public void notifyShareLayout() {
        // Null until initView runs inside onCreateDialog, so earlier calls do nothing; by then
        // mDialog exists too.
        if (mHorizonView == null) {
            return;
        }
        // The share label and platform row stay hidden until the page is reported as loaded.
        mTvShare.setVisibility(mIsLoadComplete ? View.VISIBLE : View.GONE);
        mHorizonView.setVisibility(mIsLoadComplete ? View.VISIBLE : View.GONE);
        mSingleLayerH *= (mIsLoadComplete ? 2 : 1);
        // Re-applies the same bottom window params used in onCreateDialog after the content
        // changes.
        mDialog.setWindowParams(0, 0, Gravity.BOTTOM);
    }

    public WebShareFragment(OnWebViewRefreshListener l) {
        super();
        mRefreshBtnListener = l;
    }

    public WebShareFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Lets back press and outside touches dismiss the dialog.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = UIsUtils.inflate(getActivity(),
                R.layout.detailplay_half_share_webview, null);
        mDialog = new CustomLoadingDialog(getActivity(), mRoot,
                R.style.letv_custom_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        // Anchors the dialog at the bottom of the screen.
        mDialog.setWindowParams(0, 0, Gravity.BOTTOM);
        mDialog.setOnDismissListener(this);
        // Runs after mRoot and mDialog are set, since initView and notifyShareLayout use both.
        initView();
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogInfo.log(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns null so the fragment adds no view of its own; the dialog shows mRoot.
        return null;
    }

    public void initView() {
        mHorizonView = (HorizontalScrollView) mRoot
                .findViewById(R.id.horizon_view);
        mTvShare = (TextView) mRoot.findViewById(R.id.share_text);

        HorizontalScrollView mHorizonRefresh = (HorizontalScrollView) mRoot
                .findViewById(R.id.layout_refresh);
        // The refresh row is always visible, whatever the load state.
        mHorizonRefresh.setVisibility(View.VISIBLE);

        View mRootBg = mRoot.findViewById(R.id.v_half_transparent);
        mRootBg.setOnClickListener(this);
        TextView cancelBtn = (TextView) mRoot.findViewById(R.id.btn_share_cancel);
        ImageView mShareRefresh = (ImageView) mRoot.findViewById(R.id.btn_refresh);
        cancelBtn.setOnClickListener(this);
        mShareRefresh.setOnClickListener(this);
        HalfShareAdapter adpter = new HalfShareAdapter(getActivity(),
                new ShareItemClickCallback() {

                    @Override
                    public void share(int platform) {
                        onItemClick(platform);
                    }
                }, !TextUtils.isEmpty(mBaseURL) || (mShareParam != null && !TextUtils.isEmpty(mShareParam.targetUrl)));
        List<Integer> mList = ShareUtils
                .getSharePlatformList(14);
        adpter.setList(mList);
        int count = mList.size();
        // The width is 66dp per platform, all in one row inside the horizontal scroller, so 6
        // platforms give 396dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UIsUtils.dipToPx(66) * count, ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView grid = (GridView) mRoot.findViewById(R.id.share_platform_list);
        grid.setLayoutParams(params);
        // One column per platform, so the grid stays a single row.
        grid.setNumColumns(count);
        grid.setAdapter(adpter);

        // Applies the current load state to the newly found views.
        notifyShareLayout();
    }

    private void onItemClick(int platform) {
        // Taps are ignored while the app-wide share flag is set, or while no base URL is known,
        // even if JSON content has its own target URL.
        if (BaseApplication.getInstance().isWxisShare() || TextUtils.isEmpty(mBaseURL)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getActivity(), R.string.load_data_no_net);
            return;
        }
        switch (platform) {
            // Cases 0 and 1 both use onShareWx, with true and false.
            case 0:
                onShareWx(true);
                dismissAndDataStatistics();
                break;
            case 1:
                onShareWx(false);
                dismissAndDataStatistics();
                break;
            case 2:
                onShareSina();
                dismissAndDataStatistics();
                break;
            case 3:
                onShareQzone();
                dismissAndDataStatistics();
                break;
            case 4:
                onShareTencent();
                dismissAndDataStatistics();
                break;
            // Copy link dismisses only when a URL was actually copied.
            case 7:
                String url = mBaseURL;
                if (TextUtils.isEmpty(url)) {
                    url = mShareParam.targetUrl;
                }
                if (!TextUtils.isEmpty(url)) {
                    CopyLinkUtils.copyLink(url);
                    dismissAndDataStatistics();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the app-wide share flag on return so platform taps work again.
        BaseApplication.getInstance().setWxisShare(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.v_half_transparent || id == R.id.btn_share_cancel) {
            // The root view is hidden and the reference dropped before dismissing.
            if (mRoot != null) {
                mRoot.setVisibility(View.GONE);
                mRoot = null;
            }
            dismissAndDataStatistics();
        } else if (id == R.id.btn_refresh) {
            if (mRefreshBtnListener != null) {
                mRefreshBtnListener.onRefresh();
            }
            // After notifying the host, the dialog is dismissed only when shown as a dialog.
            if (getShowsDialog()) {
                dismissAllowingStateLoss();
            }
        }
    }

    private void dismissAndDataStatistics() {
        // Allowing state loss lets this run even after the host's state has been saved.
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        }
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void showShareDialog(Activity activity) {
    }

    public void onShareSina() {
        if (!LetvSinaShare.isLogin(getActivity())) {
            if (NetworkUtils.isNetworkAvailable()) {
                sinaShareLogin();
            } else {
                ToastUtils.showToast(getActivity(), R.string.toast_net_null);
            }
        } else {
            sinaShareLogin();
        }
    }

    private void sinaShareLogin() {
        LetvSinaShare.share(getActivity(), mShareParam, PageIdConstant.webViewPage);
    }

    public void onShareQzone() {
        LetvQZoneShare.getInstance().share(getActivity(), mShareParam, PageIdConstant.webViewPage);
    }

    public void onShareWx(boolean isfilend) {
        LetvWeixinShare.share(getActivity(), mShareParam,
                isfilend, PageIdConstant.webViewPage);
    }

    public void onShareTencent() {
        LetvTencentShare.getInstance().share(getActivity(), mShareParam,
                PageIdConstant.webViewPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Resets the load flag so the next dialog keeps the share row hidden until the host
            // reports loading again; any exception is ignored.
            close();
            mIsLoadComplete = false;
        } catch (Exception e) {
        }
    }

    public String getDefaultImage() {
        // Fallback image for setDefaultShareText when it gets an empty image URL.
        return "http://images.example/img/default_share.png";
    }

    @Override
    public DialogFragment getFragment() {
        return this;
    }
}
