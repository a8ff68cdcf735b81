package com.letv.android.client.commonlib.messagemodel;

/**
 * @Title: HomeHotProtocol.java 
 * @Package com.letv.android.client.commonlib.messagemodel 
 */
public interface HomeHotProtocol {

	/**
	 * load hot home data.<br>
	 * timeStamp should be value returned from server at last request, if 0(timeStamp should be set to 0), should reload data to initial status.
	 * 
	 * @param timeStamp
	 */
	void loadData(long timeStamp);

	/**
	 * Only called when network change occurs.
	 * 
	 * @param net
	 *            NET_CONNECTED_WIFI or NET_CONNECTED_OTHER
	 */
	void onNetChange(int net);

	/**
	 * Unlike FindProtocol and HomeTabProtocol, this scrollToTop returns nothing.
	 */
	void scrollToTop();
	
	boolean onBackPressed();
	
	/**
	 * Reports whether the top selection is currently shown.
	 */
	boolean isInTopSelection();
	
	/**
	 * Release all data to default values
	 */
	void resetOnParentDestroy();
}
