/*
 * Shows a half-screen share sheet as a bottom dialog and sends the chosen platform the share
 * parameters built beforehand. setShareText fills mShareParam either from the static WebShareInfo
 * fields (when a preference flag is on and a web URL is cached) or by parsing a JSON array.
 * onCreateDialog inflates root and initView builds one grid row of platforms; a tap goes through
 * onItemClick to a platform controller with mShareParam, then closes the dialog. setShareText and
 * setCurUrl should run before the dialog is created, because initView reads mUrl once and every
 * platform share reads mShareParam.
 */
package com.letv.android.client.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.letv.android.client.commonlib.messagemodel.WebViewInviteShareProtocol;
import com.letv.android.client.commonlib.view.CustomLoadingDialog;
import com.letv.android.client.share.R;
import com.letv.android.client.share.adapter.HalfShareAdapter;
import com.letv.android.client.share.bean.WebShareInfo;
import com.letv.android.client.share.controller.LetvQZoneShare;
import com.letv.android.client.share.controller.LetvSinaShare;
import com.letv.android.client.share.controller.LetvTencentShare;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.android.client.share.listener.ShareItemClickCallback;
import com.letv.android.client.share.utils.CopyLinkUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 半屏分享WebView通用模块
 */
public class InviteShareFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener,WebViewInviteShareProtocol {
    private static final String TAG = InviteShareFragment.class.getSimpleName();
	private ShareConfig.GenericShareParam mShareParam;
	private String mUrl;
	private View root;
	
	/***
	 * 对外调用的接口 ，下面是对接口的实现
	 */
	@Override
	public void setCurUrl(String mUrl) {
		// initView hands whether this is non-empty to the adapter once, at creation, and case 7 of
		// onItemClick copies it only when non-empty.
		this.mUrl = mUrl;
	}
	
