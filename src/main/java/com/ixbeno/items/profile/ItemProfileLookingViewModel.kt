/*
 * Builds the looking-for row by filling the localized template with the translated preference, or
 * with a default option from the string array when the preference is empty.
 */
package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.utils.Translator

class ItemProfileLookingViewModel(detail: UserDetail) : BaseLookingViewModel() {

    private val model: LookingModel

    init {
        // Falls back to the fourth "looking for" option when the user left it empty
        val looking = if (detail.looking_for.isNotEmpty()) {
            String.format(DimenUtil.getString(R.string.i_m_looking_for), Translator.translateLookingFor(detail.looking_for))
        } else {
            String.format(DimenUtil.getString(R.string.i_m_looking_for), DimenUtil.getStringArray(R.array.looking_for_arr)[3])
        }
        // The single sentence is capped at 23 characters plus an ellipsis, a longer limit than the
        // other profile rows use.
        model = LookingModel(listOfNotNull(looking).joinToString {
            if (it.length > 23) "${it.take(23)}..." else it
        })
    }

    override fun initModel(): LookingModel = model
}
