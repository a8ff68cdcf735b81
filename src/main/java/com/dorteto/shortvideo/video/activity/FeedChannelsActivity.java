/*
 * Shows channel types in a four-column grid that the user can reorder by dragging, and switches
 * between browse and edit mode from the text button at the right of the nav bar. onCreate reads a
 * flag and the serialized type list from the intent. It passes the list to the UpgcTypesHelper
 * singleton and sorts the merged result before handing it to HomeHotChannelsAdapter, along with an
 * ItemTouchHelper. The back arrow and the hardware back key share one path: in edit mode they go
 * through showConfirmModifyDialog, otherwise straight to backToHomeFragment. mIsEdit is assigned
 * only in updateEditState, from the edit state the adapter reports.
 */
package com.dorteto.shortvideo.video.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteto.shortvideo.R;
import com.dorteto.shortvideo.utils.UpgcTypesHelper;
import com.dorteto.shortvideo.video.adapter.HomeHotChannelsAdapter;
import com.dorteto.shortvideo.video.bean.UpgcTypeListBean;
import com.dorteto.shortvideo.video.interfaces.ItemDragHelperCallback;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Collections;

public class FeedChannelsActivity extends LetvBaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private UpgcTypeListBean mChannelListBean;
    private TextView mSaveText;
    private RelativeLayout mTeachLayout;
    private HomeHotChannelsAdapter mAdapter;
    private boolean mIsEdit;
    public static final String KEY_DATA = "data";
    private boolean mFromMineCustom; // 是否由“我的”-“自定义”标签页跳入。
    /**
     * Adds a 5 dp inset on every side of each item, so neighbouring items end up 10 dp apart.
     */
    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(UIsUtils.dipToPx(5));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvideo_activity_feed_hot_channels);
        mFromMineCustom = getIntent().getBooleanExtra("fromMine", false);
        findView();
        init();
        MobclickAgent.onEvent(mContext, "lesee_homepage_channelmanagement");
    }

    private void findView() {
        findViewById(R.id.common_nav_left).setOnClickListener(this);
        mSaveText = findViewById(R.id.common_nav_right_text);
        mSaveText.setText(R.string.my_message_edit);
        mSaveText.setVisibility(View.VISIBLE);
        mSaveText.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.home_hot_channels_listview);
        // Removing the decoration before adding it stops the same insets from stacking if this
        // runs more than once.
        mRecyclerView.removeItemDecoration(spaceItemDecoration);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
    }

    private void init() {
        if (getIntent() != null) {
            Serializable data = getIntent().getSerializableExtra(KEY_DATA);
            if (data != null) {
                // mChannelListBean comes from the helper's merged list, not straight from the
                // intent. Without the extra it stays null, and the adapter is built with null.
                UpgcTypesHelper.getInstance().setTypeListBean((UpgcTypeListBean) data);
                mChannelListBean = UpgcTypesHelper.getInstance().getMergedTyeListBean();
                if (mChannelListBean != null && mChannelListBean.mList != null) {
                    // Sorts by the elements' own compareTo, so the grid order depends on that
                    // ordering.
                    Collections.sort(mChannelListBean.mList);
                }
            }
        }
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        ItemDragHelperCallback helperCallback = new ItemDragHelperCallback();
        // The same ItemTouchHelper is attached to the list and also handed to the adapter.
        final ItemTouchHelper helper = new ItemTouchHelper(helperCallback);
        helper.attachToRecyclerView(mRecyclerView);
        mAdapter = new HomeHotChannelsAdapter(this, helper, mChannelListBean, mRecyclerView);
        mAdapter.setFrom(mFromMineCustom);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter reports as not normal take all 4 spans, a full row, while
                // normal items take 1, so four fit per row.
                return mAdapter != null && !mAdapter.isNormalType(position) ? 4 : 1;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until init has built the adapter.
        if (mAdapter == null) {
            return;
        }
        if (v.getId() == R.id.common_nav_left) {
            if (mIsEdit) {
                showConfirmModifyDialog();
            } else {
                backToHomeFragment();
            }
        } else if (v.getId() == R.id.common_nav_right_text) {
            // Statistics are recorded before the mode flips. In browse mode (mIsEdit false) this
            // requests true, and whatever the adapter returns becomes the new state.
            mAdapter.statisticsPositionChange();
            updateEditState(mAdapter.notifiDataChange(!mIsEdit));
        }
    }

    public void updateEditState(boolean isChange) {
        mIsEdit = isChange;
        // The label reads "finish" while editing and "edit" otherwise.
        mSaveText.setText(isChange ? R.string.btn_text_finish : R.string.my_message_edit);
    }

    private void backToHomeFragment() {
        if (mAdapter != null) {
            // Passes an empty string to the adapter's one-argument setResult, and does nothing
            // when the adapter is null.
            mAdapter.setResult("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (mIsEdit) {
                showConfirmModifyDialog();
            } else {
                backToHomeFragment();
            }
            // Returning true consumes the back key so the default handling never runs; all other
            // keys go to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space){
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildLayoutPosition(view);
            // Every item gets the same inset on all four sides, whatever its position.
            outRect.set(space, space, space, space);
        }
    }

    @Override
    public String getActivityName() {
        return FeedChannelsActivity.class.getName();
    }

    private void showConfirmModifyDialog() {
        // The dialog ("save this adjustment?", with Save and Don't save) appears only when the
        // adapter reports changes. Otherwise the page leaves edit mode and returns as it does
        // outside edit mode.
        if (mAdapter.getIsChange()) {
            DialogUtil.showDialog(this, "是否保存本次调整", "保存", "不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogInfo.log("devlog", "保存对编辑页的调整");
                    // Both buttons first leave edit mode, then call the two-argument setResult,
                    // whose flag is true for Save and false for Don't save.
                    updateEditState(mAdapter.notifiDataChange(false));
                    mAdapter.setResult("", true);
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogInfo.log("devlog", "不保存对编辑页的调整");
                    updateEditState(mAdapter.notifiDataChange(false));
                    mAdapter.setResult("", false);
                }
            });
        } else {
            updateEditState(mAdapter.notifiDataChange(false));
            backToHomeFragment();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getAllFragmentTags() {
        // Returns null rather than an array of fragment tags.
        return null;
    }

}
