package com.ixbeno.utils.enums

/**
 * The two kinds of account: daddies ("d") and babies ("b").
 */
object UserType {
    fun isDaddy(type: String): Boolean = type == "d"
}
