package com.prilevio.app.utils.kotlin

import com.ixbeno.UserService
import com.ixbeno.utils.JsonCache
import com.prilevio.app.model.kotlin.SudyFilterModel
import com.ixbeno.content.other.SudyFilterModel as SavedFilter

/**
 * The signed-in user's people filter, kept where the main generation's lists read it; its
 * contact and sort choices stay as they are.
 */
object FilterStore {

    private val cache get() = JsonCache.forUser(UserService.currentUser()?.user_id)

    private fun saved() = cache.load(SavedFilter::class.java) ?: SavedFilter()

    fun load(): SudyFilterModel = saved().run { SudyFilterModel(online, country, state, city, minAge, maxAge, distance) }

    fun save(model: SudyFilterModel) = cache.save(saved().copy(online = model.online, country = model.country,
            state = model.state, city = model.city, minAge = model.minAge, maxAge = model.maxAge, distance = model.distance))
}
