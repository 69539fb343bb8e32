/*
 * Function value that maps a UserPushSettings to its descriptionText() string.
 */
package com.prilevio.app.items.userpush

/**
 * @return descriptionText
 */
internal object SettingsDescriptionText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.descriptionText()
}
