/*
 * Entry activity for intent URIs that sets the base class to request permissions. If
 * hasApplyPermissions() was false at creation, it finishes and restarts itself in a new task with
 * the same data and extras, and that new instance takes the normal path. The normal path starts a
 * background copy of download records into the database, closes any tracked AlbumPlayActivity,
 * passes the intent to AlbumLaunchUtils.initMParams and resets some global settings. onStart
 * separately sets the login referrer from the URI's from and ref query parameters.
 */
package com.letv.android.client.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.android.client.album.utils.AlbumLaunchUtils;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.utils.ActivityUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.download.manager.StoreManager;

public class IntentUriActivity extends LetvBaseActivity {

    /**
     * Captured before super.onCreate runs, so it records the permission state from before this
     * launch's base-class setup.
     */
    private boolean mHasApplyPermissionsBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before calling super.onCreate so these flags are already in place while the base
        // class is created.
        mIsIntentUriActivity = true;
        mNeedApplyPermissions = true;
        mHasApplyPermissionsBefore = hasApplyPermissions();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onApplyPermissionsSuccess() {
        super.onApplyPermissionsSuccess();
        // The first-grant path only relaunches this activity and returns, skipping the launch
        // handling below.
        if (!mHasApplyPermissionsBefore) {
            //获取 uri，和传递进来的 bundle
            if (getIntent() == null) {
                finish();
                return;
            }

            // Read the data and extras before finish(), then copy them into the fresh intent so
            // the relaunch carries the same URI.
            Uri data = getIntent().getData();
            Bundle extras = getIntent().getExtras();
            //finish掉
            finish();
            //重新启动一次
            try {
                Intent intent = new Intent(BaseApplication.getInstance(), IntentUriActivity.class);
                if (data != null) {
                    intent.setData(data);
                }

                if (extras != null) {
                    intent.putExtras(extras);
                }
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Runs off the main thread. setRecover is called even when the copy reports failure, so
        // that result only goes to the log.
        ThreadManager.startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //checkout json file db to database
                    if (StoreManager.INSTANCE.getFileDataStoreWorker().isCanDownloadRecover()) {
                        LogInfo.log("huy_download", "check json db for once");
                        boolean isSuccess = StoreManager.INSTANCE.getFileDataStoreWorker().downloadFileDataToDB();
                        StoreManager.INSTANCE.getFileDataStoreWorker().setRecover();
                        LogInfo.log("huy_download", "downloadFileDataToDB isSuccess " + isSuccess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Close any tracked AlbumPlayActivity before the new URI is handled.
        ActivityUtils.getInstance().removeActivity(AlbumPlayActivity.class.getSimpleName(), true);

        initMParams(getIntent());
        PreferencesManager.getInstance().setShow3gDialog(true);
        // 初始化流量运营商信息
        BaseApplication.getInstance().initCarrierFlow();
    }

    private void initMParams(Intent intent) {
        // Clear the start type first so a value left from an earlier launch does not carry into
        // this one.
        StatisticsUtils.sMStartType = "";
        AlbumLaunchUtils.initMParams(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //sLoginRef
        if (getIntent() != null && getIntent().getData() != null) {
            String from = getIntent().getData().getQueryParameter("from");
            String ref = getIntent().getData().getQueryParameter("ref");
            LogInfo.log("ydd", "AlbumLaunchUtils  setStatistisInfo  from=" + from + "  ,ref=" + ref);
            if (TextUtils.isEmpty(from)) {
                from = "-";
            }
            if (!TextUtils.isEmpty(ref)) {
                StatisticsUtils.sLoginRef = ref;
            } else {
                if (!TextUtils.equals(from, "-")) {
                    StatisticsUtils.sLoginRef = from;
                }
            }
        }
    }

    @Override
    public String getActivityName() {
        return IntentUriActivity.class.getSimpleName();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }

}
