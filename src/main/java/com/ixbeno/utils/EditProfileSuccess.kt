package com.ixbeno.utils

/**
 * Posted when the user's profile edits are saved.
 */
object EditProfileSuccess
