/*
 * Holds a user's registration profile as mutable string fields that all default to empty, so a
 * BaseContent can be created with no arguments and filled in one field at a time.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

data class RegisterModel(
        var sex: String = "",
        var sexOrientation: String = "",
        var relationship: String = "",
        var birthday: String = "",
        var country: String = "",
        var state: String = "",
        var city: String = "",
        var income: String = "",
        var education: String = "",
        var avatar: String = "",
        var realname: String = "",
        var occupation: String = "",
        var greetingWords: String = "",
        /** "d" daddy, "b" baby. */
        var type: String = ""
) : BaseContent()
