/*
 * Turns a list of TaskBean rows into RecyclerView items. Each bean's styleType is its view type:
 * ITEM_FOOTER rows get the footer layout, and every other value gets the task layout. bindTask
 * fills the title, status, price and timer tip, and routes clicks to the fragment's callback.
 * updateData either appends a page or replaces the list, and hasFooter checks the last row.
 * Neither method notifies the adapter, so the caller must call notifyDataSetChanged or similar
 * after changing the data.
 */
package com.dorteto.task.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorteto.task.R
import com.dorteto.task.bean.TaskBean
import com.dorteto.task.fragment.TaskFragment
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.tools.task.TaskViewHolder
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.SpannableStringUtil

/**
 * mType is compared with the task_check string resource to pick the tip word. mItemCallBack gets
 * clicks only from rows that are not in a checking status.
 */
class TaskAdapter(val mContext: Context, val mType: String?, val mItemCallBack: TaskFragment.IAdapterItemCallBack) : RecyclerView.Adapter<TaskViewHolder>() {
    companion object {
        const val ITEM_TASK = 0
        const val ITEM_HEADER = 1
        const val ITEM_FOOTER = 2
    }

    private val TAG = LogUtil.createTag(TaskAdapter::class.java)

    /**
     * Public and changed in place. getItemCount and getItemViewType read it directly, so it must
     * stay in step with any notify calls.
     */
    val datas = ArrayList<TaskBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        // ITEM_HEADER, like any value other than ITEM_FOOTER, is inflated with the task_item
        // layout.
        when (viewType) {
            ITEM_FOOTER -> {
                return TaskViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.task_footer, parent, false))
            }
            else -> {
                return TaskViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.task_item, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val data = datas.get(position)
        // Rows whose styleType is neither ITEM_TASK nor ITEM_FOOTER are left unbound and keep
        // whatever the recycled view last showed.
        when (data.styleType) {
            ITEM_TASK -> {
                bindTask(holder, data, position)
            }
            ITEM_FOOTER -> {
                bindFooter(holder, data, position)
            }
        }
    }

    private fun bindFooter(holder: TaskViewHolder, data: TaskBean, position: Int) {

    }

    private fun bindTask(holder: TaskViewHolder, data: TaskBean, position: Int) {
        val titleView = holder.getView<TextView>(R.id.task_title)
        titleView?.let {
            titleView.text = data.title
        }

        // Statuses 3, 4, 5, 8, 9, 10 and 11 count as checking. These rows get a grey status, a
        // hidden timer line and clicks that do nothing. Every other status gets the red colour and
        // a visible timer.
        var isChecking = false
        when (data.status) {
            3,4,5,8,9,10,11 -> {
                isChecking = true
            }
        }

        val statusView = holder.getView<TextView>(R.id.task_status)
        statusView?.let {
            statusView.text = TaskUtils.parseType(data.status)
        }

        if (isChecking) {
            statusView?.setTextColor(mContext.resources.getColor(R.color.letv_color_FF818181))
        } else {
            statusView?.setTextColor(mContext.resources.getColor(R.color.letv_color_ffff411a))
        }

        val valueView = holder.getView<TextView>(R.id.task_value)
        valueView?.let {
            valueView.text = data.user_price
        }

        val durationView = holder.getView<TextView>(R.id.task_duration)
        if (isChecking) {
            durationView?.let {
                durationView.visibility = View.GONE
            }
        } else {
            durationView?.let {
                durationView.visibility = View.VISIBLE
            }

            // The first word is the default. It switches to the second word when this adapter's
            // mType equals the task_check text or the status is 7. For example, status 7 in any
            // tab gets the second word.
            var tipString = "请"
            val timeString = TaskUtils.formatTime(data.period)
            val statusString = TaskUtils.parseType2(data.status)
            if (mType == mContext.getString(R.string.task_check)) {
                tipString = "将"
            } else if (data.status == 7) {
                tipString = "将"
            }
            durationView?.let {
                durationView.text = SpannableStringUtil.getTaskTimerTips(tipString, timeString, statusString)
            }
        }

        // The listener is set again on every bind, so a recycled holder never keeps the previous
        // row's data. The lambda captures this row's isChecking and bean.
        holder.itemView.setOnClickListener {
            if (!isChecking) {
                mItemCallBack.onItemClick(data)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].styleType
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * A null list leaves datas untouched. Appending or replacing does not notify the RecyclerView.
     */
    fun updateData(loadDataType: Int, data: ArrayList<TaskBean>?) {
        data?.let {
            // type 2 appends the page, anything else replaces the list
            if (loadDataType == 2) {
                datas.addAll(data)
            } else {
                datas.clear()
                datas.addAll(data)
            }
        }
    }

    fun hasFooter() : Boolean {
        if (datas.isEmpty())  return false
        // takeLast(1) gives a one-element list, so a footer counts only when the final bean's
        // styleType is ITEM_FOOTER. An empty list returns false.
        val last = datas.takeLast(1)
        if (last.isEmpty())  return false
        return last[0].styleType == ITEM_FOOTER
    }


}
