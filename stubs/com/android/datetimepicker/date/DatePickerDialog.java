// Stand-in for the AOSP datetimepicker (com.android.datetimepicker), which no registry serves: only the members this
// app calls (the listener that receives the chosen date).
package com.android.datetimepicker.date;

import android.app.DialogFragment;

/** A date picker dialog that reports the chosen date to its listener. */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
