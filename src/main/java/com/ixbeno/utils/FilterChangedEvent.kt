package com.ixbeno.utils

/**
 * Posted when the user saves a new filter for the people lists.
 */
object FilterChangedEvent
