package com.ixbeno.items.profile

import com.ixbeno.content.response.UserDetail

/**
 * The user's greeting words, under their name.
 */
class ItemProfileDetailViewModel(detail: UserDetail) : ItemProfileNormalInfoViewModel() {

    private val model = ProfileTextModel(text = detail.greeting_words)

    override fun initModel(): ProfileTextModel = model
}
