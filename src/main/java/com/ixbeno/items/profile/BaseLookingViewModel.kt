package com.ixbeno.items.profile

/**
 * The "looking for" line of the profile.
 */
abstract class BaseLookingViewModel : ItemProfileNormalInfoViewModel() {

    abstract override fun initModel(): LookingModel
}
