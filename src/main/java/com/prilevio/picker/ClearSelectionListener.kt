/*
 * A click on the apply button asks Picker to notify selection listeners, but only when at least
 * one path is selected.
 */
package com.prilevio.picker

import android.view.View

object ClearSelectionListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (Picker.selectedPaths().isNotEmpty()) {
            Picker.notifySelectionChanged()
        }
    }

}
