/*
 * Builds four tab titles from string resources, hands them to a TaskPagerAdapter on the child
 * fragment manager and links the tabs to the pager. Counts arrive on two LiveEventBus channels
 * observed with the view's lifecycle and are written into tabs 1 and 3. A Runnable on the main
 * looper posts 1 to the timer channel and schedules itself again a second later; onResume starts
 * that chain and onPause removes it.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.dorteto.task.R
import com.dorteto.task.adapter.TaskPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil

/**
 * "My tasks": one TaskFragment tab per status (all, to submit, under review, to appeal). The
 * to-submit and to-appeal tabs show the counts their lists post, and a one-second tick
 * (msg_update_timer) moves the rows' countdowns while the page is resumed.
 */
class TaskPagerFragment : LetvBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): TaskPagerFragment = TaskPagerFragment()
    }

    private val TAG = LogUtil.createTag(TaskPagerFragment::class.java)

    private var mPagerAdapter: TaskPagerAdapter? = null
    private var mTabs: TabLayout? = null
    private val mTypes = ArrayList<String>()
    /**
     * Bound to the main looper, so each tick is posted from the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mTimer = object : Runnable {
        override fun run() {
            LiveEventBus.get("msg_update_timer", Int::class.java).post(1)
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_pager_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared first because onViewCreated runs again when the view is rebuilt, which would
        // otherwise double the titles.
        mTypes.clear()
        mTypes.add(getString(R.string.task_all))
        mTypes.add(getString(R.string.task_submit))
        mTypes.add(getString(R.string.task_check))
        mTypes.add(getString(R.string.task_appeal))

        val viewPager = view.findViewById<ViewPager>(R.id.task_pager_viewpager)
        mPagerAdapter = TaskPagerAdapter(childFragmentManager, mContext)
        viewPager.adapter = mPagerAdapter
        // The limit equals the tab count, so no page is destroyed while swiping between the four
        // tabs.
        viewPager.offscreenPageLimit = mTypes.size
        mPagerAdapter?.setData(mTypes)
        mTabs = view.findViewById(R.id.task_pager_tabs)
        mTabs?.setupWithViewPager(viewPager)

        LiveEventBus.get("msg_update_submit_task_count", Int::class.java).observe(viewLifecycleOwner, Observer {
            updateTabCount(1, it)
        })
        LiveEventBus.get("msg_update_appeal_task_count", Int::class.java).observe(viewLifecycleOwner, Observer {
            updateTabCount(3, it)
        })
    }

    private fun updateTabCount(index: Int, count: Int?) {
        LogUtil.d(TAG, "tab $index count:$count")
        // An index past the titles ends here without touching a tab.
        val name = mTypes.getOrNull(index) ?: return
        // Null, zero or a negative count shows the plain title; a count of 3 shows the title
        // followed by (3).
        mTabs?.getTabAt(index)?.text = if (count != null && count > 0) "$name($count)" else name
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps one tick chain, so repeated resumes never run two timers.
        mHandler.removeCallbacks(mTimer)
        // The first tick fires one second after resume, not at once.
        mHandler.postDelayed(mTimer, 1000)
    }

    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacks(mTimer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls the adapter's destory when the view goes; onViewCreated builds a new adapter each
        // time.
        mPagerAdapter?.destory()
    }

    override fun getTagName(): String = TaskPagerFragment::class.java.simpleName
}
