/*
 * Extracts the shouldFinish flag from each ProfileState for a finish subscription.
 */
package com.prilevio.app.activities.kotlin.profile

internal object ModelReadyMapper: (ProfileState) -> Boolean {
    override fun invoke(it: ProfileState): Boolean = it.shouldFinish
}
