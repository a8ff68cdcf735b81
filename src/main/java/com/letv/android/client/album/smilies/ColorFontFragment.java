/*
 * Shows one page of color-font lines as a ListView backed by ColorFontAdapter. newInstance stores
 * the page in the arguments, and onCreateView reads it back. onCreateView builds the adapter with
 * whatever listener is set at that moment, so setOnEmojiClickLinstener has to be called before the
 * view is created.
 */
package com.letv.android.client.album.smilies;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.letv.android.client.album.R;
import com.letv.core.bean.EmojiBean;

import java.util.ArrayList;

public class ColorFontFragment extends Fragment {

    private SmiliesFragment.OnSmiliesClickLinstener mOnEmojiClickLinstener;

    public ColorFontFragment() {

    }

    public void setOnEmojiClickLinstener(SmiliesFragment.OnSmiliesClickLinstener mOnEmojiClickLinstener) {
        this.mOnEmojiClickLinstener = mOnEmojiClickLinstener;
    }

    public static ColorFontFragment newInstance(ArrayList<ArrayList<EmojiBean>> colorFontList) {
        Bundle commentBundle = new Bundle();
        ColorFontFragment commentFragment = new ColorFontFragment();
        // The nested list is stored as a Serializable under "color_font", the same key that
        // onCreateView reads.
        commentBundle.putSerializable("color_font", colorFontList);
        commentFragment.setArguments(commentBundle);
        return commentFragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_color_font, null);
        ListView mContentListView = (ListView) view.findViewById(R.id.color_font_list_view);
        // Requires the fragment to be made through newInstance, since getArguments() is otherwise
        // null.
        ArrayList<ArrayList<EmojiBean>> colorFontList = (ArrayList<ArrayList<EmojiBean>>) getArguments().getSerializable("color_font");
        ColorFontAdapter colorFontAdapter = new ColorFontAdapter(getActivity(), mOnEmojiClickLinstener);
        colorFontAdapter.setList(colorFontList);
        mContentListView.setAdapter(colorFontAdapter);
        return view;
    }
}
