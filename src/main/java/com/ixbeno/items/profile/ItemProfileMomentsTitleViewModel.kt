package com.ixbeno.items.profile

import com.ixbeno.content.response.UserDetail

/**
 * The title over the moments of the user of this detail.
 */
class ItemProfileMomentsTitleViewModel(detail: UserDetail) : ItemProfileMomentsViewModel(detail.user_id)
