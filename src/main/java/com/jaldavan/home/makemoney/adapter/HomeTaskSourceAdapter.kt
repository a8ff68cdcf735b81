/*
 * Shows money-making task sources in a RecyclerView and sends taps to the matching
 * ItemClickCallBack method. updateData rebuilds the list and drops sources whose switch was off
 * when the adapter was built. Binding an item loads its picture through DownloadImageTask and
 * shows the VIP label for any non-blank url. The same url string decides the filtering, which
 * callback opens and which event is reported.
 */
package com.jaldavan.home.makemoney.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jaldavan.home.R
import com.jaldavan.home.makemoney.ItemClickCallBack
import com.jaldavan.home.makemoney.bean.MakeMoneyTaskSourceBean
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.prirovel.PriroVelManager
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.task.TaskViewHolder
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.xw.XWManager
import java.io.File

/**
 *  赚钱任务来源adapter
 */
class HomeTaskSourceAdapter(val mContext: Activity?, val mCallback: ItemClickCallBack?) : RecyclerView.Adapter<TaskViewHolder>() {
    private val TAG: String = LogUtil.createTag(HomeTaskSourceAdapter::class.java)
    /**
     * Only updateData fills this list, and the positions passed to onBindViewHolder index into it.
     */
    private val beans: ArrayList<MakeMoneyTaskSourceBean> = arrayListOf()  // 适配数据源

    // 各任务来源开关
    private val mokuEnable = MokuManager.mokuEnable()
    /**
     * These switches are read once, when the adapter is constructed, so a later change to a switch
     * does not affect this adapter.
     */
    private val xwEnable = XWManager.xwEnable()
    private val priroVelEnalbe = PriroVelManager.priroVelEnable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.home_task_source_item, parent, false)
        LogUtil.d(TAG, "蘑菇星球开关:$mokuEnable,闲玩开关:$xwEnable,闪游盒子开关:$priroVelEnalbe")
        return TaskViewHolder(mContext, view)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val bean = beans[position]
        val pic = bean.pic
        // Both casts are to nullable types, and DownloadImageTask uses safe calls on its view, so
        // a missing view skips the image without a crash.
        val iv = holder.getView(R.id.home_tsource_iv) as RelativeLayout?
        //VIP标签
        val vipIcon = holder.getView(R.id.home_tsource_vip_icon) as TextView?
        DownloadImageTask(iv).execute(pic)
        // The label follows the url key. For example, "lework" shows the label and "" hides it.
        if (bean.url.isBlank()) {
            vipIcon?.visibility = View.GONE
        } else {
            vipIcon?.visibility = View.VISIBLE
        }
        holder.itemView?.setOnClickListener {
            LogUtil.d(TAG, "onclick...")
            // The else branch catches "shanyou" and also any other key that updateData kept
            // through its own else branch, such as a blank url, so those taps open openPriroVel.
            when (bean.url) {
                "xianwan" -> {
                    ReportManager.umengReport("在线赚钱__闲玩", "lesee_makemoney_xianwan")
                    // 闲玩
                    mCallback?.openXWTask() ?: return@setOnClickListener
                }
                "lework" -> {
                    // 自营任务
                    ReportManager.umengReport("在线赚钱_乐见自营任务", "lesee_makemoney_lework")
                    // When mCallback is null, the elvis returns from the listener. Otherwise the
                    // call's result is discarded, so both paths end the click the same way.
                    mCallback?.openLeviewTask() ?: return@setOnClickListener
                }
                "mushroom" -> {
                    //蘑菇星球
                    ReportManager.umengReport("在线赚钱_蘑菇星球", "lesee_makemoney_mushroom")
                    mCallback?.openMokuTask() ?: return@setOnClickListener
                }
                else -> {
                    // 闪游盒子
                    ReportManager.umengReport("在线赚钱_闪游盒子", "lesee_makemoney_shanyou")
                    mCallback?.openPriroVel()
                }
            }
        }
    }

    /**
     * The list is cleared first, so null data leaves it empty. For example, with xwEnable false,
     * input ["xianwan", "lework"] keeps only "lework".
     */
    fun updateData(data: List<MakeMoneyTaskSourceBean>?) {
        beans.clear()
        data?.forEach {
            when (it.url) {
                "mushroom" -> {
                    if (mokuEnable) beans.add(it)
                }
                "xianwan" -> {
                    if (xwEnable) beans.add(it)
                }
                "shanyou" -> {
                    if (priroVelEnalbe) beans.add(it)
                }
                else -> beans.add(it)
            }
        }
    }

    override fun getItemCount(): Int = beans.size
    /**
     * Glide downloads the url into its cache as a File without showing it. Both listener methods
     * only log and return false, so Glide goes on with its default handling. If mContext is null,
     * nothing is requested.
     */
    private fun downloadImg(view: View, url: String) {
        mContext?.let {
            Glide.with(it).downloadOnly().load(url)
                    .listener(object : RequestListener<File> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                            LogUtil.d(TAG, "onLoadFailed...")
                            return false
                        }

                        override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            LogUtil.d(TAG, "onResourceReady...")
                            return false
                        }
                    }).preload()
        }
    }
}
