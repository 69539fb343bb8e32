/*
 * Identity function on Boolean, used as a filter predicate so only true passes.
 */
package com.prilevio.app.activities.kotlin.profile

internal object BooleanPassMapper: (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean = it
}
