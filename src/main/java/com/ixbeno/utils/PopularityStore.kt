package com.ixbeno.utils

import com.torririx.base.util.PrefsHolder
import com.torririx.base.util.ex.EventBus

/**
 * The user's popularity score, 0 to 100, kept on the device.
 */
object PopularityStore {

    fun currentScore(): Int = PrefsHolder.prefs.getInt("popularity_score", 0)

    fun update(score: Int) {
        PrefsHolder.prefs.edit().putInt("popularity_score", score).apply()
        EventBus.post(PopularityScoreUpdated)
    }
}
