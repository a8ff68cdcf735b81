/*
 * Page contract through which loaded invite statistics reach the invite screen.
 */
package com.jaldavan.user.invite;

import com.jaldavan.base.activity.IBaseView;
import com.jaldavan.user.invite.bean.InviteInfoBean;

public interface IInviteView extends IBaseView {
   void onLoadUserInfo(InviteInfoBean data);
}
