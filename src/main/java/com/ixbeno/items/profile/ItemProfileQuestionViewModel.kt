package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * One of the questions the user answers on their profile.
 */
class ItemProfileQuestionViewModel(private val question: ProfileQuestion) : BaseViewModel<ProfileQuestion>() {

    override fun initModel(): ProfileQuestion = question
}
