package com.letv.android.client.letvplayrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.letv.android.client.letvplayrecord.fragment.MyRecordBaseFragment;
import com.letv.android.client.letvplayrecord.fragment.MyShortLongVideoFragment;
import com.letv.android.client.letvplayrecord.fragment.MyShortVideoFragment;

import java.util.Observable;

/**
 * "My play history": a tab of short videos (synced with the server) and one of short-long videos
 * (local), with an edit button that switches the shown list into delete mode.
 */
@Route(path = "/LetvPlayRecord/MyPlayRecordActivity")
public class MyPlayRecordActivity extends FragmentActivity {

    /** The state the shown list observes: delete mode (101) and select-all (102). */
    public final Watched mWatched = new Watched();
    private TextView mEdit;
    private boolean mIsDelete;
    private MyRecordBaseFragment mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_play_record);
        mEdit = (TextView) findViewById(R.id.playrecord_edit);
        findViewById(R.id.playrecord_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeleteMode(!mIsDelete);
            }
        });
        findViewById(R.id.playrecord_tab_short).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new MyShortVideoFragment());
            }
        });
        findViewById(R.id.playrecord_tab_short_long).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new MyShortLongVideoFragment());
            }
        });
        show(new MyShortVideoFragment());
    }

    private void show(MyRecordBaseFragment fragment) {
        if (mShown != null) {
            mWatched.deleteObserver(mShown);
        }
        mIsDelete = false;
        mEdit.setText(R.string.playrecord_edit);
        mShown = fragment;
        fragment.setObservable(mWatched);
        getSupportFragmentManager().beginTransaction().replace(R.id.playrecord_container, fragment).commitNow();
    }

    private void setDeleteMode(boolean isDelete) {
        mIsDelete = isDelete;
        mEdit.setText(isDelete ? R.string.playrecord_done : R.string.playrecord_edit);
        Bundle bundle = new Bundle();
        bundle.putInt("state", 101);
        bundle.putBoolean("mIsDelete", isDelete);
        mWatched.dispatch(bundle);
    }

    /** Shows the edit button while the list has records; hides it (and leaves delete mode) otherwise. */
    public void showDelBtn(boolean show) {
        mEdit.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show && mIsDelete) {
            setDeleteMode(false);
        }
    }

    public static class Watched extends Observable {
        void dispatch(Bundle state) {
            setChanged();
            notifyObservers(state);
        }

        /** Toggles between all and none of the shown records picked. */
        public void setDeleteAll() {
            Bundle bundle = new Bundle();
            bundle.putInt("state", 102);
            dispatch(bundle);
        }
    }
}
