/*
 * Shows VIP benefit entries, each with an icon that Glide loads from pic and two text lines for
 * title and sub_title. updateData appends at most the first three entries of each list it
 * receives. Repeated calls add to what the adapter already holds.
 */
package com.dorteto.task.adapter

import android.view.View
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteto.task.R
import com.dorteto.task.bean.TaskVipRight
import com.letv.android.client.tools.task.TaskViewHolder
import com.letv.android.client.tools.util.LogUtil

class TaskVipRightAdapter(val mContext: Activity?) : RecyclerView.Adapter<TaskViewHolder>() {
    private val TAG = LogUtil.createTag(TaskVipRightAdapter::class.java)
    private val datas = arrayListOf<TaskVipRight>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder(
            mContext,
            LayoutInflater.from(mContext).inflate(R.layout.task_vip_right_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val data = datas[position]
        (holder.getView<View>(R.id.task_vip_right_icon) as ImageView?)?.let {
            if (mContext != null) {
                Glide.with(mContext)
                    .load(data.pic!!.trim())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.placeholder_corner)
                    .disallowHardwareConfig()
                    .into(it)
            }
        }
        holder.getView<View>(R.id.task_vip_right_tip1)?.let {
            (it as TextView).text = data.title
        }
        holder.getView<View>(R.id.task_vip_right_tip2)?.let {
            (it as TextView).text = data.sub_title
        }
    }

    override fun getItemCount(): Int = datas.size

    fun updateData(data: List<TaskVipRight>?) {
        if (data != null) {
            if (data.size <= 3){
                datas.addAll(data)
            }else{
                // For example, a list of 5 entries adds only the entries at indices 0, 1 and 2.
                val list = data.subList(0, 3)
                datas.addAll(list)
            }
        }
    }
}
