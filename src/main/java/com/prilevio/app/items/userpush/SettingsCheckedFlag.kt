/*
 * Function value that returns the isChecked() flag of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return isChecked
 */
internal object SettingsCheckedFlag : (UserPushSettings) -> Boolean {
    override fun invoke(receiver: UserPushSettings): Boolean = receiver.isChecked()
}
