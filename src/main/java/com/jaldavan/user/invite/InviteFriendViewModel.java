/*
 * Connects InviteFriendModel to the invite page. initModel creates the model, registers itself as
 * the listener and starts loading, and each finished load reaches the page either as data or as an
 * empty state.
 */
package com.jaldavan.user.invite;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.model.IModelListener;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.user.invite.bean.InviteInfoBean;

public class InviteFriendViewModel extends MvmBaseViewModel<IInviteView, InviteFriendModel> implements IModelListener<InviteInfoBean> {

   @Override
   protected void initModel() {
      model = new InviteFriendModel();
      model.register(this);
      model.load();
   }

   @Override
   public void onLoadFinish(BaseModel model, InviteInfoBean data) {
      // Results are dropped when no page is attached.
      if (getPageView() != null) {
         if (data != null) {
            getPageView().onLoadUserInfo(data);
         } else {
            getPageView().showEmpty();
         }
      }
   }

   @Override
   public void onLoadFail(BaseModel model, String msg) {
   }
}
