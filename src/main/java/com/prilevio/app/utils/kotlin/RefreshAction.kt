package com.prilevio.app.utils.kotlin

/** A list loads its first page again: the main generation's action under this generation's name. */
typealias RefreshAction = com.ixbeno.utils.RefreshAction
