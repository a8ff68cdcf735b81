package com.letv.android.client.commonlib.view.linkifytext;

/**
 * A piece of text to turn into a link inside a TextView: its colour and what a tap on it does.
 */
public class Link {

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    private final String mText;
    private int mTextColor;
    private OnClickListener mClickListener;

    public Link(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public Link setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public OnClickListener getClickListener() {
        return mClickListener;
    }

    public Link setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        return this;
    }
}
