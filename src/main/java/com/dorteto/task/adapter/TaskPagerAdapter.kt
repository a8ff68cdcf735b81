/*
 * Feeds a ViewPager with one TaskFragment per type name, using the names as page titles. setData
 * replaces the names, empties the fragment cache and notifies. Because getItemPosition always
 * returns POSITION_NONE, every page is rebuilt through getItem. getItemId hashes the name, so
 * FragmentPagerAdapter tags fragments by type rather than by index. destroyItem evicts cache
 * entries, and setPrimaryItem records the page currently shown.
 */
package com.dorteto.task.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.dorteto.task.fragment.TaskFragment
import com.letv.android.client.tools.util.LogUtil

class TaskPagerAdapter(fm: FragmentManager, val mContext: Context?) : FragmentPagerAdapter(fm) {

    private val TAG = LogUtil.createTag(TaskPagerAdapter::class.java)

    private val mTypeItemList = ArrayList<String>()
    /**
     * Keyed by type name, so two identical names in the list would share one fragment instance.
     */
    private val mFragmentMap: HashMap<String, Fragment> = HashMap()

    var mCurrentFragment: TaskFragment? = null


    fun setData(typeList: ArrayList<String>) {
        mFragmentMap.clear()
        mTypeItemList.clear()
        mTypeItemList.addAll(typeList)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mTypeItemList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTypeItemList[position]
    }

    /**
     * A cached fragment for the name is returned as is. Otherwise a new TaskFragment is created
     * for that name and stored.
     */
    override fun getItem(position: Int): Fragment {
        val name = mTypeItemList[position]
        var fragment: Fragment
        if (mFragmentMap.containsKey(name)) {
            fragment = mFragmentMap[name]!!
        } else {
            fragment = TaskFragment.newInstance(name)
            mFragmentMap[name] = fragment
        }
        return fragment
    }

    override fun getItemId(position: Int): Long {
        // FragmentPagerAdapter builds its fragment tag from this id, so a page keeps its fragment
        // when its position changes. Two names with equal hashCode would collide.
        return mTypeItemList[position].hashCode().toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so a new type list is always applied.
        return PagerAdapter.POSITION_NONE
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // After setData shrinks the list, position can be out of range here. The error is logged
        // and super.destroyItem still runs.
        try {
            val name = mTypeItemList[position]
            mFragmentMap.remove(name)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }
        super.destroyItem(container, position, `object`)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast assumes every page object is a TaskFragment. This holds because getItem only
        // creates TaskFragment instances.
        mCurrentFragment = `object` as TaskFragment
        super.setPrimaryItem(container, position, `object`)
    }

    override fun finishUpdate(container: ViewGroup) {
        // super.finishUpdate commits the pending fragment transaction. Any exception it throws is
        // logged and swallowed instead of crashing.
        try {
            super.finishUpdate(container)
        } catch (exception: Exception) {
            LogUtil.e(TAG, exception)
        }
    }

    /**
     * Only empties the name cache. Fragments already attached to the FragmentManager are not
     * removed here.
     */
    fun destory(){
        mFragmentMap.clear()
    }
}
