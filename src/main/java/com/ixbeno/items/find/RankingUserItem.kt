package com.ixbeno.items.find

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * The row of one user on a ranking.
 */
class RankingUserItem(private val model: RankingUserModel) : BaseViewModel<RankingUserModel>() {

    override fun initModel() = model
}
