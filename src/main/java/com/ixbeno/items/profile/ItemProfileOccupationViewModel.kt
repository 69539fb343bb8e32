/*
 * Builds the occupation row of a profile from the occupation text and either an income label or a
 * translated education. The parts are joined with ", " into one ProfileRowModel built once in
 * init.
 */
package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserProfile
import com.ixbeno.utils.Translator
import com.ixbeno.utils.extensions.isSecret

class ItemProfileOccupationViewModel(user: UserProfile) : BaseProfileViewModel() {
    private val info: ProfileRowModel

    init {
        val occupation = if (user.occupation.isSecret())
            null
        else
            user.occupation

        // For isDaddy users only net assets are used, even when that gives null; education is used
        // only for everyone else.
        val incomeOrEducation = when {
            user.isDaddy -> when {
                user.net_assets.isSecret() -> null
                else -> {
                    val incomes = arrayOf("$50K+", "$100K+", "$200K+", "$350K+", "$500K+", "$1M+")
                    // The position in this list selects the localized label, so income_arr must
                    // keep the same order; e.g. "$200K+" gives index 2, and an unlisted value
                    // gives -1 and no income text.
                    val index = incomes.indexOf(user.net_assets)

                    if (index >= 0) {
                        DimenUtil.getString(R.string.annual_income_) + " " + DimenUtil.getStringArray(R.array.income_arr)[index]
                    } else {
                        null
                    }
                }
            }
            user.education.isSecret() -> null
            else -> Translator.translateEducation(user.education)
        }

        // Null parts are dropped, so the text is empty when both parts are missing.
        info = ProfileRowModel(R.mipmap.ic_profile_detail_occupation, listOfNotNull(occupation, incomeOrEducation).joinToString(transform = { it }))
    }

    override fun getInfo(): ProfileRowModel {
        return info
    }
}
