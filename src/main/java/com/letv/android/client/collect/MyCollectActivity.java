/*
 * Hosts one list fragment and drives its edit mode from the title and the bottom bar. onCreate
 * wires the buttons and attaches the fragment under FRAGMENT_TAGS[0], reusing one the fragment
 * manager restored. The click handlers reach the list only through mFragment.getAdapter().
 * mIsEditing and mIsSelectAll mirror what the adapter shows, so each toggle updates the flag, the
 * adapter and the bar's labels together, and resetEditState puts all of them back to nothing
 * selected.
 */
package com.letv.android.client.collect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.db.PreferencesManager;

/**
 * My likes (/collect/collect_thumbsup): hosts MyLikeFragment. The title's edit button switches the
 * list to edit mode, where the bottom bar selects all and deletes; a guest sees a login button at
 * the bottom.
 */
@Route(path = "/collect/collect_thumbsup")
public class MyCollectActivity extends LetvBaseActivity {

    /**
     * The one tag used by both the onCreate lookup and getAllFragmentTags; a recreated activity
     * finds its fragment again by it.
     */
    private static final String[] FRAGMENT_TAGS = {MyLikeFragment.class.getSimpleName()};

    public View mBottomLoginBtn;
    public View mBottomActionView;
    private TextView mEditView;
    private TextView mSelectAllView;
    private TextView mDeleteView;
    private MyBaseFragment mFragment;
    private boolean mIsEditing;
    private boolean mIsSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect_activity);
        mBottomLoginBtn = findViewById(R.id.my_collect_login_btn);
        mBottomActionView = findViewById(R.id.my_collect_bottom_action);
        mEditView = findViewById(R.id.my_collect_edit);
        mSelectAllView = findViewById(R.id.my_collect_select_all);
        mDeleteView = findViewById(R.id.my_collect_delete);
        findViewById(R.id.my_collect_back).setOnClickListener(v -> finish());
        mBottomLoginBtn.setOnClickListener(v -> ARouter.getInstance().build("/user/Login").navigation(this));
        mEditView.setOnClickListener(v -> {
            // Toggling edit mode always starts from an empty selection, because resetEditState
            // clears the adapter's checks and sets the delete count to 0.
            setIsEditing(!mIsEditing);
            resetEditState();
        });
        mSelectAllView.setOnClickListener(v -> {
            // Select-all flips between all and none, and the delete count follows the adapter's
            // row count: with 12 rows it shows 12, and 0 after flipping back.
            mIsSelectAll = !mIsSelectAll;
            mFragment.getAdapter().selectAllOrNot(mIsSelectAll);
            mSelectAllView.setText(mIsSelectAll ? R.string.my_collect_select_none : R.string.my_collect_select_all);
            setDeleteNumbers(mIsSelectAll ? mFragment.getAdapter().getCount() : 0);
        });
        mDeleteView.setOnClickListener(v -> {
            // Deleting with nothing selected does nothing and stays in edit mode.
            if (mFragment.getAdapter().getSelectedCount() == 0) {
                return;
            }
            ((MyCollectListAdapter.OnDeleteListener) mFragment).onDeleteSelected(mIsSelectAll);
            // After the delete is handed to the fragment, which must implement
            // MyCollectListAdapter.OnDeleteListener for the cast above, edit mode is left and the
            // selection state reset.
            setIsEditing(false);
            resetEditState();
        });
        // On a fresh start the lookup finds nothing and a new MyLikeFragment is added. After
        // recreation the restored fragment is reused, so no second copy is stacked in the
        // container.
        mFragment = (MyBaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAGS[0]);
        if (mFragment == null) {
            mFragment = new MyLikeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.my_collect_container, mFragment, FRAGMENT_TAGS[0]).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the login button hides once the user comes back from the
        // login page logged in.
        mBottomLoginBtn.setVisibility(PreferencesManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
    }

    public boolean isSelectAll() {
        return mIsSelectAll;
    }

    public void setDeleteNumbers(int count) {
        mDeleteView.setText(getString(R.string.my_collect_delete_count, count));
    }

    /** Enters or leaves edit mode: the check boxes and the bottom bar. */
    public void setIsEditing(boolean editing) {
        mIsEditing = editing;
        mEditView.setText(editing ? R.string.my_collect_cancel : R.string.my_collect_edit);
        // The fragment may not hold an adapter yet; then only the title and the bottom bar change.
        if (mFragment.getAdapter() != null) {
            mFragment.getAdapter().setEditing(editing);
        }
        showEditView(editing);
    }

    /** Shows or hides the bottom bar of edit mode. */
    public void showEditView(boolean show) {
        mBottomActionView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Runs after the visibility change, so the fragment pads its list for the bar as it is now
        // shown or hidden.
        mFragment.changeBottomPadding();
    }

    /** Nothing selected. */
    public void resetEditState() {
        mIsSelectAll = false;
        mSelectAllView.setText(R.string.my_collect_select_all);
        if (mFragment.getAdapter() != null) {
            mFragment.getAdapter().selectAllOrNot(false);
        }
        setDeleteNumbers(0);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return MyCollectActivity.class.getSimpleName();
    }

    @Override
    public String[] getAllFragmentTags() {
        return FRAGMENT_TAGS;
    }
}
