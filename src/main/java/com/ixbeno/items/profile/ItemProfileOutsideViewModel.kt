/*
 * Builds the appearance row of a profile from height, body type, hair color, eye color and
 * ethnicity. A part becomes null when isSecret() is true, or for body type when the value is not
 * recognized. The remaining parts are joined with ", " into one ProfileRowModel, built once in
 * init and returned by getInfo.
 */
package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.isChinese
import com.ixbeno.isJapanese
import com.ixbeno.utils.Translator
import com.ixbeno.utils.extensions.isSecret
import com.ixbeno.utils.extensions.toHeaderUppercase

class ItemProfileOutsideViewModel(detail: UserDetail) : BaseProfileViewModel() {

    private val info: ProfileRowModel

    init {
        val height = if (detail.height.isSecret()) {
            null
        } else {
            detail.height
        }
        // Server values map to localized labels, and both extra-pounds spellings share one label.
        // Any other value yields null, which leaves body type out.
        val bodyType = when (detail.body_type) {
            "Slim" -> DimenUtil.getString(R.string.slim).toHeaderUppercase()
            "Curvy" -> DimenUtil.getString(R.string.curvy_type).toHeaderUppercase()
            "A Few Extra Pounds" -> DimenUtil.getString(R.string.having_a_few_extra_pounds).toHeaderUppercase()
            "Few Extra Pounds" -> DimenUtil.getString(R.string.having_a_few_extra_pounds).toHeaderUppercase()
            "Athletic" -> DimenUtil.getString(R.string.athletic_type).toHeaderUppercase()
            "Full/Overweight" -> DimenUtil.getString(R.string.full_figured).toHeaderUppercase()
            "Muscular" -> DimenUtil.getString(R.string.muscular).toHeaderUppercase()
            "Average" -> DimenUtil.getString(R.string.average_size).toHeaderUppercase()
            else -> null
        }
        // When isChinese or isJapanese is true, the translated color and its hair or eye word are
        // joined with no space; otherwise a single space goes between them.
        val isSystemLanguage = isChinese || isJapanese

        val hairColor = when (detail.hair_color.isSecret()) {
            true -> null
            false -> Translator.translateHairColor(detail.hair_color) + (if (isSystemLanguage) {
                ""
            } else {
                " "
            }) + DimenUtil.getString(R.string.hair)
        }
        val eyeColor = when (detail.eye_color.isSecret()) {
            true -> null
            false -> Translator.translateEyeColor(detail.eye_color) + (if (isSystemLanguage) {
                ""
            } else {
                " "
            }) + DimenUtil.getString(R.string.eye)
        }
        val ethnicity = when (detail.ethnicity.isSecret()) {
            true -> null
            false -> Translator.translateEthnicity(detail.ethnicity)
        }
        // The order in this list is the order shown in the row, and null parts are skipped without
        // leaving extra separators.
        info = ProfileRowModel(R.mipmap.ic_profile_detail_outside, listOfNotNull(height, bodyType, hairColor, eyeColor, ethnicity).joinToString(transform = { it }))
    }

    override fun getInfo(): ProfileRowModel {
        return info
    }
}
