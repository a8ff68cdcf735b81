/*
 * Supplies a ViewPager with one InviteRecordFragment per title string. setData replaces the titles
 * and drops cached fragments, and setRecords stores the two invitee lists that getItem hands to
 * newly created fragments. setRecords must run before the pages are created, because a cached
 * fragment keeps the list it was given first.
 */
package com.dorteto.settings.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dorteto.settings.R
import com.dorteto.settings.bean.Pupil
import com.dorteto.settings.fragment.InviteRecordFragment
import com.letv.android.client.tools.util.LogUtil

class InviteRecordPagerAdapter(fm: FragmentManager,val mContext:Context): FragmentStatePagerAdapter(fm) {
    private val TAG = LogUtil.createTag(InviteRecordPagerAdapter::class.java)
    private val mTypeItemList = ArrayList<String>()
    /**
     * Fragments are cached by title, so duplicate titles share one fragment.
     */
    private val mFragmentMap = HashMap<String,Fragment>()
    private var mSonRecords : ArrayList<Pupil>? = null
    private var mGrandRecords : ArrayList<Pupil>? = null

    fun setData(typeList:ArrayList<String>) {
        // Clearing the cache makes getItem build fresh fragments for the new titles.
        mFragmentMap.clear()
        mTypeItemList.clear()
        mTypeItemList.addAll(typeList)
        notifyDataSetChanged()
    }

    fun setRecords(sonRecords: ArrayList<Pupil>? , grandSonRecords: ArrayList<Pupil>?) {
        mSonRecords = sonRecords
        mGrandRecords = grandSonRecords
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTypeItemList[position]
    }

    override fun getCount(): Int {
        return mTypeItemList.size
    }

    override fun getItem(position: Int): Fragment {
        var  titel = mTypeItemList[position]
        val  fragment : Fragment
        if(mFragmentMap.containsKey(titel)) {
            fragment = mFragmentMap[titel]!!
        } else {
            // A title equal to settings_invite_son gets the son records, and any other title gets
            // the grandson records. For example, titles [son, grandson] map to son records at
            // position 0 and grandson records at position 1.
            if(titel == mContext.getString(R.string.settings_invite_son)) {
                fragment = InviteRecordFragment.newInstance(titel , mSonRecords)
            } else {
                fragment = InviteRecordFragment.newInstance(titel , mGrandRecords)
            }

            mFragmentMap[titel] = fragment
        }
        return fragment
    }
}
