/*
 * Function value that returns the isSelected() flag of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return isSelected
 */
internal object SettingsSelectedFlag : (UserPushSettings) -> Boolean {
    override fun invoke(receiver: UserPushSettings): Boolean = receiver.isSelected()
}
