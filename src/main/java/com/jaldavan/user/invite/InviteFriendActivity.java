/*
 * Shows the invite-friends screen. onCreate wires the title bar, click handlers and a highlighted
 * reward tip, then asks the view model to load invite data. That data comes back through
 * onLoadUserInfo and fills in the UID, invitee counts and red-packet figures. The title bar's
 * right button copies an invite link built from the stored user id, and the copy button copies the
 * displayed UID. A contacts-permission dialog requests READ_CONTACTS with request code 1, and
 * onRequestPermissionsResult opens the contact list only when that request is granted.
 */
package com.jaldavan.user.invite;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityInviteMainBinding;
import com.jaldavan.user.invite.bean.InviteInfoBean;
import com.jaldavan.user.invite.contact.ContactActivity;
import com.jaldavan.user.invite.share.SharePicActivity;
import com.jaldavan.user.login.bean.LoginUserInfoBean;
import com.hjq.bar.OnTitleBarListener;
import com.letv.android.client.tools.ReportManager;
import com.letv.core.db.PreferencesManager;
import com.letv.datastatistics.util.LetvBase64;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;

@Route(path = "/user/inviteMain")
public class InviteFriendActivity extends MvvmBaseNewActivitity<UserActivityInviteMainBinding, InviteFriendViewModel> implements IInviteView {
   private Context mContext;

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mContext = this;
      ARouter.getInstance().inject(this);
      initView();
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Runs on every onStart, so the exposure event is reported again each time the user returns
      // to this page.
      ReportManager.umengReport("邀请好友页面曝光", "lesee_center_index_invitefriend_2_exposure");
   }

   @Override
   protected InviteFriendViewModel getViewModel() {
      return ViewModelProviders.of(this).get(InviteFriendViewModel.class);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.user_activity_invite_main;
   }

   @Override
   protected int getBindingVariable() {
      return 0;
   }

   @Override
   protected void onRetryBtnClick() {

   }

   private void initView() {
      viewDataBinding.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
         @Override
         public void onLeftClick(View v) {
            finish();
         }

         @Override
         public void onTitleClick(View v) {
         }

         @Override
         public void onRightClick(View v) {
            copyInviteUrl();
         }
      });
      // Creates the model and starts the network request; results arrive later through
      // onLoadUserInfo, so the UID and count views keep their layout text until then.
      viewModel.initModel();
      viewDataBinding.userInviteContact.setOnClickListener(v -> {
      });
      viewDataBinding.userInviteFriendCard.setOnClickListener(v -> {
         Intent intent = new Intent(this, SharePicActivity.class);
         startActivity(intent);
      });
      viewDataBinding.userInviteCopybtn.setOnClickListener(v -> {
         ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
         // Copies whatever the UID view shows at that moment, which before loading finishes is the
         // layout's initial text.
         ClipData clipData = ClipData.newPlainText("invite_uid", viewDataBinding.userInviteUid.getText());
         cm.setPrimaryClip(clipData);
         ToastUtil.show(InviteFriendActivity.this, "已复制到剪贴板");
      });
      // Each amount is bolded and coloured from its first character up to the start of the
      // following phrase; for example, one span runs from "1元" up to "及". This requires
      // invite_reward_tip to contain every marker with each end marker after its start, because a
      // missing marker gives indexOf -1 and setSpan rejects that range.
      String rewardTip = getString(R.string.invite_reward_tip);
      SpannableString spannStr = new SpannableString(rewardTip);
      spannStr.setSpan(new StyleSpan(Typeface.BOLD), rewardTip.indexOf("1元"), rewardTip.indexOf("及"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannStr.setSpan(new ForegroundColorSpan(Color.BLACK), rewardTip.indexOf("1元"), rewardTip.indexOf("及"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannStr.setSpan(new StyleSpan(Typeface.BOLD), rewardTip.indexOf("0.5"), rewardTip.indexOf("元红包奖励，邀请"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannStr.setSpan(new ForegroundColorSpan(Color.BLACK), rewardTip.indexOf("0.5"), rewardTip.indexOf("元红包奖励，邀请"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannStr.setSpan(new StyleSpan(Typeface.BOLD), rewardTip.indexOf("0.2"), rewardTip.indexOf("元红包奖励，上不封顶"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannStr.setSpan(new ForegroundColorSpan(Color.BLACK), rewardTip.indexOf("0.2"), rewardTip.indexOf("元红包奖励，上不封顶"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The percentage span is coloured grey (#666666) instead of black, setting it apart from the
      // red-packet amounts.
      spannStr.setSpan(new StyleSpan(Typeface.BOLD), rewardTip.indexOf("20%/10%"), rewardTip.indexOf("将自动入账"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), rewardTip.indexOf("20%/10%"), rewardTip.indexOf("将自动入账"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      viewDataBinding.inviteTipTextview.setText(spannStr);
   }

   @Override
   public void onLoadUserInfo(InviteInfoBean data) {
      // When the response or its data is null nothing is updated, so the views keep whatever they
      // showed before.
      if (data != null && data.getData() != null) {
         String uid = data.getData().getUid();
         // An empty UID from the server falls back to the locally stored user id, and "0" is shown
         // when both are empty.
         if (TextUtils.isEmpty(uid)) {
            uid = PreferencesManager.getInstance().getUserId();
         }
         String uidText = TextUtils.isEmpty(uid) ? "0" : uid;
         // Each count and amount shows "0" when the server leaves it null or empty, since
         // TextUtils.isEmpty treats null as empty.
         String sons = data.getData().getInvitee();
         String sonsText = TextUtils.isEmpty(sons) ? "0" : sons;
         String grandSon = data.getData().getInitee_grand();
         String grandSonText = TextUtils.isEmpty(grandSon) ? "0" : grandSon;
         String redPackage = data.getData().getRed_envelopes();
         String redPackageText = TextUtils.isEmpty(redPackage) ? "0" : redPackage;
         String redPackageSum = data.getData().getRed_envelopes_grand();
         String redPackageSumText = TextUtils.isEmpty(redPackageSum) ? "0" : redPackageSum;
         viewDataBinding.userInviteUid.setText(uidText);
         viewDataBinding.userInviteSons.setText(sonsText);
         viewDataBinding.userInviteGradsons.setText(grandSonText);
         viewDataBinding.userInviteRedpackageNum.setText(redPackageText);
         viewDataBinding.userInviteRedpackageTotalnum.setText(redPackageSumText);
      }
   }

   private void copyInviteUrl() {
      String uid = PreferencesManager.getInstance().getUserId();
      String nick = "";
      MMKV mmkv = MMKV.defaultMMKV();
      String userInfoStr = mmkv.decodeString("user_infostr");
      if (userInfoStr != null) {
         LoginUserInfoBean userInfo = GsonUtils.fromLocalJson(userInfoStr, LoginUserInfoBean.class);
         nick = userInfo.getNickname();
      }
      String url = "";
      try {
         // The link's path segment is the user id's UTF-8 bytes passed through LetvBase64.encode,
         // followed by a trailing slash.
         url = "http://invite.example/d/" + LetvBase64.encode(uid.getBytes("UTF-8")) + "/";
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
      ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clipData = ClipData.newPlainText("invite_url", url);
      cm.setPrimaryClip(clipData);
      ToastUtil.show(mContext, "复制成功");
   }

   /**
    * Builds a dialog that explains the contacts permission. Allow dismisses it and requests
    * READ_CONTACTS with request code 1, while deny only dismisses it.
    */
   private void showPermisionDialog() {
      final CustomDialogNewFragment dialog = new CustomDialogNewFragment();
      dialog.setFragmentManager(getSupportFragmentManager());
      dialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
         @Override
         public void bindView(View v) {
            TextView allow = v.findViewById(R.id.dialog_allow);
            allow.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  dialog.dismissDialogFragment();
                  //申请读联系人的权限
                  ActivityCompat.requestPermissions(InviteFriendActivity.this,
                      new String[]{Manifest.permission.READ_CONTACTS}, 1);
               }
            });
            TextView deny = v.findViewById(R.id.dialog_deny);
            deny.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  dialog.dismissDialogFragment();
               }
            });
         }
      });
      // The layout must provide dialog_allow and dialog_deny, because bindView looks both up by id
      // and attaches the click handlers to them.
      dialog.setLayoutRes(R.layout.user_contact_permission_dialog);
      dialog.setDimAmount(0.5f);
      dialog.setTag("contactDialog");
      dialog.setCancelOutside(true);
      dialog.show();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Request code 1 matches the request made from the dialog. Only the first result is checked
      // because a single permission was asked for, and an empty result array, as with an
      // interrupted request, does nothing.
      if (requestCode == 1 && grantResults.length > 0) {
         if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, ContactActivity.class);
            startActivity(intent);
         }
      }
   }
}
