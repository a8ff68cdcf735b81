/*
 * Lets a caller receive an HttpTimeBean of timings for one HTTP call.
 */
package com.letv.android.client.tools.net

import com.letv.android.client.tools.bean.HttpTimeBean

interface HttpEventCallback {

    /**
     * 连接结束
     * @param times 连接过程耗时
     */
    fun onConnectFinished(times: HttpTimeBean)

}
