/*
 * Holds user counts at city, state and country level, as strings.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

data class FilterLocation(
    val user_count_city: String,
    val user_count_state: String,
    val user_count_country: String,
): BaseContent()
