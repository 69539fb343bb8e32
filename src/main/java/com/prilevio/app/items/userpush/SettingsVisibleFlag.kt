/*
 * Function value that returns the isVisible() flag of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return isVisible
 */
internal object SettingsVisibleFlag : (UserPushSettings) -> Boolean {
    override fun invoke(receiver: UserPushSettings): Boolean = receiver.isVisible()
}
