/*
 * Contract for the home tab fragment. The host sets its container id and navigation index, drives
 * the indicator and channel switching, refreshes the theme and sign icon, and forwards back
 * presses and scroll-to-top.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.core.bean.LetvBaseBean;

/**
 * @Title: HomeTabProtocol.java 
 */
public interface HomeTabProtocol {

	void setContainerId(int id);

	/**
	 * Shows or hides the home record entry according to the flag.
	 */
	void setHomeRecordVisible(final boolean visible);
	
	void initNavigation(int navIndex);

	LetvBaseFragment getFragment();
	
	boolean onBackPressed();
	
	boolean scrollToTop();
	
	void updataIndicator(String pageid);
	
	boolean isHidden();
	
	void gotoChannel(String channel);
	void updateTheme();
	void updataIndicatorToFirst();

    void updateLazySignIcon(com.letv.core.bean.LetvBaseBean data);

}
