/*
 * An EditText whose keyboard connection is wrapped so that each key event sent through it is
 * reported to an optional key listener before normal handling. Some keyboards send a backspace as
 * a one-character text deletion rather than a key event. Those deletions are turned into a DEL
 * down/up pair, so the same listener sees them too. The listener is stored by
 * setDeleteEventListener and is skipped while null.
 */
package com.jaldavan.common.views.vertifyEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class HelperEditText extends AppCompatEditText {
    private View.OnKeyListener keyListener;

    public HelperEditText(Context context) {
        super(context);
    }

    public HelperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created mutable, so the library may later swap the connection it forwards
        // to.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class MyInputConnection extends InputConnectionWrapper {
        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (keyListener != null) {
                keyListener.onKey(HelperEditText.this, event.getKeyCode(), event);
            }
            // The listener's return value is ignored, so it can observe the event but cannot
            // consume it.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Report single-character backspaces as DEL key events so the key listener sees them
            if (beforeLength == 1 && afterLength == 0) {
                // Because of the &&, the UP event is sent only if the DOWN event returned true.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void setDeleteEventListener(View.OnKeyListener listener) {
        keyListener = listener;
    }
}
