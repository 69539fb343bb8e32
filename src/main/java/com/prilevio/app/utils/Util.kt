package com.prilevio.app.utils

import java.text.SimpleDateFormat
import java.util.Locale

object Util {
    /** A time in milliseconds as year-month-day. */
    @JvmStatic
    fun formatTimeYMD(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time)
}