	@Override
	public void setShareText(String shareText) {
		// One statistics bean per call, with the same two fragment ids in both branches.
		ShareStatisticInfoBean shareInfo = new ShareStatisticInfoBean();
		shareInfo.sharefragId = "h52";
		shareInfo.shareCompleteFragId = "s10";
		boolean isZhongChaoShareWeb = PreferencesManager.getInstance().getIsZhongChaoShareWeb();
		// The cached branch ignores shareText entirely; an empty cached URL or the flag being off
		// sends control to the JSON parser.
		if(isZhongChaoShareWeb && !TextUtils.isEmpty(WebShareInfo.mShareWebUrl)){
			String shareUrl = WebShareInfo.mShareWebUrl;
			// The type goes into shareTitle and the title into shareDes, the same mapping the JSON
			// branch uses, so both branches fill the constructor's slots alike.
			String shareTitle =TextUtils.isEmpty( WebShareInfo.mShareType) ? "": WebShareInfo.mShareType;
			String shareDes = TextUtils.isEmpty(WebShareInfo.mShareTitle)? "": WebShareInfo.mShareTitle;
			String shareImg = TextUtils.isEmpty(WebShareInfo.mShareWebImage)? "": WebShareInfo.mShareWebImage;
			shareInfo.cid = WebShareInfo.mCid;
			shareInfo.vid = WebShareInfo.mVid;
			shareInfo.lid = WebShareInfo.mLiveId;
			shareInfo.playType = WebShareInfo.playType;
			// sc is set only on the cached branch.
			shareInfo.sc = 4;
			// Key 14 matches the platform list requested in initView; the third argument stays
			// empty here, so no extra text is shared.
			mShareParam = new ShareConfig.GenericShareParam(14, shareDes,"", shareUrl, shareImg, shareTitle, shareInfo);

		}else{
			// Empty defaults survive into the parameter if parsing fails at any step.
			String shareTxt = "";
			String shareDesc = "";
			String shareUrl = "";
			String shareImg = "";
			String shareTitle = "";
			JSONArray jsonListArray;
			try {
				// Expects an array whose first element holds a "name" object; for
				// [{"name":{"title":"T","webUrl":"u"}}] this yields shareDesc "T", shareUrl "u"
				// and empty type, image and text.
				jsonListArray = new JSONArray(shareText);
				JSONObject subJson = jsonListArray.getJSONObject(0);
				JSONObject name = subJson.getJSONObject("name");
				// the type is kept even if a later field fails to parse
				shareTitle = name.isNull("type") ? "" : name.getString("type");
				// getString needs the fragment attached, otherwise it throws
				// IllegalStateException, which this catch does not handle.
				shareDesc = name.isNull("title") ? getString(R.string.app_name) : name.getString("title");
				// A missing webUrl falls back to a fixed site address.
				shareUrl = name.isNull("webUrl") ? "http://www.videosite.example" : name.getString("webUrl");
				shareImg = name.isNull("webImage") ? "" : name.getString("webImage");
				shareTxt = name.isNull("desc") ? "" : name.getString("desc");
				LogInfo.log("LM", "loginToSinaInvite text: " +shareText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Built even after a JSONException, holding whatever fields were read before the
			// failure.
			mShareParam = new ShareConfig.GenericShareParam(14,shareDesc , shareTxt, shareUrl, shareImg, shareTitle, shareInfo);
		}
	}
	
	@Override
    public void showShareDialog(Activity activity, String mUrl) {
    }
	
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Lets the back key dismiss the dialog.
		this.setCancelable(true);

	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// root is shared with initView and onClick; onClick sets it to null on cancel.
		root = UIsUtils.inflate(getActivity(), R.layout.detailplay_half_share_webview, null);
		CustomLoadingDialog half_dialog = new CustomLoadingDialog(getActivity(), root,
                R.style.letv_custom_dialog);
        half_dialog.setCanceledOnTouchOutside(true);
        // Anchors the dialog window to the bottom of the screen.
        half_dialog.setWindowParams(0, 0, Gravity.BOTTOM);
        // Any dismissal, including touch outside, goes through onDismiss and then close.
        half_dialog.setOnDismissListener(this);
        // Must follow the inflation above, since initView looks up views in root.
        initView();
        return half_dialog;
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
    }
	
    public void initView() {
        root.findViewById(R.id.v_half_transparent).setOnClickListener(this);
        ((HorizontalScrollView) root.findViewById(R.id.layout_refresh)).setVisibility(View.GONE);
        root.findViewById(R.id.bottom_gray_line).setVisibility(View.GONE);
        TextView tv_share_cancel = (TextView) root.findViewById(R.id.btn_share_cancel);
        ImageView ivRefresh = (ImageView) root.findViewById(R.id.btn_refresh);
        // Resizes the refresh icon to 60 by 80 dp.
        scalview(ivRefresh);
        tv_share_cancel.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        
        /***** 分享平台 ******/
        HalfShareAdapter shareAdapter = new HalfShareAdapter(getActivity(), new ShareItemClickCallback() {
            @Override
            public void share(int id) {
                onItemClick(id);
            }
        },!TextUtils.isEmpty(mUrl));
        // The ids in this list are the cases handled in onItemClick.
        List<Integer> platformList = ShareUtils.getSharePlatformList(14);
        shareAdapter.setList(platformList);
        int count = platformList.size();
        // One column per platform at 66 dp each, all in one row; five platforms give 330 dp
        // converted to pixels.
        int width = UIsUtils.dipToPx(66.0F) * count;
        GridView shareList = (GridView) root.findViewById(R.id.share_platform_list);
        shareList.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareList.setNumColumns(count);
        shareList.setAdapter(shareAdapter);
    }

    public void scalview(View view) {
        // Relies on the view already having layout params from inflation.
        ViewGroup.LayoutParams icparm = view.getLayoutParams();
        icparm.width = UIsUtils.dipToPx(60.0F);
        icparm.height = UIsUtils.dipToPx(80.0F);
        view.setLayoutParams(icparm);
    }
	
	private void onItemClick(int id) {
        // While the shared flag is set, taps are ignored; onResume clears it.
        if (BaseApplication.getInstance().isWxisShare()) {
            return;
        }
        // Offline taps show a toast and return before any statistics are sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(BaseApplication.getInstance(), R.string.load_data_no_net);
            return;
        }
        switch (id) {
            case 0:
                onShareWx(true);
                // dismissShareDialog calls getActivity(), hence the guard;
                // dismissAllowingStateLoss runs either way.
                if (getActivity() != null) {
                	dismissShareDialog();
                }
                dismissAllowingStateLoss();
                break;
            case 1:
            	onShareWx(false);
                if (getActivity() != null) {
                	dismissShareDialog();
                }
                dismissAllowingStateLoss();
                break;
            case 2:
            	onShareSina();
                if (getActivity() != null) {
                	dismissShareDialog();
                }
                dismissAllowingStateLoss();
                break;
            case 3:
            	onShareQzone();
            	if (getActivity() != null) {
            		dismissShareDialog();
            	}
            	dismissAllowingStateLoss();
            	break;
            case 4:
            	onShareTencent();
            	// Unlike cases 0 to 3, cases 4 and 7 close only when the fragment is shown as a
            	// dialog.
            	if (getShowsDialog()) {
                    if (getActivity() != null) {
                    	dismissShareDialog();
                    }
                    dismissAllowingStateLoss();
                }
            	break;
            case 7:
                // With an empty URL nothing is copied and the sheet stays open.
                if (!TextUtils.isEmpty(mUrl)) {
                    CopyLinkUtils.copyLink(mUrl);
                    if (getShowsDialog()) {
                        if (getActivity() != null) {
                        	dismissShareDialog();
                        }
                        dismissAllowingStateLoss();
                    }
                }
                break;
        }
        // Sent for every id that reaches here, including ids no case handles.
        StatisticsUtils
                .statisticsActionInfo(getContext(), null, "0", "924", null, 0, null);
    }
	
	
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
    public void onResume() {
        super.onResume();
        // Clears the flag checked in onItemClick so taps work again after returning to this
        // screen.
        BaseApplication.getInstance().setWxisShare(false);
    }
	
