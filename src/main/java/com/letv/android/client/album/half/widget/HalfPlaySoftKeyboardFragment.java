/*
 * A dialog holding a text field, an emoji button and a send button. The hint and listener may be
 * set before the view exists: setHint keeps the text in mHint, and onCreateView applies it. The
 * field only exists after onCreateView, so before that getEditText returns null and
 * setEditTextEmpty does nothing. Send hands the trimmed text out and leaves the field as it is.
 */
package com.letv.android.client.album.half.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.letv.android.client.album.R;
import com.letv.android.client.album.smilies.SmiliesFragment;

/**
 * The comment box of the half screen: a text field and a send button over the page. Send hands the
 * text (Bundle "comment_content") to the listener; the listener clears the box once the server kept it.
 * The emoji button opens the emoji / colour-font picker below the field (it inserts into the field).
 */
public class HalfPlaySoftKeyboardFragment extends DialogFragment {

    public interface OnSendListener {
        void onSend(Bundle bundle);
    }

    private OnSendListener mListener;
    private String mHint;
    private EditText mEditText;
    private SmiliesFragment mSmilies;

    public void setOnSendListener(OnSendListener listener) {
        mListener = listener;
    }

    public void setHint(String hint) {
        mHint = hint;
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEditTextEmpty() {
        if (mEditText != null) {
            mEditText.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.half_play_soft_keyboard, container, false);
        mEditText = (EditText) root.findViewById(R.id.soft_keyboard_edit);
        mEditText.setHint(mHint);
        root.findViewById(R.id.soft_keyboard_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created and attached on the first tap only, into the frame under
                // the field and bound to mEditText; later taps only toggle it.
                if (mSmilies == null) {
                    mSmilies = SmiliesFragment.getCommentEmojiFragment();
                    mSmilies.attachSmiliesFragment(getChildFragmentManager(), R.id.soft_keyboard_emoji_frame, mEditText);
                } else if (mSmilies.isShow()) {
                    mSmilies.hideSmilies();
                } else {
                    mSmilies.showSmilies();
                }
            }
        });
        root.findViewById(R.id.soft_keyboard_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a field holding only spaces sends nothing; with no
                // listener set, the tap is dropped as well.
                String content = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content) || mListener == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("comment_content", content);
                // The field keeps its text after sending; clearing it is left to the caller,
                // through setEditTextEmpty.
                mListener.onSend(bundle);
            }
        });
        return root;
    }
}
