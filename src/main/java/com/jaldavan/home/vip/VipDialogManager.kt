/*
 * Decides what happens when a user asks to open one of four task types. If PreferencesManager's
 * dorteToVip flag is true, it goes straight to that task's screen or SDK entry. Otherwise it shows
 * a dialog. When forceVipEnable is on and that type's remaining count in the
 * MakeMoneyVipDialogBean is zero or less, it shows the forced dialog with a used/total label;
 * otherwise it shows the open-VIP dialog with a per-type int. updateOpenCount is separate: it
 * reports an opening to the server and, on success, posts on the LiveEventBus key
 * "msg_update_vip_dialog_count" so observers can refresh their counts.
 */
package com.jaldavan.home.vip

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.jaldavan.home.makemoney.HomeSanyanTaskActivity
import com.jaldavan.home.makemoney.bean.MakeMoneyVipDialogBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.tools.prirovel.PriroVelManager
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.xw.XWManager
import com.letv.core.db.PreferencesManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

object VipDialogManager {
    private const val TAG="VipDialogManager"
    /**
     * These four strings are the only values openDialog matches on type; any other value makes
     * openDialog do nothing.
     */
    const val TASK_TYPE_LEVIEW="lework"
    const val TASK_TYPE_MOKU="mushroom"
    const val TASK_TYPE_XW="xianwan"
    const val TASK_TYPE_FLASH_GAME="shanyou"

