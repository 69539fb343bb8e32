package com.prilevio.app.dialogs

import android.content.Context
import com.ixbeno.dialog.SugarDialogs
import com.prilevio.app.model.Sugar

/** A sugar's picture, name and description: the main generation's sugar dialog. */
class SugarDetailDialog(private val context: Context, private val sugar: Sugar) {

    fun show() = SugarDialogs.show(context, sugar.sugar_id)
}
