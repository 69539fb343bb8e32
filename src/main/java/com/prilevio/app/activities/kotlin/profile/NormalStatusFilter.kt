/*
 * Passes every UserStatus except Normal, so only non-Normal statuses continue downstream.
 */
package com.prilevio.app.activities.kotlin.profile

internal object NormalStatusFilter: (UserStatus) -> Boolean {
    override fun invoke(it: UserStatus): Boolean = it != UserStatus.Normal
}
