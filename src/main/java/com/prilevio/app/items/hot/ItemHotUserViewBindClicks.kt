/*
 * Turns each click on the given view into one Unit emission by mapping RxView.clicks through
 * VoidToUnit.
 */
package com.prilevio.app.items.hot

import android.view.View
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

object ItemHotUserViewBindClicks : (View) -> Observable<Unit> {

    override fun invoke(view: View) = RxView.clicks(view).map(VoidToUnit)

}
