/*
 * Shows a non-cancelable dialog with a transparent background that displays a count text and
 * reports an exposure event once its view exists. Its close icon only dismisses, while its main
 * button dismisses, reports an event and routes to "/home/HomeMemberActivity". Callers get a
 * single shared instance from getInstance, then call show. show first commits a removal of that
 * instance and only then shows it.
 */
package com.jaldavan.home.vip

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jaldavan.home.R
import com.letv.android.client.tools.ReportManager

class HomeFroceVipDialogFragment: DialogFragment() {
    /**
     * Read only once, in initView during onViewCreated, so it must be assigned before the dialog
     * is shown; later assignments do not change the displayed text.
     */
    var mTextCount: String = "0/3"


    @SuppressLint("ResourceAsColor")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both flags off, back presses and outside taps leave the dialog open, so only the
        // two click handlers in initView close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        return inflater.inflate(R.layout.home_force_vip_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReportManager.umengReport("强制弹窗曝光", "lesee_member_window_exposure")
        initView()
    }


    private fun initView(){
        view?.findViewById<TextView>(R.id.home_fvip_count)?.text = mTextCount
        view?.findViewById<ImageView>(R.id.home_fvip_close)?.let {
            it.setOnClickListener {
                ReportManager.umengReport("关闭按钮", "lesee_member_window_close")
                // The state-loss variant lets the dismissal go through even if the host has
                // already saved its state.
                dismissAllowingStateLoss()
            }
        }

        view?.findViewById<Button>(R.id.home_fvip_btn)?.let {
            it.setOnClickListener {
                dismissAllowingStateLoss()
                ReportManager.umengReport("立即开通按钮", "lesee_member_window_open")
                ARouter.getInstance().build("/home/HomeMemberActivity").navigation(context)
            }
        }
    }



    companion object {

        /**
         * Never cleared in this class, so every getInstance call returns the same fragment object
         * once it has been created.
         */
        private var sInstance: HomeFroceVipDialogFragment? = null

        @JvmStatic
        fun getInstance(): HomeFroceVipDialogFragment? {
            // Double-checked creation: the outer check skips locking after the first call, and the
            // inner check stops two threads that both saw null from creating two instances.
            if (sInstance == null) {
                synchronized(HomeFroceVipDialogFragment::class.java) {
                    if (sInstance == null) {
                        sInstance = HomeFroceVipDialogFragment()
                    }
                }
            }
            return sInstance
        }


    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Commits a removal of this shared instance before super.show adds it again; any
            // exception from either step is printed and swallowed, so a failed show leaves no
            // dialog and no error for the caller.
            ft.remove(this)?.commit()
            super.show(manager, tag)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


}
