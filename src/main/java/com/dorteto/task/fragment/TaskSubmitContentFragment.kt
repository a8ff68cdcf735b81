/*
 * Shows what a user submitted for a task: a text block and a five-column image grid. onViewCreated
 * runs initView, which creates the grid adapter and keeps it in mAdapter. Later, the host calls
 * upadteView with a TaskSubmitDetail. It parses two separate JSON strings: the commit info (text
 * and images) and the check-content settings nested in ore_task_info. It hides a section according
 * to sub_type, then fills the text and images. If upadteView runs before initView, mAdapter is
 * still null and the images are skipped.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.adapter.TaskGridImageAdapter
import com.dorteto.task.bean.TaskCheckContent
import com.dorteto.task.bean.TaskCommitInfo
import com.dorteto.task.bean.TaskSubmitDetail
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil

class TaskSubmitContentFragment : LetvBaseFragment() {
    /**
     * Created in initView and reused by upadteView, which only swaps its data.
     */
    private var mAdapter: TaskGridImageAdapter? = null
    private val TAG = LogUtil.createTag(TaskSubmitContentFragment::class.java)
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.task_submit_content_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Five images per row.
        val layoutManager = GridLayoutManager(context, 5)
        view?.findViewById<RecyclerView>(R.id.task_sc_rv)?.layoutManager = layoutManager
        mAdapter = TaskGridImageAdapter(activity)
        view?.findViewById<RecyclerView>(R.id.task_sc_rv)?.adapter = mAdapter
    }

    fun upadteView(data: TaskSubmitDetail?) {
        val infoEntity: TaskCommitInfo? = GsonUtils.fromJson(data?.commin_info, object: TypeToken<TaskCommitInfo>() {}.type)
        val checkContentInfo = data?.ore_task_info?.check_need_contents
        val checkContentEntity: TaskCheckContent? = GsonUtils.fromJson(checkContentInfo, object: TypeToken<TaskCheckContent>() {}.type)
        // sub_type 2 hides the image section, 3 hides the text section
        when (checkContentEntity?.sub_type ?: 1) {
            // A null check-content entity or a missing sub_type counts as 1. In that case, and for
            // any value other than 2 or 3, both sections stay visible.
            2 -> {
                view?.findViewById<TextView>(R.id.task_sc_pic_title)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.task_sc_rv)?.visibility = View.GONE
            }
            3 -> {
                view?.findViewById<TextView>(R.id.task_sc_title)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.task_sc_content)?.visibility = View.GONE
            }
        }
        // The text is set even when its section was just hidden. Surrounding whitespace is
        // trimmed, and a missing commit info leaves it null.
        view?.findViewById<TextView>(R.id.task_sc_content)?.text = infoEntity?.text?.trim()
        mAdapter?.apply {
            // notifyDataSetChanged is called right after updateData, so the whole grid redraws
            // with the new image list.
            updateData(infoEntity?.images)
            notifyDataSetChanged()
        }
    }

    override fun getTagName(): String {
        return TaskSubmitContentFragment::class.java.simpleName
    }

    override fun getContainerId(): Int {
        return 0
    }
}
