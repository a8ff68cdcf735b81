package com.jaldavan.main.ui;

import android.app.Activity;

import com.jaldavan.base.activity.IBaseView;
import com.letv.android.client.tools.upgrade.UpdateBean;

/**
 * What MainViewModel asks of the main screen.
 */
public interface IMainView extends IBaseView {

    void loadPoster(String residUrl);

    void showPoster(boolean show);

    void showStopServiceDialog(String message);

    void showInviteDialog(String uid);

    void showUpgradeDialog(UpdateBean bean);

    void showGuide(String posterUrl);

    void stepWelfare(boolean isAdTabLogin);

    Activity getActivity();

    /**
     * The tags of the fragments the screen hosts.
     */
    String[] getAllFragmentTags();

    String getActivityName();
}
