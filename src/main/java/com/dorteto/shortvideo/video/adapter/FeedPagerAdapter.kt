/*
 * Supplies a ViewPager with one FeedFragment per channel in mTypeItemList, built from that
 * channel's pageid. Either update replaces the list, drops the position-keyed fragment cache and
 * notifies the pager. Because getItemPosition always returns POSITION_NONE, every notify makes the
 * pager discard and rebuild all pages. The rebuilt pages then come from getItem. setPrimaryItem
 * records the page on screen, and destroyItem removes a page's cache entry.
 */
package com.dorteto.shortvideo.video.adapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.dorteto.shortvideo.video.bean.FeedChannelBean
import com.dorteto.shortvideo.video.bean.UpgcTypeListBean
import com.dorteto.shortvideo.video.fragment.FeedFragment
import com.letv.android.client.tools.util.LogUtil

class FeedPagerAdapter(fragmentManager: FragmentManager, context: Context) : FragmentStatePagerAdapter(fragmentManager) {
    private val TAG = LogUtil.createTag(FeedPagerAdapter::class.java)
    /**
     * Fragments cached by position; each page gets its own fragment. Cleared by update
     * so getItem builds fresh fragments.
     */
    private val mFragmentMap = hashMapOf<String, Fragment>()

    /**
     * Null until the pager first calls setPrimaryItem, after which it holds the page currently
     * shown.
     */
    var mCurrentFragment: FeedFragment? = null
    val mTypeItemList = arrayListOf<FeedChannelBean>()

    fun update(channelList: ArrayList<FeedChannelBean>) {
        mFragmentMap.clear()
        mTypeItemList.clear()
        if (channelList.isNotEmpty()) mTypeItemList.addAll(channelList)
        notifyDataSetChanged()
    }

    /**
     * Each entry in mList contributes exactly one channel, its hotFeedChannelBean. A null bean,
     * null list or empty list leaves mTypeItemList empty, and the pager is still notified.
     */
    fun update(typeListBean: UpgcTypeListBean?) {
        mFragmentMap.clear()
        mTypeItemList.clear()
        typeListBean?.mList?.let {
            if (it.size > 0) {
                it.forEach {
                    mTypeItemList.addAll(listOf(it.hotFeedChannelBean))
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * This is a linear scan on pageid, and with duplicate ids the first match wins. For example,
     * with ids "a","b","c", the id "c" returns 2 and "d" returns -1.
     */
    fun getIndex(channelId: String): Int {
        mTypeItemList.forEachIndexed { index, feedChannelBean ->
            if (feedChannelBean.pageid == channelId) {
                return index
            }
        }
        return -1
    }

    fun setData(channelList: ArrayList<FeedChannelBean>) {
        update(channelList)
    }

    override fun getItem(position: Int): Fragment {
        val channelBean = mTypeItemList[position]
        var fragment: Fragment
        // Position 3 gives the key "3", so a fragment is reused only while it stays at the same
        // position.
        val key = position.toString()
        if (mFragmentMap.containsKey(key)) {
            fragment = mFragmentMap[key]!!
        } else {
            fragment = FeedFragment.newInstance(2, channelBean.pageid)
            mFragmentMap[key] = fragment
        }
        return fragment
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Telling the pager that no page keeps its place forces a full rebuild after update, which
        // is what lets freshly created fragments replace the cleared ones.
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        return mTypeItemList.size
    }

    /**
     * After update shrinks the list, position can be past the end; the cache is keyed by position,
     * so no list lookup is needed here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Any exception from removal or from the superclass is logged and swallowed, so paging
        // continues.
        try {
            mFragmentMap.remove(position.toString())
            super.destroyItem(container, position, obj)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTypeItemList[position].name
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast requires every page object to be a FeedFragment.
        mCurrentFragment = obj as FeedFragment
        super.setPrimaryItem(container, position, obj)
    }


    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        // Failures while restoring saved pager state are logged rather than propagated.
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }

    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            // Exceptions while committing pending fragment transactions are logged and swallowed.
            super.finishUpdate(container)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }
    }

    fun destory() {
        // Only the cache is emptied, and fragments already added to the FragmentManager are not
        // removed here.
        mFragmentMap.clear()
    }
}
