/*
 * Shows one inviter's avatar, nickname and id on a simple page, with the data handed over through
 * the launching Intent. launch() packs an InviterBean as a serializable extra under one key, and
 * onCreate() inflates the layout, binds the views and then reads that same extra back into them.
 * The back icon and the back text both close the page.
 */
package com.jaldavan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.user.R;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.bean.InviterBean;
import com.letv.core.download.image.ImageDownloader;

public class MyInviterActivity extends LetvBaseActivity implements View.OnClickListener {

    /**
     * Key shared by launch() and setData(); changing it in only one place would leave setData()
     * finding no bean.
     */
    private static String INVITER_BEAN_DATA = "inviterBean";

    private ImageView mHeaderImg;
    private TextView mNickName;
    private TextView mUid;
    private ImageView mBackImg;
    private TextView mBackTextView;

    /**
     * Opening the page through here stores the bean under the same key that setData() reads.
     */
    public static void launch(Activity activity, InviterBean inviterBean) {
        Intent intent = new Intent(activity, MyInviterActivity.class);
        intent.putExtra(INVITER_BEAN_DATA, inviterBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_inviter_layout);
        // The views must be bound before setData() writes text and images into them.
        initUI();
        setData();
    }

    private void initUI() {
        mHeaderImg = findViewById(R.id.my_inviter_header_icon);
        mNickName = findViewById(R.id.my_inviter_nickname);
        mUid = findViewById(R.id.my_inviter_uid);
        mBackImg = this.findViewById(R.id.back_btn);
        mBackTextView = this.findViewById(R.id.back_text);
        mBackImg.setOnClickListener(this);
        mBackTextView.setOnClickListener(this);
    }

    /**
     * Leaves the layout's default contents in place when there is no Intent or no bean. The avatar
     * falls back to default_header, and an inviterId of 1024 shows as "UID:1024".
     */
    private void setData() {
        if (getIntent() == null) {
            return;
        }

        InviterBean inviterBean = (InviterBean) getIntent().getSerializableExtra(INVITER_BEAN_DATA);
        if (inviterBean == null) {
            return;
        }
        ImageDownloader.getInstance().download(mHeaderImg, inviterBean.imgUrl, R.drawable.default_header);
        mNickName.setText(inviterBean.nickName);
        mUid.setText("UID:"+inviterBean.inviterId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn || id == R.id.back_text) {
            finish();
        }
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }
}
