/*
 * Wraps each incoming string in a new ProfileTextOption instance.
 */
package com.prilevio.app.activities.kotlin.login

object EthnicityItemFactory : Function1<String, ProfileTextOption>  {

    override fun invoke(p1: String): ProfileTextOption = ProfileTextOption(p1)
}
