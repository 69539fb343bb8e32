package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * A profile row of an icon and a line of text, drawn by [ItemProfileInfoView].
 */
abstract class ItemProfileInfoViewModel : BaseViewModel<ProfileRowModel>()
