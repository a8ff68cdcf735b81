/*
 * Contract for a reader fragment: the host sets its container id, fetches the fragment and passes
 * back presses to it, getting a boolean result.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;

/**
 * @Title: IReaderProtocol.java 
 * @Package com.letv.android.client.commonlib.messagemodel 
 */
public interface IReaderProtocol {

	boolean onBackPressed();

	void setContainerId(int id);

	LetvBaseFragment getFragment();
}
