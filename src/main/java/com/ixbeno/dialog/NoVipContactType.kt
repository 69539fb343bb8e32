package com.ixbeno.dialog

/**
 * Where a member without VIP asks for contact info: on a profile or in a chat.
 */
enum class NoVipContactType { Profile, Message }
