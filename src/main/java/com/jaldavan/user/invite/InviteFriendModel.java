/*
 * Fetches the signed-in user's invite statistics. load() sends a GET to /v1/invite/inviter with
 * the stored SSO token as the SSOTK header and caching turned off. On success the response string
 * is parsed into InviteInfoBean and passed to loadSuccess; on error only the message goes to
 * loadFail.
 */
package com.jaldavan.user.invite;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.user.invite.bean.InviteInfoBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class InviteFriendModel<T> extends BaseModel<T> {
   @Override
   protected void load() {
      getInviterInfo();
   }

   /**
    * 获取邀请人信息
    */
   public void getInviterInfo() {
      EasyHttp.get("/v1/invite/inviter").headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
          .cacheMode(CacheMode.NO_CACHE)
          .execute(new SimpleCallBack<String>() {
             @Override
             public void onError(ApiException e) {
                loadFail(e.getMessage());
             }

             @Override
             public void onSuccess(String s) {
                InviteInfoBean inviteInfoBean = GsonUtils.fromLocalJson(s, InviteInfoBean.class);
                // The unchecked cast relies on T being InviteInfoBean, which is the type
                // InviteFriendViewModel listens for.
                loadSuccess((T) inviteInfoBean);
             }
          });
   }


}
