/*
 * Switches the toolbar's look according to the scrolled flag that BindToolbarStateBlock selects
 * with ToolbarScrolledSelector.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.view.View

import com.prilevio.app.R

class ApplyToolbarFlagBlock(val parent: BindToolbarStateBlock): (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        applyToolbarFlag(p0)
    }

    fun applyToolbarFlag(z: Boolean) {
        // For true, the flag becomes fully transparent but keeps its space, and the line is
        // removed from layout; for false, both come back.
        if (z) {
            parent.parent.parent.parent.findViewById<View>(R.id.toolbarFlag).alpha = 0F
            parent.parent.parent.parent.findViewById<View>(R.id.toolbarLine).visibility = View.GONE
        } else {
            parent.parent.parent.parent.findViewById<View>(R.id.toolbarFlag).alpha = 1F
            parent.parent.parent.parent.findViewById<View>(R.id.toolbarLine).visibility = View.VISIBLE
        }
    }
}
