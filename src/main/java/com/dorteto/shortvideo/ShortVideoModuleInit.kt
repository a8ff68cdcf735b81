/*
 * Does no start-up work for this module: onInitLow does nothing, onInitAhead only writes a debug
 * log line, and both return false.
 */
package com.dorteto.shortvideo

import com.jaldavan.base.base.BaseApplication
import com.jaldavan.common.IModuleInit
import com.letv.android.client.tools.util.LogUtil

class ShortVideoModuleInit : IModuleInit{
    override fun onInitLow(application: BaseApplication?): Boolean {
        return false
    }

    override fun onInitAhead(application: BaseApplication?): Boolean {
        LogUtil.d("sguotao","ShortVideoModuleInit...")
        return false;
    }


}
