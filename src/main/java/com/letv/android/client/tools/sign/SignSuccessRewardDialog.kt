/*
 * Shows a full-screen, non-cancelable popup after a sign-in that offers a cash or coin reward,
 * picking the layout from mType and filling it from mCount, mRewardTime and mTodaySignCount, which
 * are public and can be set before showing. When mTodaySignCount is 1, the main button asks for a
 * rewarded ad through an ad protocol object obtained from the message manager. Ad callbacks then
 * set mTodaySignCount to 0 and redraw through reloadView. A granted reward also sends a server
 * request whose response replaces all four fields before another redraw. The four fields are
 * restored after recreation, and dismissal clears isAdReward and posts a home-tab event on RxBus.
 */
package com.letv.android.client.tools.sign

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.LeViewDialogFragment

import com.jaldavan.base.utils.GsonUtils
import com.jaldavan.base.utils.ToastUtil
import com.jaldavan.common.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.commonlib.event.LetvRxBusEvent
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.tools.R
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.RxBus
import com.letv.core.utils.ToastUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import java.math.BigDecimal

/**
 * Description:签到成功获得金币/现金dialog
 */
class SignSuccessRewardDialog : LeViewDialogFragment() {

    /**
     * Only REWARD_CASH (2) selects the cash layout, the decimal formatting and the multiplier
     * button text; any other value takes the coin branch everywhere.
     */
    var mType = 0 // 不是2 就都是1
    private val TAG = "SignSuccess"
    /**
     * Raw amount string, which may end in "元". The coin branch shows it unchanged, and the cash
     * branch passes it through formatCount first.
     */
    var mCount = "0" //元
    /**
     * Read only by getBtText on the cash branch; it becomes part of the button text there.
     */
    var mRewardTime = 0 //0:只能单倍, 其他值为按钮文案上的领取倍数
    /**
     * Only the value 1 shows the close icon and makes the main button start an ad. Every ad
     * outcome sets it to 0, so a later press takes the dismiss path.
     */
    var mTodaySignCount = 2 //当日签到金额领取次数 1:可点击翻倍领取 2:不可翻倍领取
    /**
     * Set in onReward and read by onAdFinish and onAdClose, so that only one of them redraws the
     * view. It is cleared in onAdClose and in onDismiss.
     */
    private var isAdReward = false //是否有激励回调

    companion object {
        const val REWARD_GOLD = 1 //金币的type是1
        const val REWARD_CASH = 2
    }

