/*
 * Process-wide holder, reached through getInstance, for a current Share object and an isShare
 * flag; getInstance returns one instance created when the class loads.
 */
package com.letv.android.client.commonlib.bean;

import com.letv.core.bean.Share;

public class LetvShareControl {

    // 静态变量
    public static final LetvShareControl mLetvShareControl = new LetvShareControl();

    /** 获取静态引用 */
    public static LetvShareControl getInstance() {
        return mLetvShareControl;
    }

    private Share share;

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    private boolean isShare;

	public boolean isShare() {
		return isShare;
	}

	public void setIsShare(boolean isShare) {
		this.isShare = isShare;
	}

	public static interface LetvShareImp {

	}

}
