/*
 * RxJava Function mapping every Unit, such as a view click, to ClickPlay; apply delegates to
 * toClickPlay.
 */
package com.prilevio.app.activities.kotlin.profile.record

import com.prilevio.app.utils.kotlin.ClickPlay
import io.reactivex.functions.Function

object ClickPlayMapper : Function<Unit, ClickPlay> {

    fun toClickPlay(it: Unit) = ClickPlay

    override fun apply(it: Unit): ClickPlay {
        return toClickPlay(it)
    }
}
