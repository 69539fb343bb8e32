package com.prilevio.app.activities.kotlin.base

import com.belnovia.ListItem

/**
 * The empty state of a screen with no state of its own.
 */
object BaseView : ListItem
