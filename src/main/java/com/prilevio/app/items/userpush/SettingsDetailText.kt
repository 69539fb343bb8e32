/*
 * Function value that returns the detailText() string of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return detailText
 */
internal object SettingsDetailText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.detailText()
}
