/*
 * Identity predicate on Boolean, so only true values pass a filter.
 */
package com.prilevio.app.activities.kotlin.profile

internal object BooleanPassFilter: (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean = it
}
