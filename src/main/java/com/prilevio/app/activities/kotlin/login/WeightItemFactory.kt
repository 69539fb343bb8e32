/*
 * Wraps each incoming string in a new EyeColorOption instance.
 */
package com.prilevio.app.activities.kotlin.login

object WeightItemFactory : Function1<String, EyeColorOption> {

    override fun invoke(p1: String): EyeColorOption = EyeColorOption(p1)
}
