/*
 * Enumerates six kinds of profile image as plain constants with no data or behavior.
 */
package com.prilevio.app.activities.kotlin.profile

enum class ProfileImageType{
    Normal,
    Secret,
    SecretCanView,
    Video,
    Verified,
    Verify
}
