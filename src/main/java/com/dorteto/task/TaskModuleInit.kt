/*
 * Registers an app provider with the picture-selector library's singleton during the early init
 * phase, so that the library can get the application context and a picture-selector engine; the
 * later init phase does nothing.
 */
package com.dorteto.task

import android.content.Context
import com.jaldavan.base.base.BaseApplication
import com.jaldavan.common.IModuleInit
import com.dorteto.task.picselector.PictureSelectorEngineImp
import com.letv.android.client.tools.util.LogUtil
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine

class TaskModuleInit : IModuleInit {
    override fun onInitAhead(application: BaseApplication): Boolean {
        LogUtil.d("taskdev", "TaskModuleInit...")
        PictureAppMaster.getInstance().setApp(object : IApp {
            override fun getAppContext(): Context {
                return BaseApplication.getInstance()
            }

            override fun getPictureSelectorEngine(): PictureSelectorEngine {
                // Builds a new engine on every call instead of caching one.
                return PictureSelectorEngineImp()
            }

        })
        return false
    }

    override fun onInitLow(application: BaseApplication): Boolean {
        return false
    }
}
