/*
 * Discards the incoming Int and maps every emission to the register_receive_coins string from the
 * application config.
 */
package com.prilevio.app.activities.kotlin.login

import com.prilevio.app.SudyApplication
import io.reactivex.functions.Function

object ReceiveCoinsMapper: Function<Int, String> {

    override fun apply(t: Int): String = SudyApplication.getConfig().register_receive_coins

}
