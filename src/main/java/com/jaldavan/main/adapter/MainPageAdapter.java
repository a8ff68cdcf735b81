package com.jaldavan.main.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the main screen's tabs.
 */
public class MainPageAdapter extends FragmentPagerAdapter {

    private static final String TAG = "MainPageAdapter";
    private final List<Fragment> mFragments = new ArrayList<>();

    public MainPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * A tab whose page could not be built (its route found no fragment) shows an empty page, so the
     * other tabs still work.
     */
    public void setData(List<Fragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment == null) {
                    Log.w(TAG, "no page for tab " + i);
                    fragment = new Fragment();
                }
                mFragments.add(fragment);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
