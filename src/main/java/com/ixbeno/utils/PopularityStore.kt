package com.ixbeno.utils

import com.ixbeno.network.request.popularity.PopularityRequest
import com.torririx.base.util.PrefsHolder
import com.torririx.base.util.ex.EventBus

/**
 * The user's popularity score, 0 to 100, kept on the device.
 */
object PopularityStore {

    fun currentScore(): Int = PrefsHolder.prefs.getInt("popularity_score", 0)

    /**
     * Keeps the score; a changed score is posted as [PopularityScoreUpdated].
     */
    fun update(score: Int) {
        if (score == currentScore()) return
        PrefsHolder.prefs.edit().putInt("popularity_score", score).apply()
        EventBus.post(PopularityScoreUpdated)
    }

    /**
     * Loads the parts of the score from the server; each load updates the score.
     */
    fun popularityRequest() = PopularityRequest()
}
