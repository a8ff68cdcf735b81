/*
 * Shows a dialog inviting the user to watch a reward video. For the first five seconds, a
 * countdown keeps the watch button disabled. Tapping watch dismisses the dialog. If the checkbox
 * is ticked, it also saves the current server time in MMKV under SERVER_TIME_STAMP, which
 * RewardAdManager reads to hide the dialog for the rest of that day. After dismissal, the owner's
 * RewardDialogCallback is called only when the network is available. A single instance is shared
 * through the companion object, so the callback and timer are replaced on each show.
 */
package com.letv.android.client.tools.ad

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.letv.android.client.tools.R
import com.letv.android.client.tools.feed.helper.TimeStampHelper
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.ToastUtils
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RewardAdFragment : DialogFragment() {
    private var timer: CountDownTimer? =null
    private val TAG = LogUtil.createTag(RewardAdFragment::class.java)
    /**
     * Set by RewardAdManager just before each show. Because the fragment is shared, the latest
     * caller's callback wins.
     */
    var callback: RewardAdManager.RewardDialogCallback? = null
    /**
     * Runs the coroutine that fetches server time when the checkbox is ticked.
     */
    private val mainScope = MainScope()

    companion object {

        // MMKV key that RewardAdManager.shouldShowDialog also reads. Both sides must use this same
        // constant.
        const val SERVER_TIME_STAMP = "server_time_stamp"

        private var sInstance: RewardAdFragment? = null

        // Creates the fragment lazily under a class lock. Every later call returns that same
        // object.
        @JvmStatic
        fun getInstance(): RewardAdFragment? {
            if (sInstance == null) {
                synchronized(RewardAdFragment::class.java) {
                    if (sInstance == null) {
                        sInstance = RewardAdFragment()
                    }
                }
            }
            return sInstance
        }
    }


    /**
     * The window is configured before the layout is inflated. It has no title and a transparent
     * background, and it ignores back presses and outside touches. The dialog therefore closes
     * only through the watch or close buttons, which call dismiss.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        return inflater.inflate(R.layout.home_fragment_reward_ad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        // The countdown starts before the rest of the view is wired, so the watch button starts
        // disabled as soon as the first tick arrives.
        initTimer()
        val htmlTxt = getString(R.string.reward_ad_dialog_content)
        view?.findViewById<TextView>(R.id.home_reward_ad_content)
            ?.text = Html.fromHtml(htmlTxt)
        Glide.with(this)
            .asGif()
            .load(R.drawable.home_reward_ad)
            .into(view?.findViewById(R.id.home_reward_ad_anim)!!)
        view?.findViewById<Button>(R.id.home_ra_watch)?.setOnClickListener {
            // The time is saved only when the checkbox is ticked. The coroutine runs
            // asynchronously and dismiss does not wait for it, so the value may be stored after
            // the dialog has closed.
            if (view?.findViewById<AppCompatCheckBox>(R.id.home_ra_checkbox)?.isChecked == true){
                mainScope.launch {
                    MMKV.defaultMMKV().encode(SERVER_TIME_STAMP,TimeStampHelper.getServerTimeByCoroutine())
                }
            }
            dismiss()
            // The network is checked after dismissal. When offline, a toast appears and
            // clickWatchVideo is skipped.
            if (!NetworkUtils.isNetworkAvailable()){
                ToastUtils.showToast(context,R.string.net_error)
                return@setOnClickListener
            }
            callback?.clickWatchVideo()
        }
        view?.findViewById<ImageView>(R.id.home_reward_ad_close)?.setOnClickListener {
            // Closing never calls the callback. When offline, it only adds a toast with the no-ad
            // tip.
            dismiss()
            if (!NetworkUtils.isNetworkAvailable()){
                ToastUtils.showToast(context,BaseApplication.getInstance().getString(R.string.reward_no_ad_tips))
            }
        }
    }

    private fun initTimer(){
        // The timer lasts 5000 ms and ticks about every 1000 ms. Each tick disables the button and
        // shows the whole seconds left, using integer division, so 3,400 ms left shows "(3)".
        // onFinish re-enables the button and restores the plain label.
        timer = object :CountDownTimer(5000,1000){
            override fun onFinish() {
                view?.findViewById<Button>(R.id.home_ra_watch)?.isEnabled = true
                view?.findViewById<Button>(R.id.home_ra_watch)?.text = "立即赚钱"
            }

            override fun onTick(millisUntilFinished: Long) {
                view?.findViewById<Button>(R.id.home_ra_watch)?.isEnabled = false
                view?.findViewById<Button>(R.id.home_ra_watch)?.text = String.format("立即赚钱(%d)", millisUntilFinished / 1000)
            }
        }
        timer?.start()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this shared fragment from the manager before showing it again, so a previous
            // add does not block the new one. Any exception from either step is printed and
            // swallowed, and the dialog then stays hidden.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(TAG, "onDismiss...")
        // Stops the countdown so no more ticks touch the view after it closes.
        timer?.cancel()
    }
}
