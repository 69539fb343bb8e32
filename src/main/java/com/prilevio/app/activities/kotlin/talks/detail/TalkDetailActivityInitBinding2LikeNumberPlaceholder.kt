package com.prilevio.app.activities.kotlin.talks.detail

/**
 * Does nothing with its argument; any value, null included, is ignored.
 */
internal class TalkDetailActivityInitBinding2LikeNumberPlaceholder : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
    }
}