    /**
     * Replaced on every loadRewardAd call that gets past the network and fast-click checks.
     */
    private var adThirdProtocol: LetvAdThirdProtocol? = null //广告协议接口
    /**
     * Holds only the latest loading dialog. A new one is created on each showAdLoadingDialog call,
     * and dismissLoadingDialog closes just that one.
     */
    private var mAdLoadingDialog: Dialog? = null //广告LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only after recreation. Each key that is missing keeps the current field value as
        // its default.
        savedInstanceState?.let {
            mType = it.getInt("sign_type", mType)
            mCount = it.getString("sign_count") ?: mCount
            mRewardTime = it.getInt("sign_reward_time", mRewardTime)
            mTodaySignCount = it.getInt("sign_today_count", mTodaySignCount)
        }
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Both cancel paths are turned off, so back presses and outside touches are ignored. The
        // dialog closes only through the close icon, the button's dismiss path or showFailure.
        val bgColor: Int = resources.getColor(R.color.letv_color_99000000)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(bgColor))
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        LogUtil.d(TAG, "onCreateView:type:$mType,count:$mCount,mTodaySignCount:$mTodaySignCount")
        // initView and reloadView look up ids from the layout chosen here, so cash ids are found
        // only when mType was 2 at inflation time.
        return if (mType == REWARD_CASH)
            inflater.inflate(R.layout.user_sign_success_cash, container, false)
        else
            inflater.inflate(R.layout.user_sign_success_gold, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        activity?.let {
            // The status bar stays black while the popup is shown; onDestroyView sets a different
            // color afterwards.
            ImmersionBar.with(it).statusBarColor(R.color.black).init()
        }
        if (mType == REWARD_CASH) {
            val formatCount = formatCount(mCount)
            view?.findViewById<TextView>(R.id.ss_reward_cash)?.text = formatCount.toString()
            // The close icon is shown only while doubling is on offer. INVISIBLE keeps its space
            // in the layout, so the content does not shift.
            if (mTodaySignCount == 1) {
                view?.findViewById<ImageView>(R.id.ss_dialog_cash_close)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.ss_dialog_cash_close)?.visibility = View.INVISIBLE
            }
            view?.findViewById<ImageView>(R.id.ss_dialog_cash_close)?.setOnClickListener {
                ReportManager.umengReport("签到-现金-单倍领取", "lesee_task_sign_signgetgold_1")
                dismissAllowingStateLoss()
            }
            val btText = getBtText(mCount)
            view?.findViewById<Button>(R.id.ss_dialog_cash_bt)?.text = btText
            // The listener reads mTodaySignCount each time it is clicked, not once at setup. After
            // an ad has set it to 0, the same button posts "msg_sign_load_anim" and dismisses.
            view?.findViewById<Button>(R.id.ss_dialog_cash_bt)?.setOnClickListener {
                if (mTodaySignCount == 1) {
                    LiveEventBus.get<Any>("msg_double_sign").post(0)
                    loadRewardAd() //翻倍领取
                    LogUtil.d(TAG, "签到-现金-翻倍领取,请求激励广告...")
                    ReportManager.umengReport("签到-现金-翻倍领取", "lesee_task_sign_signdoublegold_1")
                } else {
                    LiveEventBus.get<Any>("msg_sign_load_anim").post(0)
                    dismissAllowingStateLoss() //单倍领取
                }
            }
        } else {
            // Coin amounts are shown as received; formatCount is not applied here.
            view?.findViewById<TextView>(R.id.ss_reward_gold)?.text = mCount
            if (mTodaySignCount == 1) {
                view?.findViewById<ImageView>(R.id.ss_dialog_gold_close)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.ss_dialog_gold_close)?.visibility = View.INVISIBLE
            }
            view?.findViewById<ImageView>(R.id.ss_dialog_gold_close)?.setOnClickListener {
                ReportManager.umengReport("签到-金币-单倍领取", "lesee_task_sign_signgetgold_1")
                dismissAllowingStateLoss()
            }
            val btText = getBtText(mCount)
            view?.findViewById<Button>(R.id.ss_dialog_gold_bt)?.text = btText
            view?.findViewById<Button>(R.id.ss_dialog_gold_bt)?.setOnClickListener {
                if (mTodaySignCount == 1) {
                    LogUtil.d(TAG, "签到-金币-翻倍领取,请求激励广告...")
                    LiveEventBus.get<Any>("msg_double_sign").post(0)
                    loadRewardAd() //翻倍领取
                    ReportManager.umengReport("签到-金币-翻倍领取", "lesee_task_sign_signdoublegold_1")
                } else {
                    LiveEventBus.get<Any>("msg_sign_load_anim").post(0)
                    dismissAllowingStateLoss() //单倍领取
                }
            }
        }
    }

    /**
     * The network and fast-click checks return before any message is sent and before the loading
     * dialog opens, so a blocked press leaves the popup unchanged. The report at the end runs for
     * every call that passes both checks.
     */
    private fun loadRewardAd() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(context, "网络异常")
            return
        }
        if (StringUtils.isFastClick()) {
            ToastUtil.show(context, "请不要频繁点击")
            return
        }
        val bundle = Bundle()
        bundle.putString("reward_post_id", PreferencesManager.getInstance().rewardAdPosid)
        // Sends a message carrying the reward ad position id from preferences. The data it returns
        // is cast to the ad protocol.
        val data = LeMessageManager.getInstance().dispatchMessage(context, LeMessage(3400, bundle)).data
        adThirdProtocol = data as LetvAdThirdProtocol
        // The loading dialog is shown before the ad request starts: a request that fails at once
        // reports onAdError before it returns. It is closed by onAdShow or onAdError.
        showAdLoadingDialog()
        if (adThirdProtocol != null) {
            adThirdProtocol?.getThirdRewardAd(false, object: LetvAdThirdProtocol.ThirdRewardAdCallback {
                override fun onAdClick() {

                }

                override fun onAdShow() {
                    ReportManager.umengReport("签到-广告成功调起", "lesee_sign_show")
                    dismissLoadingDialog()
                }

                // If no reward has arrived by the end of playback, this falls back to the single
                // amount by redrawing with mTodaySignCount 0. If a reward did arrive, onAdClose
                // redraws instead.
                override fun onAdFinish() {
                    LogUtil.d(TAG, "广告完整播放结束,是否有激励回调:$isAdReward")
                    ReportManager.umengReport("签到-广告播放结束", "lesee_sign_finnish")
                    if (!isAdReward) {
                        mTodaySignCount = 0
                        reloadView()
                    }
                }

                // Runs the deferred redraw for a granted reward and clears the flag. The
                // getSignreward response may redraw once more when it arrives.
                override fun onAdClose() {
                    LogUtil.d(TAG, "广告关闭...")
                    ReportManager.umengReport("签到-广告关闭", "lesee_sign_close")
                    if (isAdReward) {
                        isAdReward = false
                        mTodaySignCount = 0
                        reloadView()
                    }
                }

                // Closes the loading dialog and shows a retry toast. It then redraws as a
                // single-amount claim, so the next press dismisses.
                override fun onAdError() {
                    dismissLoadingDialog()
                    ReportManager.umengReport("签到-广告失败", "lesee_sign_fail")
                    ToastUtils.showToast(context, "广告正在路上，请稍后再试")
                    LogUtil.d(TAG, "广告获取失败...")
                    mTodaySignCount = 0
                    reloadView()
                }

                // Sets the flag before sending the request, so that onAdFinish and onAdClose see
                // it. Type 2 is sent to the server as the reward type.
                override fun onReward() {
                    isAdReward = true
                    LogUtil.d(TAG, "广告激励发放...")
                    ReportManager.umengReport("签到-广告完播回调", "lesee_sign_reward")
                    mTodaySignCount = 0
                    getSignreward(2)
                }

            })
        }
        ReportManager.umengReport("签到-翻倍", "lesee_task_sign_signdoublegold_1")
    }


    /**
     * 格式化现金数量：
     * 1.去掉"元"
     * 2.保留两位小数
     * 3.四舍五入
     */
    private fun formatCount(count: String): Double {
        // Strips "元", parses the rest, and rounds half-up to 2 places. Unparseable input gives
        // 0.0. BigDecimal.valueOf uses the shortest decimal form of the double, so "1.005元"
        // gives 1.01. The returned Double prints without trailing zeros, e.g. 1.5, not 1.50.
        var countValue = count
        if (countValue.contains("元")) {
            countValue = countValue.replace("元", "")
        }
        var result = 0.0
        try {
            result = countValue.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val bigC = BigDecimal.valueOf(result)
        return (bigC.setScale(2, BigDecimal.ROUND_HALF_UP)).toDouble()
    }


    /**
     * Applies the same amount and close-icon rules as initView but sets a fixed button label and
     * does not replace the listeners. The existing listeners then act on the current
     * mTodaySignCount.
     */
    private fun reloadView() {
        if (mType == REWARD_CASH) {
            LogUtil.d("SignSuccess", "显示现金领取弹窗，金额:$mCount,mTodaySignCount:$mTodaySignCount")
            val formatCount = formatCount(mCount)
            view?.findViewById<TextView>(R.id.ss_reward_cash)?.text = formatCount.toString()
            if (mTodaySignCount == 1) {
                view?.findViewById<ImageView>(R.id.ss_dialog_cash_close)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.ss_dialog_cash_close)?.visibility = View.INVISIBLE
            }
            view?.findViewById<Button>(R.id.ss_dialog_cash_bt)?.text = "立即领取"
        } else {
            LogUtil.d("SignSuccess", "显示金币领取弹窗@SignSuccessRewardDialog，数量:$mCount,mTodaySignCount:$mTodaySignCount")
            view?.findViewById<TextView>(R.id.ss_reward_gold)?.text = mCount
            if (mTodaySignCount == 1) {
                view?.findViewById<ImageView>(R.id.ss_dialog_gold_close)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.ss_dialog_gold_close)?.visibility = View.INVISIBLE
            }
            view?.findViewById<Button>(R.id.ss_dialog_gold_bt)?.text = "立即领取"
        }
    }


    //请求签到奖励
    private fun getSignreward(type: Int) {
        // A GET request carrying the stored SSO token header and the type parameter. NO_CACHE
        // makes every call reach the server.
        EasyHttp.get("/v1/task/signreward")
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .params("type", "$type")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(object : SimpleCallBack<String>() {

                    override fun onError(e: ApiException) {
                        showFailure(e.message)
                    }

                    override fun onSuccess(s: String) {
                        // If the body or its data is null, today_sign_count keeps its current
                        // value, while type, amount and multiplier reset to REWARD_GOLD, "0" and
                        // 0.
                        val data = GsonUtils.fromLocalJson(s, SignRewrardBean::class.java)
                        mTodaySignCount = data?.data?.today_sign_count ?: mTodaySignCount
                        mType = data?.data?.type ?: REWARD_GOLD
                        mCount = data?.data?.coinsreward_v2 ?: "0"
                        mRewardTime = data?.data?.reward_times ?: 0
                        reloadView()
                    }
                })
    }

    /**
     * 失败提示
     */
    private fun showFailure(message: String?) {
        // Shows a fixed busy toast whatever the error was, then dismisses, which ends the reward
        // flow.
        ToastUtil.show(context, "服务器繁忙，请稍后再试")
        dismissAllowingStateLoss()
    }


    /**
     * 显示广告加载框
     */
    private fun showAdLoadingDialog() {
        context?.let {
            // Built with a transparent window and cannot be canceled, so it stays open until
            // onAdShow or onAdError closes it.
            mAdLoadingDialog = Dialog(it, R.style.ad_loading_progress_dialog)
            mAdLoadingDialog?.setContentView(R.layout.ad_loading_dialog)
            mAdLoadingDialog?.setCancelable(false)
            mAdLoadingDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val id_tv_loadingmsg = mAdLoadingDialog?.findViewById<View>(R.id.id_tv_loadingmsg) as TextView
            id_tv_loadingmsg.text = "广告加载中"
            mAdLoadingDialog?.show()
        }
    }

    /**
     * 关闭广告加载框
     */
    private fun dismissLoadingDialog() {
        mAdLoadingDialog?.dismiss()
    }

    /**
     * 获取按钮文案
     * @param count 金额:元
     */
    private fun getBtText(count: String): String {
        // Example: for cash with mRewardTime 3 and mTodaySignCount 1, the text is "3倍领取". With
        // mRewardTime 0 it stays "立即领取". For coins, mTodaySignCount 1 gives "翻倍领取".
        var text = "立即领取"
        if (mType == REWARD_CASH) {
            if (mRewardTime != 0 && mTodaySignCount == 1) {
                text = "${mRewardTime}倍领取"
            }
        } else {
            if (mTodaySignCount == 1) {
                text = "翻倍领取"
            }
        }
        return text
    }

    /**
     * super is not called, so only mType, mCount, mRewardTime and mTodaySignCount are saved. They
     * are restored in onCreate after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 只保存奖励信息
        outState.putInt("sign_type", mType)
        outState.putString("sign_count", mCount)
        outState.putInt("sign_reward_time", mRewardTime)
        outState.putInt("sign_today_count", mTodaySignCount)
    }

    /**
     * Any fragment already under this tag is removed first, so only one such fragment stays under
     * the tag. An exception from either transaction is printed and swallowed, and the popup is
     * then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragment: Fragment? = manager.findFragmentByTag(tag)
            if (fragment != null) {
                val transaction = manager.beginTransaction()
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true through reflection,
     * the same flags that show sets. It then adds the fragment with commitAllowingStateLoss, so it
     * can be called after state is saved. If a field is missing, the error is printed and the add
     * still proceeds.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Runs on every dismiss path and clears the reward flag so a later showing starts clean. It
     * also tells the home tab through RxBus that the popup is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isAdReward = false
        RxBus.getInstance().send(LetvRxBusEvent.HomeTabEvent(true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            // Sets the status bar back to the color it takes outside this popup once the view is
            // torn down.
            ImmersionBar.with(it).statusBarColor(R.color.letv_color_fffcd643).init()
        }
    }
}
