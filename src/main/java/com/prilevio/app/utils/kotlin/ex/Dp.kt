package com.prilevio.app.utils.kotlin.ex

/** Pixels for a size in dp, under the three spellings this generation's screens use. */
fun dp(value: Int): Float = DimensionExtensions.dp(value)

val Int.dp: Float get() = DimensionExtensions.dp(this)
