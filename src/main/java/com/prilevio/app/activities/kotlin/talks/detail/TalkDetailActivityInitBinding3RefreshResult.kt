package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.recyclerviewmodel.Refresh

/**
 * Every refresh maps to the same Refresh object; the input is ignored.
 */
internal class TalkDetailActivityInitBinding3RefreshResult : Function1<Unit, Refresh> {
    override fun invoke(unit: Unit) = run {
        Refresh
    }
}
