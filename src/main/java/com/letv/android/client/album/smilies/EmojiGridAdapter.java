/*
 * Feeds a grid of emoji cells, one per EmojiBean in the list it is given. Each cell is sized to a
 * fixed square computed once from the screen width. Cells whose bean has type 3 show a delete
 * drawable and send a backspace to the listener. Every other cell shows the bean's emoji text and
 * passes the bean to the listener's icon callback.
 */
package com.letv.android.client.album.smilies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.letv.android.client.album.R;
import com.letv.core.bean.EmojiBean;
import com.letv.core.utils.UIsUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * 表情
 */
public class EmojiGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<EmojiBean> mArrayEmoji;
    private int itemWidth = 0;
    private SmiliesFragment.OnSmiliesClickLinstener onEmojiClickLinstener;

    public EmojiGridAdapter(Context context, ArrayList<EmojiBean> emoji, SmiliesFragment.OnSmiliesClickLinstener onEmojiClickLinstener) {
        this.mContext = context;
        this.mArrayEmoji = emoji;
        // Computed as (screen width − 6 × 16dp − 2 × 14dp) / 7 with integer division. For example,
        // at 1080px with 3px per dp: (1080 − 288 − 84) / 7 = 708 / 7 = 101px per cell.
        itemWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(16) * 6 - UIsUtils.dipToPx(14) * 2) / 7;
        this.onEmojiClickLinstener = onEmojiClickLinstener;
    }

    @Override
    public int getCount() {
        return mArrayEmoji.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayEmoji == null ? null : mArrayEmoji.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mArrayEmoji == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        // Rows are recycled, so the holder is created and tagged only for a freshly inflated view;
        // a reused view returns the same holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.emoji_grid_item, null);
            holder = new ViewHodler();
            holder.textView = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.emoji_grid_item_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        final EmojiBean emojiBean = mArrayEmoji.get(position);
        // The square size is reapplied on every bind, so both new and recycled cells stay
        // itemWidth × itemWidth.
        holder.linearLayout.getLayoutParams().width = itemWidth;
        holder.linearLayout.getLayoutParams().height = itemWidth;
        // Both branches reset the text and the background, so a recycled cell never keeps the
        // delete icon or an older emoji.
        if (emojiBean.type != 3) {
            holder.textView.setText(emojiBean.emoji);
            holder.textView.setBackgroundResource(0);
            holder.textView.setUseSystemDefault(false);
        } else {
            holder.textView.setText("");
            holder.textView.setBackgroundResource(R.drawable.emoji_delete);
        }
        // A new listener is attached on every bind and captures this position's bean, replacing
        // any listener left on a recycled view.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiBean.type == 3) {
                    onEmojiClickLinstener.onSmiliesBackspaceClick();
                } else {
                    onEmojiClickLinstener.onSmiliesIconClick(emojiBean);
                }
            }
        });
        return convertView;
    }

    private static class ViewHodler {
        public EmojiconTextView textView;
        public LinearLayout linearLayout;
    }


}
