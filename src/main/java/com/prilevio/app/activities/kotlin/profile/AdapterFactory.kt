package com.prilevio.app.activities.kotlin.profile

import com.belnovia.i
import com.belnovia.recyclerviewmodel.d
import com.belnovia.recyclerviewmodel.j

/**
 * Picks a row view by the item's runtime type, and the first matching branch wins. A subtype must
 * therefore come before its parent type. Unknown items get DefaultItemView.
 */
internal object AdapterFactory: (j<out i>) -> d<*, *> {
    override fun invoke(it: j<out i>): d<*, *> {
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
