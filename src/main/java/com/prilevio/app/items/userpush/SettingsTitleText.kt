/*
 * Function value that returns the titleText() string of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return titleText
 */
internal object SettingsTitleText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.titleText()
}
