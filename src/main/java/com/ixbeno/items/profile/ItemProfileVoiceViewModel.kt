package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.UserDetail

/**
 * The row that plays the user's recorded greeting.
 */
class ItemProfileVoiceViewModel(detail: UserDetail) : BaseViewModel<ProfileVoiceModel>() {

    private val model = ProfileVoiceModel(detail.voice_url, detail.voice_length)

    override fun initModel(): ProfileVoiceModel = model
}
