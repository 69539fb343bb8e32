package com.prilevio.app.utils.kotlin.ex

import android.view.View
import io.reactivex.functions.Consumer

/** Shows the view for true and removes it from the layout for false. */
fun View.notGone(): Consumer<Boolean> = Consumer { visibility = if (it) View.VISIBLE else View.GONE }
