package com.ixbeno.items.profile

/**
 * An icon-and-text row worked out from the user's profile. A subclass gives the row either as
 * [getInfo] or as initModel; each name returns the same row.
 */
abstract class BaseProfileViewModel : ItemProfileInfoViewModel() {

    open fun getInfo(): ProfileRowModel = currentModel()

    override fun initModel(): ProfileRowModel = getInfo()
}
