/*
 * Exposes BindInviterDialogActivity as an ARouter service: showWithUid logs the uid and launches
 * that activity with it, and init does nothing.
 */
package com.jaldavan.user.services;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;

import com.jaldavan.common.services.IInviteDialogService;
import com.jaldavan.user.view.BindInviterDialogActivity;
import com.letv.android.client.tools.util.LogUtil;

@Route(path = "/setting_service/invite_dialog_service")
public class IInviteDialogServiceImpl implements IInviteDialogService {
    @Override
    public void showWithUid(Context context, String uid) {
        LogUtil.d("jdoe","uid:"+uid);
        // The cast requires an Activity context; an application or service context throws
        // ClassCastException here.
        BindInviterDialogActivity.launch((Activity) context,uid);
    }

    @Override
    public void init(Context context) {

    }
}
