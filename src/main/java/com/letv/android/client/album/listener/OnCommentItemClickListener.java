package com.letv.android.client.album.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * What a comment list's rows report to the page that shows them: a tap on a comment or on one of
 * its replies (to answer it), on "more replies", a long press (to copy), and a like tapped while
 * logged out. index/position are the reply's place in the comment's reply list.
 */
public interface OnCommentItemClickListener {

    void onCommentItemClickEvent(View item, TextView like, int place, ImageView praise, boolean isFromHotActivity);

    void onCommentEditClickEvent(int index, int reset, boolean isFromHotActivity);

    void onReplyItemClickEvent(View item, TextView like, int place, int index, String type, ImageView praise, boolean isFromHotActivity);

    void onExpendMoreReplyClickEvent(int groupPos, String str, boolean isFromHotActivity);

    void onItemLongClickEvent(View view, int groupPos, int position, boolean isComment);

    void onLogoutLikeClickEvent();
}
