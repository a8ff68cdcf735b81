/*
 * Builds one task-list page fragment per task category, keyed by the category's id and name. The
 * page count is the list size. The list is kept by reference, so after changing it the caller must
 * call notifyDataSetChanged for the pager to see the new count.
 */
package com.jaldavan.home.makemoney.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaldavan.home.makemoney.HomeMakeMoneyPageFragment;
import com.jaldavan.home.makemoney.bean.MakeMoneyTaskTypeBean;

import java.util.List;

/**
 * 赚钱任务分类 ViewPage 的Adapter
 */
public class HomeMakeMoneyFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<MakeMoneyTaskTypeBean> mTaskList;

    public HomeMakeMoneyFragmentAdapter(FragmentManager fragmentManager, List<MakeMoneyTaskTypeBean> taskList) {
        super(fragmentManager);
        mTaskList = taskList;
    }

    @Override
    public Fragment getItem(int position) {

        // The pager only asks for positions below getCount, which keeps this get inside the list's
        // bounds.
        MakeMoneyTaskTypeBean bean = mTaskList.get(position);

        return HomeMakeMoneyPageFragment.newInstance(bean.getId(),bean.getName());
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
