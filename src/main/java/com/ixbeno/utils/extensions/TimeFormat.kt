/*
 * Turns timestamp strings given in seconds, and distance strings, into display text, along with a
 * few string checks. The relative-time formatters measure how long ago the timestamp was and pick
 * a string resource by band. formatTimeMoments falls back to formatTimeInterval below a week.
 * isSameDay and formatTime compare calendar days through toLocalDay. Timestamps are parsed with
 * toInt or toLong, so non-numeric input throws.
 */
package com.ixbeno.utils.extensions

import android.text.format.DateFormat
import com.ixbeno.R
import com.ixbeno.isChinese
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import com.torririx.base.util.ex.DimenUtil

fun String.isSpecialUserId():Boolean{
    return  "558298" == this || "336" == this || "330651" == this
}

/**
 * Times more than a day apart return false at once. Otherwise both times become local day numbers,
 * so 23:00 and 01:00 the next day are not the same day.
 */
fun isSameDay(time: Long, nowDate: Long): Boolean {
    val offset = time - nowDate
    if (offset < 86400000 && offset > -86400000) {
        return toLocalDay(time) == toLocalDay(nowDate)
    }
    return false
}

/**
 *
 *     将秒级时间戳按照设定的时间段进行格式化处理
 */
fun String.formatTimeInterval(): String {
    var now = System.currentTimeMillis() / 1000
    var target = this.toInt()
    var formatStr = ""
    // Counts whole minutes since the timestamp. Future times clamp to 0, and anything under a
    // minute shows as 1. For example, 90 minutes falls in the hour band as 90/60 = 1. A week or
    // more gets the recent text with no number.
    var offset = (now - target) / 60
    if (offset < 0) {
        offset = 0
    }
    when {
        offset < 60 -> {
            if (offset < 1) {
                offset = 1
            }

            var str = DimenUtil.getString(R.string.near_by_min)
            formatStr = str.format(offset)
        }

        offset < 24 * 60 -> {
            var str = DimenUtil.getString(R.string.near_by_h)
            formatStr = str.format(offset / 60)
        }

        offset < 24 * 60 * 7 -> {
            var str = DimenUtil.getString(R.string.near_by_d)
            formatStr = str.format(offset / (24 * 60))
        }

        else -> formatStr = DimenUtil.getString(R.string.near_by_recent)
    }

    return formatStr
}

fun String.formatTimeMoments(): String {
    var now = System.currentTimeMillis() / 1000
    var target = this.toInt()
    var offset = (now - target) / 60
    if (offset < 0) {
        offset = 0
    }

    when {
        // From one week on, this shows whole weeks, so 20160 minutes gives 2.
        offset >= 60*24*7-> {
            val str = DimenUtil.getString(R.string.moment_comment_w)
            return str.format(offset / (24*60*7))
        }
        else -> return  this.formatTimeInterval()
    }
}

/**
 * Uses the same bands as formatTimeInterval but with the ago strings. Past seven days it shows a
 * week count.
 */
fun String.formatStoryInterval(): String {
    var now = System.currentTimeMillis() / 1000
    var target = this.toInt()
    var formatStr = ""
    var offset = (now - target) / 60
    if (offset < 0) {
        offset = 0
    }
    when {
        offset < 60 -> {
            if (offset < 1) {
                offset = 1
            }

            val str = DimenUtil.getString(R.string.min_ago)
            formatStr = str.format(offset)
        }

        offset < 24 * 60 -> {
            val str = DimenUtil.getString(R.string.h_ago)
            formatStr = str.format(offset / 60)
        }

        offset < 24 * 60 * 7 -> {
            val str = DimenUtil.getString(R.string.day_ago)
            formatStr = str.format(offset / (24 * 60))
        }

        else -> {
            val str = DimenUtil.getString(R.string.week_ago)
            formatStr = str.format(offset / (24*60*7))
        }
    }
    return formatStr
}

/**
 * Input is in metres. The value 999999999 gives an empty string. Zero, anything under 100 m, or
 * unparsable text gives 0.01km. Above 10000 m the km value is truncated, so "15700" gives 15km.
 * Otherwise it keeps up to two decimals, so "1234" gives 1.23km.
 */
fun String.formatDistance(): String {
    if (this == "999999999") {
        return ""
    }
    try {
        val distance = this.toFloat()
        if (distance == 0f) {
            return "0.01km"
        }
        val km = distance / 1000
        if (km < 0.1) {
            return "0.01km"
        } else if (distance > 10000) {
            return "${km.toInt()}km"
        }

        return "${DecimalFormat("#.##").format(km.toDouble())}km"
    } catch (e: Exception) {
        return "0.01km"
    }
}

/**
 * 本地时区下自纪元起的天数
 */
fun toLocalDay(time: Long): Long {
    // getOffset(time) includes daylight saving at that instant, so the division splits days at
    // local midnight.
    val localTime = time + TimeZone.getDefault().getOffset(time)
    return localTime / 86400000
}

fun String.formatTimeAgo(): String {
    val now = System.currentTimeMillis()
    var interval = (now / 1000 - this.toInt()).toInt()

    // Interval is in seconds, and 0 to 59 shows now. Negative intervals (future times) and spans
    // of 72 hours or more fall through to the date format. For example, 50 hours gives 2 days.
    return when {
        interval < 0 || interval >= 60 -> when {
            1 <= interval && interval < 60 * 60 -> {
                DimenUtil.getString(R.string.min_ago).format(interval / 60)
            }

            60 * 60 <= interval && interval < 24 * 60 * 60 -> DimenUtil.getString(R.string.h_ago).format(interval / 60 / 60)

            24 * 60 * 60 <= interval && interval < 72 * 60 * 60 -> DimenUtil.getString(R.string.day_ago).format(interval / 60 / 60 / 24)

            else -> {
                var calendar = Calendar.getInstance();
                // Converts the timestamp from seconds to milliseconds for the Calendar.
                calendar.timeInMillis = this.toLong()*1000
                if(isChinese){
                    DateFormat.format("MMM d日", calendar.time).toString();
                }else{
                    DateFormat.format("MMM d", calendar.time).toString();
                }

            }
        }

        else -> DimenUtil.getString(R.string.now)
    }
}

/**
 * The same local day shows HH:mm, the same year shows MM-dd, and anything else shows yyyy-MM-dd.
 */
fun String.formatTime():String{
    var time = this.toLong() * 1000

    var value = ""
    when {
        isSameDay(time, System.currentTimeMillis()) -> {
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            value = format.format(time)
        }
        else -> {
            val today = Calendar.getInstance()
            val d = Calendar.getInstance()
            d.setTimeInMillis(time)
            val timeYear = d.get(Calendar.YEAR)
            if (today.get(Calendar.YEAR) == timeYear) {
                value = SimpleDateFormat("MM-dd", Locale.getDefault()).format(time)
            } else {
                value = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
            }
        }
    }
    return value;
}

fun String.isMomentsPush():Boolean{
    return  "3269" == this
}

fun String.isSecret():Boolean{
    return   "No Disclosure" == this || "保密" == this || "Other" == this || "" == this;
}

/**
 * The string must not be empty, because substring(0, 1) throws on an empty string.
 */
fun String.toHeaderUppercase(): String {
    return "${this.substring(0, 1).toUpperCase()}${this.substring(1)}"
}

fun String.addPrefix(prefix:CharSequence): String {
    // Empty strings and strings that already start with the prefix come back unchanged; "abc" with
    // "#" becomes "#abc".
    return  when(this.startsWith(prefix)||this.isEmpty()){
        true->this
        else->"${prefix}${this}"
    }
}
