/*
 * Pages the fragment list it is given: a null list shows zero pages, and each page is the fragment
 * at that index.
 */
package com.letv.android.client.album.smilies;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SmiliesViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<? extends Fragment> mArrayFrament;

    public SmiliesViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setArrayFrament(ArrayList<? extends Fragment> emojiGridFragments) {
        this.mArrayFrament = emojiGridFragments;
    }

    @Override
    public Fragment getItem(int index) {
        return null == mArrayFrament ? null : mArrayFrament.get(index);
    }

    @Override
    public int getCount() {
        return null == mArrayFrament ? 0 : mArrayFrament.size();
    }
}
