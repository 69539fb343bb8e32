/*
 * Function value that returns the initialText() string of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return initialText
 */
internal object SettingsInitialText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.initialText()
}
