package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.i
import com.belnovia.recyclerviewmodel.j
import io.reactivex.functions.Predicate

/**
 * Casts each element to j before the check, so an element that is not a j throws
 * ClassCastException.
 */
object AnswerItemFilter: Predicate<Any> {
    override fun test(t: Any): Boolean = isAnswerItem(t as j<out i>)

    fun isAnswerItem(it: j<out i>): Boolean {
        return it is AnswerItem
    }
}
