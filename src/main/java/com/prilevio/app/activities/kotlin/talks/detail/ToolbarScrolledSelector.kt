/*
 * Selector that reads isScrolled for the toolbar binding.
 */
package com.prilevio.app.activities.kotlin.talks.detail

object ToolbarScrolledSelector: (TalkDetailState) -> Boolean {
    override fun invoke(p0: TalkDetailState): Boolean {
        return p0.isScrolled
    }
}
