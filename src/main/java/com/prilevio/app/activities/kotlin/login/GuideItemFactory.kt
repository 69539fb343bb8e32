/*
 * Chooses the row view for each guide list item view model: a loading placeholder for
 * LoadingItemViewModel and the regular guide item view for every other type.
 */
package com.prilevio.app.activities.kotlin.login

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel

object GuideItemFactory : Function1<BaseViewModel<out ListItem>, ItemRecyclerView<*, *>> {

    override fun invoke(p1: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> = when(p1) {

        is LoadingItemViewModel -> GuideLoadingItemView()

        else -> GuideItemView()

    }

}
