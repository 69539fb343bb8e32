/*
 * Enumerates seven user account states as plain constants with no attached data.
 */
package com.prilevio.app.activities.kotlin.profile

enum class UserStatus{
    Normal,
    Deactivate,
    Banned,
    BlockMe,
    Bloke,
    Deleted,
    Unenable
}
