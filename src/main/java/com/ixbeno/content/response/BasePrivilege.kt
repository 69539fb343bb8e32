/*
 * Holds ban state for moments, messages, story and board, each as a flag string and an unseal time
 * string in epoch seconds. Each of the four forbidden methods turns its pair into the whole
 * seconds left until unsealing, or 0 when not banned or already past.
 */
package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

open class BasePrivilege : BaseContent() {
    // 说说
    val moments_is_forbidden: String = "0"
    /**
     * A non-empty value is parsed with toLong, so it must be numeric or momentsForbidden throws.
     */
    val moments_unseal_time: String = ""

    val message_is_forbidden: String = "0"
    val message_unseal_time: String = ""

    // 故事
    val story_is_forbidden: String = ""
    /**
     * With both story defaults empty, storyForbidden returns 0 at the empty-time check before the
     * flag is read.
     */
    val story_unseal_time: String = ""

    // 论坛
    val board_is_forbidden: String = ""
    val board_unseal_time: String = ""

    fun messageForbidden(): Int {
        // Any flag other than "0" counts as banned, but only when an unseal time is present.
        return if (message_unseal_time.isEmpty() || message_is_forbidden == "0")
            0
        else {
            // For example, unseal 1000 and current 940 give 59, one less than the other three
            // methods report.
            val time = message_unseal_time.toLong()
            // The comparison is strictly greater, so at the exact unseal second this yields -1.
            if (System.currentTimeMillis() / 1000 > time)
                0
            else
                return (time - System.currentTimeMillis() / 1000 - 1).toInt()
        }
    }

    fun boardForbidden(): Int {
        return if (board_unseal_time.isEmpty() || board_is_forbidden == "0")
            0
        else {
            // The remaining seconds are narrowed with toInt, so a gap beyond Int range wraps
            // instead of clamping.
            val time = board_unseal_time.toLong()
            if (System.currentTimeMillis() / 1000 > time)
                0
            else
                return (time - System.currentTimeMillis() / 1000).toInt()
        }
    }

    fun momentsForbidden(): Int {
        return if (moments_unseal_time.isEmpty() || moments_is_forbidden == "0")
            0
        else {
            val time = moments_unseal_time.toLong()
            if (System.currentTimeMillis() / 1000 > time)
                0
            else
                return (time - System.currentTimeMillis() / 1000).toInt()
        }
    }

    fun storyForbidden(): Int {
        return if (story_unseal_time.isEmpty() || story_is_forbidden == "0")
            0
        else {
            val time = story_unseal_time.toLong()
            if (System.currentTimeMillis() / 1000 > time)
                0
            else
                return (time - System.currentTimeMillis() / 1000).toInt()
        }
    }
}
