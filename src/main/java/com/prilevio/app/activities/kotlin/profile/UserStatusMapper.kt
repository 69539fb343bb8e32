/*
 * Extracts the userStatus of each ProfileState for the status overlay stream.
 */
package com.prilevio.app.activities.kotlin.profile

internal object UserStatusMapper: (ProfileState) -> UserStatus {
    override fun invoke(it: ProfileState): UserStatus = it.userStatus
}
