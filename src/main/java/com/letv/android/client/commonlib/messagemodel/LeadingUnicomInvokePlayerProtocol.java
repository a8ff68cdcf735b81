/*
 * Calls the carrier module makes back into the player: show the 3G layout, start playback, read
 * the video and compute the remaining video size.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.core.bean.VideoBean;

public interface LeadingUnicomInvokePlayerProtocol {
    public void show3GLayout();

    public void startPlay(boolean invokeFlowService);

    public VideoBean getVideo();

    public long caculateLeftVideoSize();
}
