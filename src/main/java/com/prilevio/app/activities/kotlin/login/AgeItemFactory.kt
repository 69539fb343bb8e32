/*
 * Wraps each incoming string in a new HairColorOption instance.
 */
package com.prilevio.app.activities.kotlin.login

object AgeItemFactory : Function1<String, HairColorOption>  {

    override fun invoke(p1: String): HairColorOption = HairColorOption(p1)
}
