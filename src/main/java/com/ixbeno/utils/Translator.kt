package com.ixbeno.utils

import com.ixbeno.R
import com.torririx.base.util.ex.DimenUtil

/**
 * Turns the profile values the server keeps into the text the screens show. The server keeps
 * them as the app wrote them, so most come back as they are; the sex code and the undisclosed
 * markers are read here.
 */
object Translator {

    private val noDisclosure = setOf("", "保密", "No Disclosure", "No disclosure")

    fun isNoDisclosure(value: String?): Boolean = value == null || value in noDisclosure

    /** "1" male, any other code female. */
    fun sexName(sex: String): String = DimenUtil.getString(if (sex == "1") R.string.male else R.string.female)

    fun translate(value: String): String = value

    fun translateLookingFor(value: String): String = value

    fun netAssets(value: String): String = value

    fun translateEducation(value: String): String = value

    fun translateLanguage(value: String): String? = value.trim().takeIf { it.isNotEmpty() }

    fun translateHairColor(value: String): String = value

    fun translateEyeColor(value: String): String = value

    fun translateEthnicity(value: String): String = value
}
