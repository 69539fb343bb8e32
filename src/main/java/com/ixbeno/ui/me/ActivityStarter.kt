/*
 * Rx consumer that, on each emitted Unit, opens EditProfileActivity and passes the two flags as
 * extras under the keys data and data1.
 */
package com.ixbeno.ui.me

import android.content.Context
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity

class ActivityStarter(val context: Context, val data: Boolean, val data1: Boolean) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        context.startActivity<EditProfileActivity>("data" to data, "data1" to data1)
    }

}
