package com.prilevio.app.fragments.kotlin.base

/** The view model of a list screen: the main generation's, under this generation's names. */
typealias BaseListViewModel<T> = com.ixbeno.ui.base.ListViewModel<T>

typealias ListState = com.ixbeno.ui.base.ListState
