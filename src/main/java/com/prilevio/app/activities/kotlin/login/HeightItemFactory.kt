/*
 * Wraps each incoming string in a new EthnicityOption instance.
 */
package com.prilevio.app.activities.kotlin.login

object HeightItemFactory : Function1<String, EthnicityOption> {

    override fun invoke(p1: String): EthnicityOption = EthnicityOption(p1)
}
