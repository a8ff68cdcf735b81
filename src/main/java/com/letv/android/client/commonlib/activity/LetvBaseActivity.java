package com.letv.android.client.commonlib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.letv.android.client.commonlib.messagemodel.RedPacketProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Keeps the activity as mContext, watches the home key while a screen
 * asks for it (players pause on it), and asks for the runtime permissions a screen needs when
 * mNeedApplyPermissions is set before onCreate.
 */
public abstract class LetvBaseActivity extends AppCompatActivity {

    /** The permissions a screen with mNeedApplyPermissions asks for. */
    public static final String[] APPLY_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final int REQUEST_CODE_APPLY_PERMISSIONS = 1001;

    /** The receiver of the screen that registered last; null when none is registered. */
    public static HomeKeyEventReceiver mHomeKeyEventReceiver;

    protected Context mContext;
    protected boolean mIsIntentUriActivity;
    protected boolean mNeedApplyPermissions;
    protected RedPacketProtocol mRedPacketProtocol;

    private HomeKeyEventReceiver mOwnHomeKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (mNeedApplyPermissions) {
            if (hasApplyPermissions()) {
                onApplyPermissionsSuccess();
            } else {
                ActivityCompat.requestPermissions(this, APPLY_PERMISSIONS, REQUEST_CODE_APPLY_PERMISSIONS);
            }
        }
    }

    /** Whether every permission in APPLY_PERMISSIONS is granted already. */
    protected boolean hasApplyPermissions() {
        for (String permission : APPLY_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Called once the permissions a screen asked for are all granted. */
    protected void onApplyPermissionsSuccess() {
    }

    /** Called with the permissions the user granted in the last request (may be empty). */
    public void onPermissionsGranted(List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        boolean all = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                all = false;
            }
        }
        onPermissionsGranted(granted);
        if (requestCode == REQUEST_CODE_APPLY_PERMISSIONS && all) {
            onApplyPermissionsSuccess();
        }
    }

    /** Starts watching the home key; mHomeKeyEventReceiver then tells whether it was pressed. */
    protected void registerHomeKeyEventReceiver() {
        if (mOwnHomeKeyReceiver != null) {
            return;
        }
        mOwnHomeKeyReceiver = new HomeKeyEventReceiver();
        mHomeKeyEventReceiver = mOwnHomeKeyReceiver;
        registerReceiver(mOwnHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    protected void unRegisterHomeKeyEventReceiver() {
        if (mOwnHomeKeyReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(mOwnHomeKeyReceiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        if (mHomeKeyEventReceiver == mOwnHomeKeyReceiver) {
            mHomeKeyEventReceiver = null;
        }
        mOwnHomeKeyReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOwnHomeKeyReceiver != null) {
            mOwnHomeKeyReceiver.reset();
            mHomeKeyEventReceiver = mOwnHomeKeyReceiver;
        }
    }

    /** The red packet entry of this screen; null while no red packet module provides one. */
    public RedPacketProtocol getRedPacketProtocol() {
        return mRedPacketProtocol;
    }

    public abstract String getActivityName();

    public abstract Activity getActivity();

    /** Tags of the fragments this screen adds, or null. */
    public abstract String[] getAllFragmentTags();

    /**
     * Notes that the system dialogs closed because of the home key (or the recent-apps key).
     */
    public static class HomeKeyEventReceiver extends BroadcastReceiver {
        private static final String SYSTEM_REASON = "reason";
        private static final String SYSTEM_HOME_KEY = "homekey";
        private static final String SYSTEM_RECENT_APPS = "recentapps";

        private boolean mHomeClicked;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (SYSTEM_HOME_KEY.equals(reason) || SYSTEM_RECENT_APPS.equals(reason)) {
                    mHomeClicked = true;
                }
            }
        }

        public boolean isHomeClicked() {
            return mHomeClicked;
        }

        public void reset() {
            mHomeClicked = false;
        }
    }

    /** An activity result handed on through the message bus (message 713, share results). */
    public static class BaseActivityOnActivityResult {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public BaseActivityOnActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
