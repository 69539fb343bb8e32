package com.ixbeno.ui.me

import android.view.View

/**
 * The same instance is the first argument of every bindEvents entry in MeFragment.
 */
object InitBinding2Lambda1 : Function1<View, io.reactivex.h<Unit>> {
    override fun invoke(view: View): io.reactivex.h<Unit> = e.g.a.f.a.a(view)
}
