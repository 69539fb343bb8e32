package com.prilevio.app.fragments.kotlin.sudy

/** A user's row on the user lists: the main generation's. */
typealias UserItemViewModel = com.ixbeno.items.common.UserItemViewModel
