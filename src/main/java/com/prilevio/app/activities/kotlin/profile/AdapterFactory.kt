/*
 * Chooses the row view for each item model in the profile list; the activity's RecyclerAdapter
 * calls it for every model.
 */
package com.prilevio.app.activities.kotlin.profile

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel

internal object AdapterFactory: (BaseViewModel<out ListItem>) -> ItemRecyclerView<*, *> {
    override fun invoke(it: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
        // Types are tested in order, so a model matching no listed type falls back to
        // DefaultItemView; each call builds a new view object.
        return when(it) {
            is ProfileHeaderItem -> ProfileHeaderView()
            is ContactTypesItem -> ContactTypes()
            is IntroductionItem -> IntroductionView()
            is PhotosItem -> PhotosView()
            is BasicInfoItem -> BasicInfoView()
            is LifestyleItem -> LifestyleView()
            is ExpectationItem -> ExpectationView()
            is InterestsItem -> InterestsView()
            is ItemClickEvent -> ItemClickEventView()
            is VerificationItem -> VerificationView()
            is SugarItem -> SugarView()
            is FeedItem -> FeedView()
            is FooterItem -> FooterView()
            else -> DefaultItemView()
        }
    }
}
