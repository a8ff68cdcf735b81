/*
 * Renders each list item as one horizontal row of color-font cells. Each item is a list of
 * EmojiBean entries that form one line. The row's width is split among the cells by each bean's
 * colorFontWeight. CommentColorFontDataHandler sets those weights earlier, while it measures the
 * beans and groups them into lines, so the adapter only divides the row. A tap on a cell passes
 * that bean to the listener given to the constructor.
 */
package com.letv.android.client.album.smilies;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.core.bean.EmojiBean;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

public class ColorFontAdapter extends LetvBaseAdapter {

    /**
     * May be null; taps are then ignored.
     */
    private SmiliesFragment.OnSmiliesClickLinstener onSmiliesClickLinstener;

    public ColorFontAdapter(Context context, SmiliesFragment.OnSmiliesClickLinstener onCommentEmojiClickLinstener) {
        super(context);
        this.onSmiliesClickLinstener = onCommentEmojiClickLinstener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item is a whole line, not a single bean; the cast relies on the list passed to
        // setList holding lists of EmojiBean.
        final ArrayList<EmojiBean> emojiBeans = (ArrayList<EmojiBean>) getItem(position);
        int totalWeight = 0;
        // The row layout is created only when no view is passed in; its children are rebuilt
        // for every position.
        if (convertView == null) {
            convertView = new LinearLayout(mContext);
            // The row is as wide as the screen, so the weighted cell widths below nearly fill it.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(UIsUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            ((LinearLayout) convertView).setGravity(Gravity.CENTER);
        }
        ((LinearLayout) convertView).removeAllViews();

            // The first pass sums the weights that each cell's width is divided by.
            for (EmojiBean temp : emojiBeans) {
                totalWeight += temp.colorFontWeight;
            }

            for (int i = 0; i < emojiBeans.size(); i++) {
                final EmojiBean emojiBean = emojiBeans.get(i);
                View targetView = UIsUtils.inflate(mContext,
                        R.layout.color_font_item_layout, null);
                ((LinearLayout) convertView).addView(targetView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
                // Width is the bean's share of the screen width minus 10dp, in integer pixels;
                // e.g. with 1050px available and weights 1, 2, 1 (total 4), the cells get 262, 525
                // and 262px.
                layoutParams.width = ((UIsUtils.getScreenWidth() - UIsUtils.dipToPx(10)) * emojiBean.colorFontWeight) /  totalWeight;
                layoutParams.height = UIsUtils.dipToPx(58);
                // The plain text view is the one the data handler measures; here it is hidden, and
                // the target view is stretched to fill the cell.
                targetView.findViewById(R.id.color_font_item_text_view).setVisibility(View.GONE);
                TextView textView = (TextView) targetView.findViewById(R.id.color_font_item_text_view_target);
                textView.setText(emojiBean.emoji);
                textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onSmiliesClickLinstener != null) {
                            onSmiliesClickLinstener.onSmiliesIconClick(emojiBean);
                        }
                    }
                });
            }
        return convertView;
    }

}
