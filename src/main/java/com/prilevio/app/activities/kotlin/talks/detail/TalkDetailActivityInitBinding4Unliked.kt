/*
 * Behavior for like clicks that keeps only those UnlikedFilter lets through, so taps on an already
 * liked talk are dropped.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.Observable

internal class TalkDetailActivityInitBinding4Unliked(val parent: TalkDetailActivityInitBinding4LikeButton) : Function1<Observable<Unit>, Observable<Unit>> {
    override fun invoke(clicks: Observable<Unit>) = run {
        clicks.filter(TalkDetailActivityInitBinding4UnlikedFilter(this))
    }
}
