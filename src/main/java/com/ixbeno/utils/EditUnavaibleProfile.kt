package com.ixbeno.utils

/**
 * Posted when a profile that was unavailable has been edited: the same event EditProfileActivity
 * posts as [Sentinel].
 */
typealias EditUnavaibleProfile = Sentinel
