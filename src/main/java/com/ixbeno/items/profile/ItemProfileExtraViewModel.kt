package com.ixbeno.items.profile

import com.ixbeno.content.response.UserDetail

/**
 * The join date row of the user's detail.
 */
class ItemProfileExtraViewModel(detail: UserDetail) : ItemProfileJoinDateViewModel(detail.regist_date)
