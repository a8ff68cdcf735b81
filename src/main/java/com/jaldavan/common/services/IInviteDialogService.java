package com.jaldavan.common.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Shows the dialog that binds an inviter by uid.
 */
public interface IInviteDialogService extends IProvider {
    void showWithUid(Context context, String uid);
}
