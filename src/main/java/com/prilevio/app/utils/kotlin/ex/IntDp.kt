/*
 * Gives the pixels for an Int count of dp through DimensionExtensions.
 */
package com.prilevio.app.utils.kotlin.ex

fun Int.dp(): Float = DimensionExtensions.dp(this)
