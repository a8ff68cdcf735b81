/*
 * Shows one page of emoji in a GridView backed by EmojiGridAdapter. The emoji list travels through
 * the fragment arguments under the key "emoji". The click listener is held only in a field. The
 * listener must be set before onCreateView runs, because the adapter copies it when it is built.
 */
package com.letv.android.client.album.smilies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.letv.android.client.album.R;
import com.letv.core.bean.EmojiBean;

import java.util.ArrayList;

/**
 * 表情Fragment
 */
public class EmojiGridFragment extends Fragment {

    private ArrayList<EmojiBean> mArrayEmojiBean;

    private GridView mEmojiGridView;

    private View mView;
    private SmiliesFragment.OnSmiliesClickLinstener mOnEmojiClickLinstener;

    public void setonEmojiClickLinstener(SmiliesFragment.OnSmiliesClickLinstener emojiClickLinstener) {
        this.mOnEmojiClickLinstener = emojiClickLinstener;
    }


    /**
     * The list is stored as a Serializable in the arguments, so it is read back in onCreateView
     * rather than kept in a field here.
     */
    public static EmojiGridFragment newInstance(ArrayList<EmojiBean> emoji) {
        EmojiGridFragment fragment = new EmojiGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("emoji", emoji);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_grid, null);
        mEmojiGridView = (GridView) mView.findViewById(R.id.emoji_gridView);
        Bundle bundle = getArguments();
        // With no arguments, no adapter is attached and the grid stays empty.
        if (null != bundle) {
            mArrayEmojiBean = (ArrayList<EmojiBean>) bundle.getSerializable("emoji");
            EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(getActivity(), mArrayEmojiBean, mOnEmojiClickLinstener);
            mEmojiGridView.setAdapter(emojiAdapter);
        }
        return mView;
    }
}
