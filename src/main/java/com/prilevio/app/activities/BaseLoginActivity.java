/*
 * Base screen for login forms that hides the soft keyboard on each touch-down no child view
 * consumes; subclasses set editText, the field passed to KeyboardUtils.hideKeyboard.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;

import com.prilevio.app.utils.KeyboardUtils;

public class BaseLoginActivity extends BaseActivity{
    protected EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this, editText);
        }

        return super.onTouchEvent(event);
    }

}
