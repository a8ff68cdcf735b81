/*
 * Checks whether the game SDK screen may be shown and launches it. priroVelEnable is true only
 * when both stored flags, lejworkEnable and priroVelEnable, are on, and it logs both values.
 * openPriroVel sets a titled config, then opens the screen with the app id, secret and current
 * user id.
 */
package com.letv.android.client.tools.prirovel

import androidx.fragment.app.FragmentActivity

import com.prirovel.xswsdk.XSWManager
import com.prirovel.xswsdk.XswConfig
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager

object PriroVelManager {

    private val TAG = LogUtil.createTag(PriroVelManager::class.java)

    private val FGame_APP_ID ="YOUR_FLASH_GAME_APP_ID"
    private val FGame_APP_SECRET ="YOUR_FLASH_GAME_APP_SECRET"

    fun priroVelEnable() : Boolean {
        val lejworkEnable = PreferencesManager.getInstance().lejworkEnable()
        val priroVelEnable = PreferencesManager.getInstance().priroVelEnable()
        LogUtil.d(TAG, "lejworkEnable:$lejworkEnable,priroVelEnable:$priroVelEnable")
        return lejworkEnable && priroVelEnable
    }

    fun openPriroVel(context: FragmentActivity) {
        val config = XswConfig()
        config.title = "乐见游戏"
        // The config is set before open so the screen picks up this title.
        XSWManager.setConfig(config)
        val userId = PreferencesManager.getInstance().getUserId()
        XSWManager.open(context, FGame_APP_ID, FGame_APP_SECRET, userId, false)
    }
}
