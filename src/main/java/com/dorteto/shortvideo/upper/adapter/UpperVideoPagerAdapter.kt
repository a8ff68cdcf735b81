/*
 * Supplies a FragmentStatePagerAdapter with one UpperNewVideoFragment per channel name. Each page
 * is built lazily in getItem and cached by name until that page is destroyed or the channel list
 * is replaced. Set mUpperInfo and the two video lists before pages are first built, because they
 * are read only when a fragment is created. update clears the cache, and getItemPosition reports
 * every page as changed, so all pages are rebuilt. setPrimaryItem keeps the visible page in
 * mCurrentFragment.
 */
package com.dorteto.shortvideo.upper.adapter

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.upper.fragment.UpperNewVideoFragment
import com.letv.android.client.tools.util.LogUtil

class UpperVideoPagerAdapter(fragmentManager: FragmentManager, val mContext: Context) :
    FragmentStatePagerAdapter(fragmentManager) {
    private val TAG = LogUtil.createTag(UpperVideoPagerAdapter::class.java)

    private val mTypeItemList = arrayListOf<String>()
    /**
     * Keyed by channel name, so an entry lives only from getItem until destroyItem or update for
     * that page.
     */
    private val mFragmentMap = hashMapOf<String, Fragment>()
    var mCurrentFragment: UpperNewVideoFragment? = null
    private var mUpperVideoList: ArrayList<UpperVideo>? = null
    private var mUpperAlbumList: ArrayList<UpperVideo>? = null
    internal var mUpperInfo: UpperInfo? = null


    fun setData(channelList: ArrayList<String>) {
        update(channelList)
    }

    fun setUpperVideos(
        upperVideoList: ArrayList<UpperVideo>?,
        upperAlbumList: ArrayList<UpperVideo>?
    ) {
        mUpperVideoList = upperVideoList
        mUpperAlbumList = upperAlbumList
    }

    fun update(channelList: ArrayList<String>) {
        // Clearing the cache first makes getItem build new fragments with the current arguments
        // after notifyDataSetChanged.
        mFragmentMap.clear()
        mTypeItemList.clear()
        if (channelList.isNotEmpty()) {
            mTypeItemList.addAll(channelList)
        }
        notifyDataSetChanged()
    }

    fun getIndex(name: String): Int {
        return mTypeItemList.indexOfFirst { it == name }
    }

    /**
     * For example, if the name at position 0 equals the upper_video string, the new fragment's
     * bundle holds the type, mUpperInfo and mUpperVideoList. A name matching neither string gets
     * only the type and mUpperInfo.
     */
    override fun getItem(position: Int): Fragment {
        val fragmentName = mTypeItemList[position]
        val fragment: Fragment? =
            if (mFragmentMap.containsKey(fragmentName)) {
                mFragmentMap[fragmentName]
            } else {
                val newFragment = UpperNewVideoFragment()
                val bundle = Bundle()
                bundle.putString("upper_video_type", fragmentName)
                bundle.putSerializable("upper_info", mUpperInfo)
                if (fragmentName == mContext.getString(R.string.upper_video)) {
                    bundle.putSerializable("upper_video_list", mUpperVideoList)
                } else if (fragmentName == mContext.getString(R.string.upper_album)) {
                    bundle.putSerializable("upper_album_list", mUpperAlbumList)
                }
                newFragment.arguments = bundle
                mFragmentMap[fragmentName] = newFragment
                newFragment
            }
        return fragment!!
    }

    override fun getCount(): Int {
        return mTypeItemList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        try {
            val fragmentTag = mTypeItemList[position]
            // Removing the entry means a page scrolled back into range is built again by getItem.
            mFragmentMap.remove(fragmentTag)
            super.destroyItem(container, position, `object`)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTypeItemList[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // With POSITION_NONE, the ViewPager destroys and recreates every page on each
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast relies on getItem producing only UpperNewVideoFragment pages.
        mCurrentFragment = `object` as UpperNewVideoFragment
        super.setPrimaryItem(container, position, `object`)
    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }
    }

    fun destory() {
        // Clears only this cache. Fragments held by the FragmentManager are untouched.
        mFragmentMap.clear()
    }
}