    /**
     * The VIP flag is read fresh on every call. Every dialog branch needs both a non-null
     * fragmentManager and a non-null getInstance() result; if either is null, nothing is shown and
     * no error is raised.
     */
    @JvmStatic
    fun openDialog(context: FragmentActivity?, fragmentManager: FragmentManager?, type:String, forceVipEnable: Boolean, taskOpenCount: MakeMoneyVipDialogBean?){
        val mIsVipFlag= PreferencesManager.getInstance().dorteToVip
        // count_set is the total number of openings. A null bean gives 0 for both the total and
        // every per-type remaining count, so with forceVipEnable on it always leads to the forced
        // dialog showing "(0/0)".
        val mCount= taskOpenCount?.count_set ?: 0
        LogUtil.d(TAG,"打开任务详情,isVip:${mIsVipFlag},强制弹窗开关:${forceVipEnable}")
        if (type== TASK_TYPE_LEVIEW){
            //乐见任务
            if (mIsVipFlag){
                //正常逻辑,去掉VIP弹窗提示
                val intent = Intent(context, HomeSanyanTaskActivity::class.java)
                context?.startActivity(intent)
            }else{
                //判断强制弹窗开关
                if (forceVipEnable){
                    // Remaining lework openings; zero, a negative value or a missing bean selects
                    // the forced dialog.
                    val mLeviewCount=taskOpenCount?.lework ?: 0
                    LogUtil.d(TAG, "乐见任务总打开次数:$mCount,还可以打开:$mLeviewCount 次")
                    if (mLeviewCount<=0){
                        //弹出强制dialog
                        val mHomeFroceVipDialogFragment = HomeFroceVipDialogFragment.getInstance()
                        // Builds the label as used/total, with used being total minus remaining.
                        // For example, count_set 5 and lework 0 give "(5/5)", and lework -1 gives
                        // "(6/5)".
                        val mTextCount="(${mCount-mLeviewCount}/${mCount})"
                        // getInstance may return null, so both this assignment and the show below
                        // are null-guarded.
                        mHomeFroceVipDialogFragment?.mTextCount=mTextCount
                        if (fragmentManager != null && mHomeFroceVipDialogFragment != null) {
                            mHomeFroceVipDialogFragment.show(fragmentManager, "leview_force_dialog")
                        }
                    }else{
                        val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                        // The type value tells the open-VIP dialog which task it is for: lework
                        // uses 3, mushroom 1, xianwan 2 and shanyou 4. Each task type also has its
                        // own fragment tag.
                        mHomePopupDialogFragment?.type = 3
                        if (fragmentManager != null && mHomePopupDialogFragment != null) {
                            mHomePopupDialogFragment.show(fragmentManager, "leview_dialog")
                        }
                    }
                }else{
                    val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                    mHomePopupDialogFragment?.type = 3
                    if (fragmentManager != null && mHomePopupDialogFragment != null) {
                        mHomePopupDialogFragment.show(fragmentManager, "leview_dialog")
                    }
                }
            }
        }else if (type== TASK_TYPE_MOKU){
            if (mIsVipFlag){
                //正常逻辑,去掉VIP弹窗提示
                MokuManager.gotoMoku(context as Activity, PreferencesManager.getInstance().userId, PreferencesManager.getInstance().letvOaid)
            }else{
                //判断强制弹窗开关
                if (forceVipEnable){
                    // Same rule as the lework branch, using the mushroom count.
                    val mMokuCount=taskOpenCount?.mushroom ?: 0
                    LogUtil.d(TAG, "蘑菇任务总打开次数:$mCount,还可以打开:$mMokuCount 次")
                    if (mMokuCount<=0){
                        //弹出强制dialog
                        val mHomeFroceVipDialogFragment = HomeFroceVipDialogFragment.getInstance()
                        val mTextCount="(${mCount-mMokuCount}/${mCount})"
                        mHomeFroceVipDialogFragment?.mTextCount=mTextCount
                        if (fragmentManager != null && mHomeFroceVipDialogFragment != null) {
                            mHomeFroceVipDialogFragment.show(fragmentManager, "moku_force_dialog")
                        }
                    }else{
                        val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                        mHomePopupDialogFragment?.type = 1
                        if (fragmentManager != null && mHomePopupDialogFragment != null) {
                            mHomePopupDialogFragment.show(fragmentManager, "moku_dialog")
                        }
                    }
                }else{
                    //弹出以前的dialog
                    val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                    mHomePopupDialogFragment?.type = 1
                    if (fragmentManager != null && mHomePopupDialogFragment != null) {
                        mHomePopupDialogFragment.show(fragmentManager, "moku_dialog")
                    }
                }
            }
        }else if (type== TASK_TYPE_XW){
            if (mIsVipFlag){
                //正常逻辑,去掉VIP弹窗提示
                XWManager.go2ListPage()
            }else{
                //判断强制弹窗开关
                if (forceVipEnable){
                    // Same rule as the lework branch, using the xianwan count.
                    val mXWCount=taskOpenCount?.xianwan ?: 0
                    LogUtil.d(TAG, "闲玩任务总打开次数:$mCount,还可以打开:$mXWCount 次")
                    if (mXWCount<=0){
                        //弹出强制dialog
                        val mHomeFroceVipDialogFragment = HomeFroceVipDialogFragment.getInstance()
                        val mTextCount="(${mCount-mXWCount}/${mCount})"
                        mHomeFroceVipDialogFragment?.mTextCount=mTextCount
                        if (fragmentManager != null && mHomeFroceVipDialogFragment != null) {
                            mHomeFroceVipDialogFragment.show(fragmentManager, "xw_force_dialog")
                        }
                    }else{
                        val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                        mHomePopupDialogFragment?.type = 2
                        if (fragmentManager != null && mHomePopupDialogFragment != null) {
                            mHomePopupDialogFragment.show(fragmentManager, "xw_dialog")
                        }
                    }
                }else{
                    //弹出以前的dialog
                    val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                    mHomePopupDialogFragment?.type = 2
                    if (fragmentManager != null && mHomePopupDialogFragment != null) {
                        mHomePopupDialogFragment.show(fragmentManager, "xw_dialog")
                    }
                }
            }
        }else if (type== TASK_TYPE_FLASH_GAME){
            if (mIsVipFlag){
                //正常逻辑,去掉VIP弹窗提示
                context?.let { PriroVelManager.openPriroVel(it) }
            }else{
                //判断强制弹窗开关
                if (forceVipEnable){
                    // Same rule as the lework branch, using the shanyou count.
                    val mPriroVelCount=taskOpenCount?.shanyou ?: 0
                    LogUtil.d(TAG, "游戏盒子总打开次数:$mCount,还可以打开:$mPriroVelCount 次")
                    if (mPriroVelCount<=0){
                        //弹出强制dialog
                        val mHomeFroceVipDialogFragment = HomeFroceVipDialogFragment.getInstance()
                        val mTextCount="(${mCount-mPriroVelCount}/${mCount})"
                        mHomeFroceVipDialogFragment?.mTextCount=mTextCount
                        if (fragmentManager != null && mHomeFroceVipDialogFragment != null) {
                            mHomeFroceVipDialogFragment.show(fragmentManager, "prirovel_force_dialog")
                        }
                    }else{
                        val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                        mHomePopupDialogFragment?.type = 4
                        if (fragmentManager != null && mHomePopupDialogFragment != null) {
                            mHomePopupDialogFragment.show(fragmentManager, "flash_game_dialog")
                        }
                    }
                }else{
                    //弹出以前的dialog
                    val mHomePopupDialogFragment = HomeOpenVipDialogFragment.getInstance()
                    mHomePopupDialogFragment?.type = 4
                    if (fragmentManager != null && mHomePopupDialogFragment != null) {
                        mHomePopupDialogFragment.show(fragmentManager, "flash_game_dialog")
                    }
                }
            }
        }
    }

    /**
     * Sends a GET with the SSO token as the SSOTK header and taskType as the banner parameter.
     * NO_CACHE makes every call reach the server. Nothing in openDialog calls this, so the caller
     * chooses when an opening is counted.
     */
    @JvmStatic
    fun updateOpenCount(taskType:String){
        EasyHttp.get("/v1/wz/zxzq/update_baseinfo")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK",PreferencesManager.getInstance().sso_tk)
            .params("banner",taskType)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String?) {
                    // The response body is not read; success alone triggers the event.
                    LogUtil.d(TAG, "更新server弹框次数")
                    //通知
                    LiveEventBus.get<Int>("msg_update_vip_dialog_count").post(1)
                }

                override fun onError(e: ApiException?) {
                    // Failures are only logged, with no retry and no event, so the counts shown by
                    // the dialogs stay unchanged; a null exception logs "null".
                    LogUtil.d(TAG, "更新server弹框次数:${e?.code}")
                }

            })
    }
}
