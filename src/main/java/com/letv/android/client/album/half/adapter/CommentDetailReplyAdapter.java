/*
 * Binds a comment's replies, held in the base adapter's mList, into rows inflated from the same
 * layout as a half-screen comment row. Each bind sets the author, the text, the likes and the
 * quoted reply, and caps the text at CLOSED_LINES until clickShowAllComment marks the reply open.
 * Each bind also sets fresh click and long-click listeners that pass the row, its like view and
 * its position to the OnCommentItemClickListener.
 */
package com.letv.android.client.album.half.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.listener.OnCommentItemClickListener;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.core.bean.ReplyBean;

import java.util.List;

/**
 * The replies of a comment on its detail page, one row each: the author, the text (cut to a few
 * lines until opened), the reply it answers and its likes. A tap answers the reply, a long press
 * offers to copy it.
 */
public class CommentDetailReplyAdapter extends LetvBaseAdapter<ReplyBean> {
    /**
     * Sets how many lines a closed reply's text shows; an open reply gets Integer.MAX_VALUE lines,
     * that is all of them.
     */
    private static final int CLOSED_LINES = 5;

    private OnCommentItemClickListener mListener;

    public CommentDetailReplyAdapter(Activity activity) {
        super(activity);
    }

    public void setOnComentItemListener(OnCommentItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the rows with the given list (null empties it). It does not notify, so the view
     * changes at the adapter's next notifyDataSetChanged.
     */
    public void setVideoList(List<ReplyBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void clearData() {
        mList.clear();
    }

    /** Shows the whole text of the reply at the position. */
    public void clickShowAllComment(int position) {
        // Out-of-range positions are ignored. isOpen stays on the bean, so the reply stays open
        // when its row is rebound or recycled.
        if (position >= 0 && position < mList.size()) {
            mList.get(position).isOpen = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.album_half_comment_item, parent, false);
        ReplyBean reply = mList.get(position);
        ((TextView) row.findViewById(R.id.comment_user_name)).setText(reply.user == null ? "" : reply.user.username);
        TextView content = (TextView) row.findViewById(R.id.comment_content);
        content.setText(reply.content);
        // Set on every bind because rows are recycled: a row that last showed an open reply would
        // otherwise keep unlimited lines.
        content.setMaxLines(reply.isOpen ? Integer.MAX_VALUE : CLOSED_LINES);
        final TextView like = (TextView) row.findViewById(R.id.comment_user_like_text);
        like.setText(String.valueOf(reply.like));
        like.setSelected(reply.isLike);
        LinearLayout quoted = (LinearLayout) row.findViewById(R.id.comment_replies);
        // Emptied first so a recycled row does not keep the quote of its earlier reply. Only one
        // quoted line is added: the reply this one answers.
        quoted.removeAllViews();
        if (reply.reply != null) {
            TextView text = new TextView(mContext);
            text.setText((reply.reply.user == null ? "" : reply.reply.user.username) + ": " + reply.reply.content);
            quoted.addView(text);
        }
        // New listeners on each bind replace those of the row's previous position, so a tap
        // reports the position now shown. The listener is read at tap time, so it may be set after
        // binding.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReplyItemClickEvent(row, like, position, position, "", null, false);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClickEvent(row, 0, position, false);
                }
                // Returns true even without a listener, so the long press is consumed and no click
                // follows it.
                return true;
            }
        });
        return row;
    }
}
