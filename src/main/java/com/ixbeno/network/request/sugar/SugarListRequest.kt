package com.ixbeno.network.request.sugar

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Sugar
import com.ixbeno.utils.JsonCache
import io.reactivex.Observable

/**
 * The sugars the app offers. Each answer is kept, so screens can use the last list at once.
 */
object SugarListRequest {

    private class SugarList(val list_infos: List<Sugar> = emptyList())

    private class GetSugarInfo : RequestModel<SugarList>() {
        override val api_name: String = "get_sugar_info"

        override fun response() = SugarList::class.java
    }

    private val cache = JsonCache(Sugar::class.java.simpleName, "get_sugar_info")

    fun request(): Observable<List<Sugar>> = GetSugarInfo().request(true)
        .map { it.list_infos }
        .doOnNext { cache.save(it) }

    fun cachedList(): List<Sugar> = cache.loadList(Sugar::class.java) ?: emptyList()
}
