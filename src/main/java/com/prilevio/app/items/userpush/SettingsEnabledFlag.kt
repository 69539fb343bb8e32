/*
 * Function value that returns the isEnabled() flag of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return isEnabled
 */
internal object SettingsEnabledFlag : (UserPushSettings) -> Boolean {
    override fun invoke(receiver: UserPushSettings): Boolean = receiver.isEnabled()
}
