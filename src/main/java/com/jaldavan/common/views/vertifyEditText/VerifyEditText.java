/*
 * Six single-digit boxes are built in code and laid out in a centred horizontal row, each 40dp
 * square with 6dp between neighbours. A text watcher on each box moves focus forward as soon as a
 * digit lands and then checks all the boxes. A delete-key listener on an empty box clears the
 * previous box and moves focus there. checkComplete joins the digits in box order and reports them
 * only when no box is empty, and setNeedFocus starts input at the first box.
 */
package com.jaldavan.common.views.vertifyEditText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * An SMS code input of six boxes, one digit each: typing moves to the next box, delete goes back,
 * and a full code is handed to the inputCompleteListener.
 */
public class VerifyEditText extends LinearLayout {

    private static final int COUNT = 6;

    private final HelperEditText[] mBoxes = new HelperEditText[COUNT];
    private inputCompleteListener mListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // applyDimension converts dp to pixels for this screen: at density 3.0 a box is 120px and
        // the gap 18px, and the int cast truncates any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < COUNT; i++) {
            // The index is copied to a final local so that the watcher and the delete lambda each
            // capture their own box position.
            final int index = i;
            HelperEditText box = new HelperEditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter caps each box at one character, so the watcher sees length 1 after
            // a digit is typed and 0 after the box is cleared.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a box reaching one digit moves focus; clearing a box (length 0) does
                    // nothing here. The last box, index 5, has no successor, so focus stays there
                    // and only the check runs.
                    if (s.length() == 1) {
                        if (index + 1 < COUNT) {
                            mBoxes[index + 1].requestFocus();
                        }
                        // The check runs after every digit, not only in the last box, because the
                        // boxes can be refilled in any order; it reports only when all six hold
                        // text.
                        checkComplete();
                    }
                }
            });
            box.setDeleteEventListener((v, keyCode, event) -> {
                // This acts only when the box is already empty and is not the first one: it clears
                // the previous box and moves focus there, so one press erases the digit before the
                // cursor.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && mBoxes[index].getText().length() == 0 && index > 0) {
                    mBoxes[index - 1].setText("");
                    mBoxes[index - 1].requestFocus();
                }
                return false;
            });
            LayoutParams params = new LayoutParams(size, size);
            // Leaving the first box without a left margin puts gaps only between boxes: six boxes
            // have five gaps, so the row is 6×40 + 5×6 = 270dp wide.
            params.leftMargin = i == 0 ? 0 : gap;
            addView(box, params);
            mBoxes[i] = box;
        }
    }

    private void checkComplete() {
        // Each box holds at most one character, so a complete code is exactly six characters long.
        StringBuilder code = new StringBuilder();
        for (HelperEditText box : mBoxes) {
            if (box.getText().length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (mListener != null) {
            mListener.inputComplete(this, code.toString());
        }
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Focuses the first box and opens the keyboard.
     */
    public void setNeedFocus(boolean needFocus) {
        if (needFocus) {
            mBoxes[0].requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Posting the call defers it to the box's message queue, so the keyboard request
                // runs after the focus request has been handled.
                mBoxes[0].post(() -> imm.showSoftInput(mBoxes[0], InputMethodManager.SHOW_IMPLICIT));
            }
        }
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText verifyEditText, String content);
    }
}
