package com.ixbeno.content.response

import java.util.Calendar

/**
 * A user's birthday, as text and as Unix seconds.
 */
interface UserBirthday {
    val birthday: String
    val birthday_timestamp: String

    /**
     * Whole years since the birthday; 0 when it is unknown.
     */
    fun age(): Int {
        val born = birthday_timestamp.toLongOrNull() ?: return 0
        val birth = Calendar.getInstance().apply { timeInMillis = born * 1000 }
        val now = Calendar.getInstance()
        val years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        return if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) <
            birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) years - 1 else years
    }
}
