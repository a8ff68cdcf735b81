/*
 * Shows a non-cancelable dialog whose open button dismisses it, reports an event and routes to the
 * member screen. Its close icon instead sends the user to one task destination chosen by `type`.
 * The leview and flash-game cases act right away. The moku and xw cases act only when every
 * permission in HomeMoneyListFragment.REQUIRED_PERMISSIONS is granted; otherwise the click does
 * nothing and the dialog stays open. Each branch that acts records a per-destination count through
 * VipDialogManager.updateOpenCount, reports the close event, launches its destination and then
 * dismisses.
 */
package com.jaldavan.home.vip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jaldavan.home.R
import com.jaldavan.home.makemoney.HomeMoneyListFragment
import com.jaldavan.home.makemoney.HomeSanyanTaskActivity
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.prirovel.PriroVelManager
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.xw.XWManager
import com.letv.core.db.PreferencesManager

class HomeOpenVipDialogFragment: DialogFragment() {
    /**
     * Compared with the TASK_* constants only when the close icon is clicked, so it can be set any
     * time before that click. The default 1 selects TASK_MOKU, and a value outside 1–4 makes the
     * close icon do nothing.
     */
    var type = 1

    // 1 mushroom  2 xw  3 leview task 4 flash game

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        return inflater.inflate(R.layout.home_open_vip_dialog_fragment, container, false)
    }

    companion object {

        private var sInstance: HomeOpenVipDialogFragment? = null

        @JvmStatic
        fun getInstance(): HomeOpenVipDialogFragment? {
            if (sInstance == null) {
                synchronized(HomeOpenVipDialogFragment::class.java) {
                    if (sInstance == null) {
                        sInstance = HomeOpenVipDialogFragment()
                    }
                }
            }
            return sInstance

        }
        const val TASK_MOKU = 1
        const val TASK_XW = 2
        const val TASK_LEVIEW = 3
        const val TASK_FLASH_GAME = 4

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ReportManager.umengReport("引导弹窗曝光", "lesee_member_window_exposure")
        initView()
    }


    /**
     * Looks up the open button and the close icon in the inflated layout and attaches a click
     * handler to each.
     */
    private fun initView(){
        view?.findViewById<Button>(R.id.home_mtask_open_vip)?.let {
            it.setOnClickListener {
                // Uses plain dismiss(), which commits normally, whereas the close branches use the
                // state-loss variant.
                dismiss()
                ReportManager.umengReport("立即开通按钮", "lesee_member_window_open")
                ARouter.getInstance().build("/home/HomeMemberActivity").navigation(context)
            }
        }

        view?.findViewById<ImageView>(R.id.home_mtask_close)?.let {
            it.setOnClickListener {

                // No permission check is made here, and the user is sent to HomeSanyanTaskActivity
                // with an explicit intent built from the fragment's context.
                if(type==TASK_LEVIEW){
                    VipDialogManager.updateOpenCount("lework")
                    ReportManager.umengReport("关闭按钮", "lesee_member_window_close")
                    startActivity(Intent(context, HomeSanyanTaskActivity::class.java))
                    dismissAllowingStateLoss()
                }

                if(type==TASK_FLASH_GAME){
                    VipDialogManager.updateOpenCount("shanyou")
                    ReportManager.umengReport("关闭按钮", "lesee_member_window_close")
                    // The flash-game target opens only while the fragment has an activity, but the
                    // count, report and dismissal happen either way.
                    activity?.let { PriroVelManager.openPriroVel(it) }
                    dismissAllowingStateLoss()
                }

                // This check is evaluated on every close click, but its result matters only for
                // TASK_MOKU and TASK_XW. Example: with type 1 and one permission denied, nothing
                // is counted, reported or dismissed.
                if (allPermissionsGranted()){
                    if(type==TASK_MOKU){
                        VipDialogManager.updateOpenCount("mushroom")
                        ReportManager.umengReport("关闭按钮", "lesee_member_window_close")
                        val userId = PreferencesManager.getInstance().userId
                        // The cast keeps the activity nullable, so a detached fragment passes null
                        // on to MokuManager.
                        MokuManager.gotoMoku(activity as Activity?, userId, null)
                        dismissAllowingStateLoss()
                    }else if(type==TASK_XW){
                        VipDialogManager.updateOpenCount("xianwan")
                        ReportManager.umengReport("关闭按钮", "lesee_member_window_close")
                        XWManager.go2ListPage()
                        dismissAllowingStateLoss()
                    }
                }


            }
        }
    }

    /**
     * Returns false at the first permission that is not granted and true when the list is empty.
     * requireContext throws if the fragment is not attached.
     */
    private fun allPermissionsGranted(): Boolean {
        for (permission in HomeMoneyListFragment.REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    /**
     * Commits a removal of this shared instance before showing it again; exceptions are printed
     * and swallowed, so a failed show is silent to the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.remove(this)?.commit()
            super.show(manager, tag)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }



}
