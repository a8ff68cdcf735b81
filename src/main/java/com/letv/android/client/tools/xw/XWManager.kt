/*
 * Wraps a third-party ad and game SDK. init registers the application with the SDK's app id and
 * secret, and it enables SDK logging only in debug builds. xwEnable combines two stored preference
 * flags. Each go2 method reads the current user id and OAID, builds an XWADPageConfig with a page
 * type and title-bar styling, and passes it to XWADPage.jumpToAD. The object keeps no mutable
 * state: every value comes from PreferencesManager, LeViewConfig or constants.
 */
package com.letv.android.client.tools.xw

import android.app.Application
import com.letv.android.client.tools.R
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.config.LeViewConfig
import com.letv.core.db.PreferencesManager
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.xianwan.sdklibrary.helper.XWAdSdk

object XWManager {

    private const val XW_APP_ID = "YOUR_XW_APP_ID"
    private const val XW_APP_SECRET = "YOUR_XW_APP_SECRET"
    private val TAG = LogUtil.createTag(XWManager::class.java)

    @JvmStatic
    fun init() {
        val application = BaseApplication.instance as Application
        // The id and secret are passed to the SDK exactly as the two constants hold them.
        XWAdSdk.init(application, XW_APP_ID, XW_APP_SECRET)
        val isDebug = LeViewConfig.isDebug()
        XWAdSdk.showLOG(isDebug)
    }

    @JvmStatic
    fun xwEnable(): Boolean {
        // The feature counts as on only when both preference flags are true. Both values are
        // logged before they are combined, so it is clear which one turned it off.
        val lejworkEnable = PreferencesManager.getInstance().lejworkEnable()
        val xwEnable = PreferencesManager.getInstance().xwEnable()

        LogUtil.d(TAG, "lejworkEnable:$lejworkEnable,xwEnable:$xwEnable")
        return lejworkEnable && xwEnable
    }

    @JvmStatic
    fun go2ListPage() {
        // The user id and OAID are read again on every call, so a change in the stored user shows
        // up at the next jump.
        var uid = PreferencesManager.getInstance().userId
        val letvOaid = PreferencesManager.getInstance().letvOaid
        val adPageConfig = XWADPageConfig.Builder(uid)
                .pageType(0) // 0,游戏列表页；1，游戏详情页；2，攻略详情页；3活动页
                .actionBarBgColor("#FFFED80D")  //顶部导航栏背景色
                .actionBarTitleColor("#ff000000")
                .actionBarBackImageRes(R.mipmap.back_default_normal)
                .actionBarTitle("乐见游戏")  //顶部导航栏标题
                .msaOAID(letvOaid)
                .setNoBottomTab(true)
                .setShowFloatMenu(true)
                .build()
        XWADPage.jumpToAD(adPageConfig)
    }

    @JvmStatic
    fun go2DetailPage() {
        var uid = PreferencesManager.getInstance().userId
        val letvOaid = PreferencesManager.getInstance().letvOaid
        // The detail page uses different colors and a fixed advert id. It sets no back icon,
        // title, bottom-tab or float-menu option.
        val adPageConfig = XWADPageConfig.Builder(uid)
                .pageType(1) // 0,游戏列表页；1，游戏详情页；2，攻略详情页；3活动页
                .actionBarBgColor("#FF5200")  //顶部导航栏背景色
                .actionBarTitleColor("#ffffff")
                .msaOAID(letvOaid)
                .advertID("13261")  //广告ID
                .build()
        XWADPage.jumpToAD(adPageConfig)
    }

    @JvmStatic
    fun go2StrategyPage() {
        var uid = PreferencesManager.getInstance().userId
        val letvOaid = PreferencesManager.getInstance().letvOaid
        // Same settings as the detail page, including the advert id, but with page type 2.
        val adPageConfig = XWADPageConfig.Builder(uid)
                .pageType(2) // 0,游戏列表页；1，游戏详情页；2，攻略详情页；3活动页
                .actionBarBgColor("#FF5200")  //顶部导航栏背景色
                .actionBarTitleColor("#ffffff")
                .msaOAID(letvOaid)
                .advertID("13261")  //广告ID
                .build()
        XWADPage.jumpToAD(adPageConfig)
    }

    @JvmStatic
    fun go2ActiviyPage() {
        var uid = PreferencesManager.getInstance().userId
        val letvOaid = PreferencesManager.getInstance().letvOaid
        // Page type 3 sets only the colors and OAID and passes no advert id.
        val adPageConfig = XWADPageConfig.Builder(uid)
                .pageType(3) // 0,游戏列表页；1，游戏详情页；2，攻略详情页；3活动页
                .actionBarBgColor("#FF5200")  //顶部导航栏背景色
                .actionBarTitleColor("#ffffff")
                .msaOAID(letvOaid)
                .build()

        XWADPage.jumpToAD(adPageConfig)

    }
}
