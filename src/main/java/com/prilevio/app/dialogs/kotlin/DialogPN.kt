package com.prilevio.app.dialogs.kotlin

import android.content.Context
import android.support.annotation.StringRes
import com.ixbeno.dialog.createPositiveNegativeDialog

/** A yes/no dialog with [title] and [content]: the main generation's, under this generation's name. */
fun Context.dialogPN(@StringRes title: Int, @StringRes content: Int) = createPositiveNegativeDialog(title, content)
