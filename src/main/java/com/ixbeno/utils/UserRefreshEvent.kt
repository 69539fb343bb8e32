package com.ixbeno.utils

import com.ixbeno.content.response.User

/** Posted whenever the signed-in user is saved or changes. */
data class UserRefreshEvent(val user: User)
