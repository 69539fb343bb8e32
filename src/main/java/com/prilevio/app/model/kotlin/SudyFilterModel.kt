/*
 * Holds filter settings as mutable fields: location and online strings default empty, ages to
 * 18–80, distance to 1010.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

data class SudyFilterModel(
        var online: String = "",
        var country: String = "",
        var state: String = "",
        var city: String = "",
        var minAge: Int = 18,
        var maxAge: Int = 80,
        var distance: Int = 1010
) : BaseContent()
