package com.prilevio.app.utils.kotlin

import com.belnovia.ActionSink
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel

/** Tells a moment screen's list which moment it shows. */
class RegisterItem(val model: ItemMomentsModel) : ActionSink
