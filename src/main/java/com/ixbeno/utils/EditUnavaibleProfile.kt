package com.ixbeno.utils

/**
 * Posted by EditProfileActivity when a profile that was unavailable has been edited.
 */
object EditUnavaibleProfile
