package com.ixbeno.utils

import com.belnovia.Mutation
import com.belnovia.base.location.LocationModel

/**
 * The user's location changed to [location].
 */
data class LocationUpdate(val location: LocationModel) : Mutation
