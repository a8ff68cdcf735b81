package com.letv.android.client.album.half.controller.comment;

/** A part of the comment card that shows only while the half screen shows comments. */
public interface CommentInterface {
    void onCloseComment();

    void onOpenComment();
}