    @Override
    public void onClick(View v) {
        // Stays 0 for any other view, such as the refresh button; cancel and the transparent area
        // send -1.
        int clickType = 0;
        int id = v.getId();
        if (id == R.id.v_half_transparent || id == R.id.btn_share_cancel) {
            // Hides the sheet right away; the null check keeps a second tap from touching a
            // dropped view.
            if (root != null) {
                root.setVisibility(View.GONE);
                root = null;
            }
            try {
                // Any exception while closing is ignored so the statistics call below still runs.
                close();
            } catch (Exception e) {
            }
            clickType = -1;
        }
        StatisticsUtils.statisticsActionInfo(getContext(), null, "0", "924", null, clickType, null);
    }
    
    private void dismissShareDialog() {
        try {
            // After dismiss the fragment is also removed by a plain commit, which can throw once
            // state is saved; the catch absorbs that and callers also call
            // dismissAllowingStateLoss.
            dismiss();
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//新浪
    public void onShareSina() {
        // Logged-in users share directly; others share only when online, otherwise they get a
        // toast.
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
    public void sinaShareLogin() {
        // mShareParam is null if setShareText was never called.
        LetvSinaShare.share(getActivity(),mShareParam, PageIdConstant.webViewPage);
    }
    //QQ空间
    public void onShareQzone() {
    	LetvQZoneShare.getInstance().share(getActivity(), mShareParam, PageIdConstant.webViewPage);
    }
	//微信朋友圈
    public void onShareWx(boolean isCircle) {
        LetvWeixinShare.share(getActivity(), mShareParam, isCircle, PageIdConstant.webViewPage);
    }
    //腾讯
    public void onShareTencent() {
    	LetvTencentShare.getInstance().share(getActivity(), mShareParam, PageIdConstant.webViewPage);
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Errors are ignored so super.onDismiss always runs.
            close();
        } catch (Exception e) {

        }
        super.onDismiss(dialog);
    }
    
    public void close() {
        // Does nothing when the fragment is not shown as a dialog.
        if (getShowsDialog()) {
            if (getActivity() != null) {
            	dismissShareDialog();
            }
            dismissAllowingStateLoss();
        }
    }

	@Override
	public DialogFragment getFragment() {
		// Lets callers holding the protocol type show or manage this fragment.
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No content view; the dialog from onCreateDialog supplies all the UI.
		return null;
	}
}
