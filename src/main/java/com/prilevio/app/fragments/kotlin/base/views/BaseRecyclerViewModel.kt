package com.prilevio.app.fragments.kotlin.base.views

/** A list that loads its rows: the main generation's, under this generation's names. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias BaseRecyclerViewModel<T> = com.ixbeno.ui.base.BaseRecyclerViewModel

typealias BaseListViewModel = com.ixbeno.ui.base.BaseRecyclerViewModel
