package com.ixbeno.content.response

import com.prilevio.app.utils.KeyboardUtils

/**
 * A user's birthday, as text and as Unix seconds.
 */
interface UserBirthday {
    val birthday: String
    val birthday_timestamp: String

    /**
     * Whole years since the birthday; 0 when its time is unknown (the text [birthday] is not read).
     */
    fun age(): Int = KeyboardUtils.formatAge(birthday_timestamp, "")
}
