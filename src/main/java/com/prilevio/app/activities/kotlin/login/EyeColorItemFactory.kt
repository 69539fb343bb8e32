/*
 * Wraps each incoming string in a new DateSelected instance.
 */
package com.prilevio.app.activities.kotlin.login

object EyeColorItemFactory : Function1<String, DateSelected>  {

    override fun invoke(p1: String): DateSelected = DateSelected(p1)
}
