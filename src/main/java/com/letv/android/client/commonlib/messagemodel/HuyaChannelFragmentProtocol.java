/*
 * Contract for a channel fragment that accepts a scid, can be switched to channel-page mode and
 * can scroll to top.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;

public interface HuyaChannelFragmentProtocol {

	LetvBaseFragment getFragment();
	
	boolean scrollToTop();
	
	void setScid(String scid);
	
	void setChannelPage();
	
}
