package com.jaldavan.user.invite.share;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.bar.OnTitleBarListener;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityInviteSharepicBinding;

/**
 * The invite cards (background, the user's avatar, nickname, invite text and a QR code of the invite
 * link), one a page, to save or show to a friend.
 */
@Route(path = "/user/sharePic")
public class SharePicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserActivityInviteSharepicBinding binding = DataBindingUtil.setContentView(this, R.layout.user_activity_invite_sharepic);
        binding.titleBar.setTitle("邀请好友");
        binding.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        binding.sharepicPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(binding.sharepicPager);
        binding.sharepicPager.setAdapter(new SharePagerAdapter(this));
    }
}
