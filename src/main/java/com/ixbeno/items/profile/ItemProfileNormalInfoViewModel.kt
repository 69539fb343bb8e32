package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * A plain line of text on the profile, drawn by [ItemProfileNormalInfoView].
 */
abstract class ItemProfileNormalInfoViewModel : BaseViewModel<ProfileTextModel>()
