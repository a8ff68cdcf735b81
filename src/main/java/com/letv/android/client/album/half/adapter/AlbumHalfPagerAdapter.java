/*
 * A pager adapter for the half-screen page that serves fragments from a replaceable list. A null
 * list counts as zero pages, and each page title comes from its fragment.
 */
package com.letv.android.client.album.half.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.letv.android.client.commonlib.fragement.LazyLoadBaseFragment;
import com.letv.core.utils.BaseTypeUtils;

import java.util.List;

/**
 * Adapter专门用于半屏播页，单元滑屏布局
 *
 */
public class AlbumHalfPagerAdapter extends FragmentStatePagerAdapter {

    List<LazyLoadBaseFragment> fragments;

    public AlbumHalfPagerAdapter(FragmentManager fm, List<LazyLoadBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setData(List<LazyLoadBaseFragment> data) {
        this.fragments = data;
        // The list is replaced by reference, then the pager is told to refresh.
        notifyDataSetChanged();
    }

    @Override
    public LazyLoadBaseFragment getItem(int position) {
        // Looks up the fragment through BaseTypeUtils.getElementFromList.
        return BaseTypeUtils.getElementFromList(fragments, position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
