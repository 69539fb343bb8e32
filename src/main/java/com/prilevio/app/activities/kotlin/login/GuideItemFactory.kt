package com.prilevio.app.activities.kotlin.login

import com.belnovia.i
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.d
import com.belnovia.recyclerviewmodel.j

/**
 * A LoadingItemViewModel gets the loading view; any other item type falls through to
 * GuideItemView.
 */
object GuideItemFactory : Function1<j<out i>, d<*, *>> {

    override fun invoke(p1: j<out i>): d<*, *> = when(p1) {

        is LoadingItemViewModel -> GuideLoadingItemView()

        else -> GuideItemView()

    }

}
