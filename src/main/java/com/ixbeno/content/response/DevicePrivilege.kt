package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * What this device is barred from ("1") or allowed ("0"): posting meetups, messages, moments and
 * stories.
 */
class DevicePrivilege(
    val board_forbidden: String = "0",
    val message_forbidden: String = "0",
    val moments_forbidden: String = "0",
    val story_forbidden: String = "0"
) : BaseContent() {
    fun boardForbidden(): Int = board_forbidden.toIntOrNull() ?: 0
    fun messageForbidden(): Int = message_forbidden.toIntOrNull() ?: 0
    fun momentsForbidden(): Int = moments_forbidden.toIntOrNull() ?: 0
    fun storyForbidden(): Int = story_forbidden.toIntOrNull() ?: 0
}
