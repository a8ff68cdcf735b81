/*
 * Contract for a third-party block view that is requested by plate id and ad id, exposes its view
 * and is destroyed.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

public interface LetvThirdBlockProtocol {

    void request(String plateid, String adid);

    void destroy();

    View getView();

}
