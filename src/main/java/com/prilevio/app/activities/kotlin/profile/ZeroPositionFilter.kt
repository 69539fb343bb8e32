/*
 * Passes only position 0, meaning the first row is the topmost visible one.
 */
package com.prilevio.app.activities.kotlin.profile

internal object ZeroPositionFilter: (Int) -> Boolean {
    override fun invoke(it: Int): Boolean = it == 0
}
