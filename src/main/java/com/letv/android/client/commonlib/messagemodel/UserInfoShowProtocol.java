/*
 * Defines the user-info header: build its view, update it with a user, remove it, report exposure
 * and apply a channel theme.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;
import android.view.View;

import com.letv.core.bean.ChannelListBean;
import com.letv.core.bean.UserBean;

public interface UserInfoShowProtocol {

    View getView(Context context);

    void removeView();

    void updateView(UserBean userBean);

    void onExposure();

    void changeTheme(ChannelListBean.ChannelTheme theme);
}
