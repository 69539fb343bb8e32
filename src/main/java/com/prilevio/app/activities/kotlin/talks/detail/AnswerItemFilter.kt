package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import io.reactivex.functions.Predicate

/**
 * Casts each element to BaseViewModel before the check, so an element that is not one throws
 * ClassCastException.
 */
object AnswerItemFilter: Predicate<Any> {
    override fun test(t: Any): Boolean = isAnswerItem(t as BaseViewModel<out ListItem>)

    fun isAnswerItem(it: BaseViewModel<out ListItem>): Boolean {
        return it is AnswerItem
    }
}
