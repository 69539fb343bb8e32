/*
 * Turns an ItemWrapper into its title, usable as an RxJava Function.
 */
package com.prilevio.app.activities.kotlin.login

import io.reactivex.functions.Function

internal object ItemTitleMapper : Function<ItemWrapper, String> {
    override fun apply(it: ItemWrapper): String = extractTitle(it)
    /**
     * Throws ClassCastException when currentModel() is not an ItemData.
     */
    fun extractTitle(it: ItemWrapper): String = (it.currentModel() as ItemData).title
}
