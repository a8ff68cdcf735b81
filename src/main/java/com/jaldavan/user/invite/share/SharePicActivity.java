/*
 * Shows the invite cards in a horizontal RecyclerView and shares the selected card to WeChat. A
 * PagerSnapHelper snaps the list to one card per page. When the share button is tapped, that same
 * helper finds the card on show, which is drawn into a bitmap, written as a PNG to the app's
 * external cache, and handed to LetvWeixinShare by file path. The helper must be attached to the
 * pager before sharing, because the card is found through it.
 */
package com.jaldavan.user.invite.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.bar.OnTitleBarListener;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityInviteSharepicBinding;
import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.core.utils.ToastUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The invite cards (background, the user's avatar, nickname, invite text and a QR code of the invite
 * link), one a page, to share to a WeChat friend (the rewards tab's daily share task waits for WeChat's answer).
 */
@Route(path = "/user/sharePic")
public class SharePicActivity extends AppCompatActivity {

    /**
     * A single instance is both attached to the pager and queried when sharing, so the shared card
     * is the page the user is looking at.
     */
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();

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
        // PagerSnapHelper needs a layout manager; a horizontal LinearLayoutManager lets one card
        // snap into place per swipe.
        binding.sharepicPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSnapHelper.attachToRecyclerView(binding.sharepicPager);
        binding.sharepicPager.setAdapter(new SharePagerAdapter(this));
        // The binding is captured in the lambda, so the click reads whatever pager state exists at
        // tap time.
        findViewById(R.id.sharepic_share_wx).setOnClickListener(v -> shareToWeixin(binding.sharepicPager));
    }

    /** The card on show, drawn to a picture file, goes to WeChat as a local image. */
    private void shareToWeixin(RecyclerView pager) {
        View card = mSnapHelper.findSnapView(pager.getLayoutManager());
        // The bitmap takes the card's laid-out size, so the picture matches what is on screen
        // pixel for pixel.
        Bitmap picture = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(picture));
        // The file name is fixed, so each share overwrites the previous picture.
        File file = new File(getExternalCacheDir(), "invite_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If the write fails, the user sees a toast and WeChat is never called.
            ToastUtils.showToast(this, "分享失败");
            return;
        }
        // The picture is passed as a "localimage" by its file path; the text fields stay empty.
        LetvWeixinShare.share(this, new ShareConfig.GenericShareParam(0, "", "", "", file.getPath(), "localimage",
                new ShareStatisticInfoBean()), false, PageIdConstant.myHomePage);
    }
}
