/*
 * Function value that returns the captionText() string of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return captionText
 */
internal object SettingsCaptionText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.captionText()
}
