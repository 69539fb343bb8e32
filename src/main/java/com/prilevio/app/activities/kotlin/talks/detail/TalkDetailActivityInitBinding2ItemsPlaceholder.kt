package com.prilevio.app.activities.kotlin.talks.detail

/**
 * Ignores its argument and returns Unit; any value, null included, is accepted.
 */
internal class TalkDetailActivityInitBinding2ItemsPlaceholder : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
    }
}
