/*
 * Function value that returns the subtitleText() string of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return subtitleText
 */
internal object SettingsSubtitleText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.subtitleText()
}
