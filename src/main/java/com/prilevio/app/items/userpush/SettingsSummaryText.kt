/*
 * Function value that returns the summaryText() string of a UserPushSettings.
 */
package com.prilevio.app.items.userpush

/**
 * @return summaryText
 */
internal object SettingsSummaryText : (UserPushSettings) -> String {
    override fun invoke(receiver: UserPushSettings): String = receiver.summaryText()
}
