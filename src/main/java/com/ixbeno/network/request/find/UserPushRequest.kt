/*
 * Loads several "find someone" user lists, one per category code, and returns them as pairs of
 * code and users. buildRequests picks the codes from the current user's isDaddy flag and is shared
 * by both paths. getCachedList reads each category's encrypted cache file, keeps lists with more
 * than one user and shuffles them. requestList sends every category request at once, caches each
 * parsed list as JSON and emits a growing list of pairs as responses arrive. Both paths return
 * nothing when no user is logged in.
 */
package com.ixbeno.network.request.find

import com.google.gson.Gson
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.catchError
import com.ixbeno.UserService
import com.ixbeno.content.ListResponse
import com.ixbeno.content.request.GetFindSomeoneList
import com.ixbeno.content.response.PushUser
import com.ixbeno.gson
import com.ixbeno.network.AesCipher
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.requestList
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.ParameterizedTypeImpl
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.util.UUID

class UserPushRequest : RequestListApi<Pair<String, List<PushUser>>> {
    override fun getCachedList(): List<Pair<String, List<PushUser>>> {
        // With no logged-in user, no cache files are read and the result is an empty list.
        return UserService.currentUser()?.let {
            buildRequests()
                .map { entry ->
                    // Each cached list is stored encrypted on disk
                    val cache = entry.value.cache
                    val store = CacheFileStore
                    var users: List<PushUser>? = null
                    val dir = store.getCacheDir(cache.dirName)
                    // A null md5 falls back to a random name, so that category simply has no
                    // cached file.
                    val fileName = store.md5(cache.key) ?: UUID.randomUUID().toString()
                    val file = File(dir, fileName)
                    try {
                        if (file.exists()) {
                            // use closes the stream even when decryption or parsing throws.
                            FileInputStream(file).use { stream ->
                            val bytes = ByteArray(stream.available())
                            stream.read(bytes)
                            val type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(PushUser::class.java))
                            val parser = Gson()
                            val decrypted = AesCipher(store.getKey(), store.getIv()).decrypt(bytes)
                            users = parser.fromJson<List<PushUser>>(String(decrypted, Charsets.UTF_8), type)
                            }
                        }
                    } catch (e: Exception) {
                        // A failed read deletes the file and leaves users null, so the filter
                        // below drops that category.
                        if (file.exists()) {
                            file.delete()
                        }
                        e.printStackTrace()
                    }
                    entry.key to users
                }
                .filter {
                    (it.second?.size ?: 0) > 1
                }
                .map {
                    // The !! cannot throw, because null lists count as size 0 and were filtered
                    // out. For example, lists of sizes null, 1 and 3 leave only the size-3
                    // category.
                    it.first to it.second!!
                }
                .shuffled()
        } ?: emptyList()
    }

    fun buildRequests(): Map<String, GetFindSomeoneList> {
        return when {
            // isDaddy true gives codes 2, 4, 1, 3; false or no user gives 7, 6, 5. associate keeps
            // this order, one request per code.
            UserService.currentUser()?.isDaddy == true -> listOf("2", "4", "1", "3")
            else -> listOf("7", "6", "5")
        }.associate {
            it to GetFindSomeoneList(it)
        }
    }

    override fun requestList(pullDirection: Boolean?): Observable<List<Pair<String, List<PushUser>>>> {
        return UserService.currentUser()?.let {
            buildRequests()
                .map { entry ->
                    entry.value
                        .requestList(::parseUsers)
                        .doOnNext {
                            // Saves the parsed list as a JSON string, the same List<PushUser>
                            // shape that getCachedList parses after decrypting.
                            entry.value.cache.save(gson.toJson(it))
                        }
                        .applySchedulers()
                        .catchError(false)
                        .map { users ->
                            entry.key to users
                        }
                }
                .let {
                    // merge subscribes to all category requests together. scan first emits the
                    // empty seed, then the running total after each response. With three
                    // categories the emissions are [], [a], [a, b], [a, b, c], in arrival order.
                    Observable.merge(it)
                        .scan(emptyList<Pair<String, List<PushUser>>>()) { t1, t2 ->
                            t1 + t2
                        }
                }
        } ?: Observable.empty()
    }

    fun parseUsers(content: String): List<PushUser> {
        val response = gson.fromJson<ListResponse<PushUser>>(
            content,
            ParameterizedTypeImpl(ListResponse::class.java, arrayOf<Type>(PushUser::class.java))
        )
        // Any code other than "200" becomes an ApiThrowable, which errors that category's request.
        if (response.code != "200") throw ApiThrowable(response.code)
        return response.data
    }
}
