/*
 * Shows the user's languages as one profile row next to the nation icon.
 */
package com.ixbeno.items.profile

import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.utils.Translator

class ItemProfileLanguageViewModel(detail: UserDetail) : BaseProfileViewModel() {

    private val model: ProfileRowModel

    init {
        // The comma-separated list is translated item by item; entries that can't be translated or
        // come out empty are dropped, and long names are cut at 11 characters.
        val text = detail.language.split(",").mapNotNull { Translator.translateLanguage(it) }.filter { it.isNotEmpty() }.joinToString {
            if (it.length > 11) "${it.take(11)}..." else it
        }
        model = ProfileRowModel(R.mipmap.ic_profile_detail_nation, text)
    }

    override fun initModel(): ProfileRowModel = model
}
