/*
 * Hosts HomeSanyanTaskFragment: onCreate sets the container layout, then initView replaces the
 * content of home_sanyan_container with a fresh fragment instance.
 */
package com.jaldavan.home.makemoney

import android.app.Activity
import android.os.Bundle
import com.jaldavan.home.R
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.util.LogUtil

/**
 * 三言任务页面
 */
class HomeSanyanTaskActivity : LetvBaseActivity() {
    private val TAG = LogUtil.createTag(HomeSanyanTaskActivity::class.java)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_sanyan_task_activity)
        initView()
    }

    private fun initView() {
        // fragment
        val fragment =
            HomeSanyanTaskFragment()
        // fragment添加到activity中去
        val manager = getSupportFragmentManager()
        val transaction =
            manager?.beginTransaction()
        // commitAllowingStateLoss lets the commit go through even after state was saved, though
        // that change may then not be restored; every onCreate adds a new fragment.
        transaction?.replace(R.id.home_sanyan_container, fragment)?.commitAllowingStateLoss()
    }

    override fun getAllFragmentTags(): Array<String> {
        return arrayOf("")
    }

    override fun getActivityName(): String {
        return HomeSanyanTaskActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }
}
