package com.prilevio.app.fragments.kotlin.base.views

/** The row of a list's next page loading: the main generation's loading row. */
typealias LoadMoreItemView = com.torririx.base.item.LoadingItemView
