/*
 * Contract for the find-page fragment. The host sets its container id, fetches the fragment,
 * passes data, reloads and scrolls it, and routes back presses and child-page navigation to it.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.core.bean.FindListDataBean;

/**
 * @Title: FindProtocol.java 
 * @Package com.letv.android.client.commonlib.messagemodel 
 */
public interface FindProtocol {

	void setContainerId(int id);

	void setReload();
	
	LetvBaseFragment getFragment();
	
	boolean scrollToTop();
	
	void setFindListDataBean(FindListDataBean data);
	
	void gotoChildPage(String pageId);
	
	boolean onBackPressed();
	/**
	 * Reloads child-page data for the given uid and a long time value.
	 */
	void reloadChildPageData(String uid,long time);

    void saveFindSpreadTimeStamp();
}
