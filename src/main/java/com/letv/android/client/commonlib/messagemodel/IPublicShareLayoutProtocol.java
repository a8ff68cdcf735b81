/*
 * Contract for a share layout that takes a LetvBaseBean and exposes its view.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

import com.letv.core.bean.LetvBaseBean;

public interface IPublicShareLayoutProtocol {

    void setData(LetvBaseBean letvBaseBean);
    View getView();

}
