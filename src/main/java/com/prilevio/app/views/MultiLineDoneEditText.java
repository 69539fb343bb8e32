/*
 * Only the keyboard request is changed, so the wrapping and everything else the layout sets for
 * the field stays as it is.
 */
package com.prilevio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A text field that wraps over several lines but whose keyboard shows Done instead of a new-line
 * key.
 */
public class MultiLineDoneEditText extends EditText {

    public MultiLineDoneEditText(Context context) {
        super(context);
    }

    public MultiLineDoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineDoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Clears whichever action the layout asked for and puts Done in its place, keeping the
        // other option bits.
        outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE;
        // TextView sets the no-enter-action flag for multi-line fields; without removing it, the
        // keyboard would show a new-line key instead of Done.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
