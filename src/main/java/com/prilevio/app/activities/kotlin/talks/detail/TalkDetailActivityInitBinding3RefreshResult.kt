package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.recyclerviewmodel.p

/**
 * Every refresh maps to the same p object; the input is ignored.
 */
internal class TalkDetailActivityInitBinding3RefreshResult : Function1<Unit, p> {
    override fun invoke(unit: Unit) = run {
        p
    }
}
