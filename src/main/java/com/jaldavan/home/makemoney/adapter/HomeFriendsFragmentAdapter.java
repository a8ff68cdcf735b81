/*
 * Provides one friends-circle page fragment per title. The titles only set the page count, and
 * each fragment gets its position as a string argument. Pages dropped by the state pager are
 * rebuilt through getItem.
 */
package com.jaldavan.home.makemoney.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldavan.home.makemoney.HomeFriendsCirclePageFragment;

/**
 * 朋友圈 ViewPage 的Adapter
 */
public class HomeFriendsFragmentAdapter extends FragmentStatePagerAdapter {

    private String[] mTitle;

    public HomeFriendsFragmentAdapter(FragmentManager fragmentManager, String[] title) {
        super(fragmentManager);
        mTitle = title;
    }


    @Override
    public Fragment getItem(int position) {

        // For example, position 0 calls newInstance("0"); the title text itself is never passed.
        return HomeFriendsCirclePageFragment.newInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
