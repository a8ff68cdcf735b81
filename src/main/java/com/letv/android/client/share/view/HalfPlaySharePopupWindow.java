/*
 * Builds a full-screen share sheet whose grid holds one column per platform from
 * ShareUtils.getSharePlatformList. A tap on the dimmed area or on the cancel button dismisses it
 * through onClick. A tap on a platform goes through the adapter callback to onItemClick, which
 * checks the context and the network, hands the stored share param to that platform's sender and
 * then dismisses. The context and param are fixed at construction and used by every later tap.
 */
package com.letv.android.client.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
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
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.List;

/**
 * The share sheet of the play and feed pages: one row of platforms over the page's bottom; a
 * platform hands the share param to its sender and closes the sheet.
 */
public class HalfPlaySharePopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final ShareConfig.ShareParam mShareParam;

    public HalfPlaySharePopupWindow(Context context, ShareConfig.ShareParam shareParam) {
        super(UIsUtils.inflate(context, R.layout.detailplay_half_share_webview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mContext = context;
        mShareParam = shareParam;
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions; a transparent ColorDrawable gives that without changing the look.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.v_half_transparent).setOnClickListener(this);
        root.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        String link = CopyLinkUtils.getShareLink(shareParam);
        HalfShareAdapter adapter = new HalfShareAdapter(context, new ShareItemClickCallback() {
            @Override
            public void share(int platform) {
                onItemClick(platform);
            }
        }, !TextUtils.isEmpty(link));
        // A null param counts as shareFrom 0, which ShareUtils treats like any source other than
        // 11, so the copy-link entry is included.
        List<Integer> list = ShareUtils.getSharePlatformList(shareParam == null ? 0 : shareParam.shareFrom);
        adapter.setList(list);
        GridView grid = (GridView) root.findViewById(R.id.share_platform_list);
        // Each platform gets 66 dp, so the grid is exactly as wide as its items in one row; five
        // platforms make it 330 dp.
        grid.setLayoutParams(new LinearLayout.LayoutParams(UIsUtils.dipToPx(66) * list.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setNumColumns(list.size());
        grid.setAdapter(adapter);
    }

    public void showPopupWindow(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void onItemClick(int platform) {
        // Taps are ignored when no Activity can host the share or while isWxisShare reports true.
        if (!(mContext instanceof Activity) || BaseApplication.getInstance().isWxisShare()) {
            return;
        }
        // Without a network the toast shows and the sheet stays open.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(mContext, R.string.load_data_no_net);
            return;
        }
        Activity activity = (Activity) mContext;
        String page = PageIdConstant.halfPlayPage;
        switch (platform) {
            case 0:
            case 1:
                // Ids 0 and 1 go to one sender; true asks for WeChat moments and false for a
                // WeChat chat.
                LetvWeixinShare.share(activity, mShareParam, platform == 0, page);
                break;
            case 2:
                LetvSinaShare.share(activity, mShareParam, page);
                break;
            case 3:
                LetvQZoneShare.getInstance().share(activity, mShareParam, page);
                break;
            case 4:
                LetvTencentShare.getInstance().share(activity, mShareParam, page);
                break;
            case 7:
                CopyLinkUtils.copyLink(CopyLinkUtils.getShareLink(mShareParam));
                break;
            // Any id without a case returns before dismiss, leaving the sheet open.
            default:
                return;
        }
        dismiss();
    }
}
