package com.prirovel.xswsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.dialog.XswCommonTipDialog;
import com.prirovel.xswsdk.entity.XswUserInfoEntity;
import com.prirovel.xswsdk.fragment.XswMissionLobbyFragment;
import com.prirovel.xswsdk.fragment.XswMyAppliedMissionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面  1. 任务大厅   2.我申请的任务列表
 */
public class XswActivity extends XswBaseAppCompatActivity implements View.OnClickListener {

    private LinearLayout tabLayout1, tabLayout2;
    private ImageView tabImageview1, tabImageview2;
    private Fragment currentFragment;
    private List<ImageView> mTabImageViews = new ArrayList<>();
    /**
     * Indexed by tab position. The order must match mTabImageViews and the cases in
     * selectFragment.
     */
    private static final int[] mTabRes = new int[]{R.mipmap.icon_xsw_main_tab1_normal, R.mipmap.icon_xsw_main_tab2_normal};
    private static final int[] mTabResPressed = new int[]{R.mipmap.icon_xsw_main_tab1_pressed,
            R.mipmap.icon_xsw_main_tab2_pressed};

    private XswMissionLobbyFragment xswMissionLobbyFragment;
    private XswMyAppliedMissionFragment xswMyAppliedMissionFragment;
    private int curTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsw);
        // finish() does not return, so the rest of onCreate still runs for this instance.
        if (getIntent().hasExtra("finish")) {
            finish();
        }
        setTitleAndGoBackEnable(XSWManager.xswConfig.getTitle(), true);
        setTopRightText("反馈");
        initView();
        initTab();
        initFragment();
        checkUserStatus();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("finish")) {
            finish();
        }
    }

    /**
     * Any status other than 1 shows a dialog with no cancel button and no outside dismissal. Its
     * only button closes the activity.
     */
    private void checkUserStatus() {
        if (getIntent().hasExtra("user_status")) {
            XswUserInfoEntity xswUserInfoEntity = (XswUserInfoEntity) getIntent().getSerializableExtra("user_status");
            if (xswUserInfoEntity.getStatus() != 1) {
                XswCommonTipDialog commonTipDialog = new XswCommonTipDialog(this, new XswCommonTipDialog.CommonDialogCallback() {
                    @Override
                    public void enter() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                commonTipDialog.setContent(xswUserInfoEntity.getBlockRemark());
                commonTipDialog.setButtonText("返回");
                commonTipDialog.setOkBtnColor(R.color.xsw_light_green);
                commonTipDialog.setTitle("提示");
                commonTipDialog.setCancelBtnVisible(false);
                commonTipDialog.setOutsideDissmissEnable(false);
                commonTipDialog.show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabImageview1 = findViewById(R.id.tab_imageview1);
        tabImageview2 = findViewById(R.id.tab_imageview2);
        tabLayout1 = findViewById(R.id.tab_layout1);
        tabLayout2 = findViewById(R.id.tab_layout2);

        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        topBarRightTv.setOnClickListener(this);
    }

    private void initTab() {
        // Cleared so a repeated call does not duplicate entries, which would break the index-based
        // lookups.
        mTabImageViews.clear();
        tabImageview1.setImageResource(mTabRes[0]);
        tabImageview2.setImageResource(mTabRes[1]);
        mTabImageViews.add(tabImageview1);
        mTabImageViews.add(tabImageview2);
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment restoredLobby = fm.findFragmentByTag(XswMissionLobbyFragment.class.getName());
        Fragment restoredApplied = fm.findFragmentByTag(XswMyAppliedMissionFragment.class.getName());
        xswMissionLobbyFragment = restoredLobby != null ? (XswMissionLobbyFragment) restoredLobby : new XswMissionLobbyFragment();
        xswMyAppliedMissionFragment = restoredApplied != null ? (XswMyAppliedMissionFragment) restoredApplied : new XswMyAppliedMissionFragment();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                syncTabWithFragments();
            }
        });
        if (restoredLobby != null) {
            syncTabWithFragments();
            return;
        }
        // Must be set before the first switch, since switchFragment hides currentFragment.
        currentFragment = xswMissionLobbyFragment;
        onTabSelect(curTab);
    }

    private void onTabSelect(int position) {
        resetTab();
        mTabImageViews.get(position).setImageResource(mTabResPressed[position]);
        selectFragment(position);
    }

    private void resetTab() {
        for (int i = 0; i < mTabImageViews.size(); i++) {
            mTabImageViews.get(i).setImageResource(mTabRes[i]);
        }
    }

    private void syncTabWithFragments() {
        curTab = xswMyAppliedMissionFragment.isAdded() && !xswMyAppliedMissionFragment.isHidden() ? 1 : 0;
        currentFragment = curTab == 1 ? xswMyAppliedMissionFragment : xswMissionLobbyFragment;
        resetTab();
        mTabImageViews.get(curTab).setImageResource(mTabResPressed[curTab]);
    }

    /**
     * Each fragment is added once and then only hidden or shown, so its state is kept across tab
     * changes. Each switch is put on the back stack, so Back undoes tab changes before leaving.
     */
    private void switchFragment(Fragment frag) {
        // Selecting the tab already shown creates no transaction.
        if (frag.isVisible()) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!frag.isAdded()) {    // 先判断是否被add过
            if (frag != this.currentFragment) {
                transaction.addToBackStack(null);
            }
            transaction.hide(this.currentFragment).add(R.id.main_frame_layout, frag, frag.getClass().getName()).show(frag).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.addToBackStack(null);
            transaction.hide(this.currentFragment).show(frag).commit(); // 隐藏当前的fragment，显示下一个
        }
        currentFragment = frag;
    }

    private void selectFragment(int position) {
        switch (position) {
            case 0:
                switchFragment(xswMissionLobbyFragment);
                break;
            case 1:
                switchFragment(xswMyAppliedMissionFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_layout1) {
            onTabSelect(0);
        } else if (v.getId() == R.id.tab_layout2) {
            onTabSelect(1);
        } else if (v.getId() == R.id.top_bar_right_tv) {
            startActivity(new Intent(this, XswFeedBackActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
