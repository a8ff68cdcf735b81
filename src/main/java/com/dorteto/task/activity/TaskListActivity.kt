/*
 * Shows the online task list screen by hosting one TaskPagerFragment. onCreate sets the
 * task_activity layout and then calls initView, which places a new pager fragment into the
 * task_page_container view from that layout.
 */
package com.dorteto.task.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import com.dorteto.task.R
import com.dorteto.task.fragment.TaskPagerFragment
import com.letv.android.client.commonlib.activity.LetvBaseActivity

@Route(path = "/onlinetask/TaskListActivity")
class TaskListActivity : LetvBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_activity)
        initView()
    }

    private fun initView(){
        val taskFragment  = TaskPagerFragment.newInstance()
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved, where a plain commit would throw.
        supportFragmentManager.beginTransaction().replace(R.id.task_page_container,taskFragment).commitAllowingStateLoss()
    }

    override fun getAllFragmentTags(): Array<out String> {
        return arrayOf("")
    }

    override fun getActivityName(): String {
        return TaskListActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }
}
