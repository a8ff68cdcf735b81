/*
 * Hosts emoji pages in a ViewPager with a CirclePageIndicator. Pages can be given before the view
 * exists, through setArrayFragments, and are then applied in onViewCreated. After the view exists
 * they are given through updateEmojiViewPager. Both isViewPagerAdapterNull and
 * updateEmojiViewPager need onViewCreated to have run, because they use the adapter and views it
 * creates.
 */
package com.letv.android.client.album.smilies;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.view.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 表情Fragment
 */
public class SmiliesViewPagerFragment extends Fragment {

    private Context mContext;
    private View mView;

    private ViewPager mEmojiViewPager;
    private SmiliesViewPagerAdapter mEmojiViewPagerAdapter;
    private CirclePageIndicator mCirclePageIndicator;

    private ArrayList<? extends Fragment> mArrayFragments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    public void setArrayFragments(ArrayList<? extends Fragment> arrayFragments) {
        this.mArrayFragments = arrayFragments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.emojiicons_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmojiViewPager = (ViewPager) mView.findViewById(R.id.emoji_viewPager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mEmojiViewPagerAdapter = new SmiliesViewPagerAdapter(getChildFragmentManager());
        mEmojiViewPager.setAdapter(mEmojiViewPagerAdapter);
        mCirclePageIndicator = (CirclePageIndicator) mView.findViewById(R.id.emoji_circlepageIndicator);
        mCirclePageIndicator.setViewPager(mEmojiViewPager);
        // Applies pages that were set before the view was created.
        if (null != mArrayFragments) {
            updateEmojiViewPager(mArrayFragments);
        }
    }

    public boolean isViewPagerAdapterNull() {
        // True when the adapter currently has no pages.
        return mEmojiViewPagerAdapter.getCount() ==0;
    }

    public void updateEmojiViewPager(ArrayList<? extends Fragment> arrayFragments) {
        mEmojiViewPagerAdapter.setArrayFrament(arrayFragments);
        // Setting the adapter again makes the pager rebuild its pages from the new list, and then
        // the indicator is refreshed.
        mEmojiViewPager.setAdapter(mEmojiViewPagerAdapter);
        mCirclePageIndicator.notifyDataSetChanged2();
    }

}
