package com.ixbeno.content.other

import com.belnovia.ListItem
import com.ixbeno.content.BaseContent

/**
 * The filter of the people lists, saved per user: place, ages, last online, only users with
 * contact info ("1"), and the sort.
 */
data class SudyFilterModel(
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val minAge: Int = 18,
    val maxAge: Int = 80,
    val online: String = "",
    val contact: String = "",
    val sortType: Int = 0,
    /** Kilometres; above 1000 any distance. */
    val distance: Int = 1010
) : BaseContent(), ListItem
