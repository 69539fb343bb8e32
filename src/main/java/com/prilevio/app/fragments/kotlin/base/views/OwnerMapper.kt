/*
 * Reports whether a model belongs to the signed-in user by comparing the session user id with the
 * model's.
 */
package com.prilevio.app.fragments.kotlin.base.views

import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * Maps model to ownership state.
 */
internal object OwnerMapper : (ItemMomentsModel) -> Boolean {
    override fun invoke(model: ItemMomentsModel): Boolean {
        val currentId = UserSession.currentUser()?.user_id ?: ""
        return currentId == model.userId
    }
}
