/*
 * Lets any user record derive isDaddy from its type string through UserType.
 */
package com.ixbeno.content.response

import com.ixbeno.utils.enums.UserType

interface SimpleUser {
    val type: String
    val isDaddy: Boolean
        get() = UserType.isDaddy(type)
}
