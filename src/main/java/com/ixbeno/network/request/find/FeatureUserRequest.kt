/*
 * Supplies featured users either from an encrypted cache file or from the network, and both paths
 * end the list with an entry built from the currently logged-in user. getCachedList finds the
 * cache file by hashing the cache key, then decrypts it with CacheFileStore's key and IV and
 * parses the JSON. requestList asks requestModel for the list, waiting first if PolicyConfig has
 * not loaded yet. It saves the server list to requestModel.cache and only then appends the current
 * user. parseUsers is the parser both request paths pass in.
 */
package com.ixbeno.network.request.find

import com.google.gson.Gson
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.catchError
import com.ixbeno.UserService
import com.ixbeno.content.ListResponse
import com.ixbeno.content.request.GetFeatureUsers
import com.ixbeno.content.response.FeatureUser
import com.ixbeno.gson
import com.ixbeno.network.AesCipher
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.requestList
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.ParameterizedTypeImpl
import com.ixbeno.utils.PolicyConfig
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.util.UUID

class FeatureUserRequest : RequestListApi<FeatureUser> {
    val requestModel = GetFeatureUsers()

    override fun getCachedList(): List<FeatureUser> {
        // The cached list is stored encrypted on disk
        val cache = requestModel.cache
        val store = CacheFileStore
        val dir = store.getCacheDir(cache.dirName)
        // If md5 returns null, a random UUID is used as the name instead of failing, so the lookup
        // simply finds no file.
        val fileName = store.md5(cache.key) ?: UUID.randomUUID().toString()
        val file = File(dir, fileName)
        var users: List<FeatureUser>? = null
        try {
            if (file.exists()) {
                val stream = FileInputStream(file)
                try {
                // The buffer is sized from available() and filled with one read call before
                // decryption.
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                val type = ParameterizedTypeImpl(List::class.java, FeatureUser::class.java)
                val parser = Gson()
                val decrypted = AesCipher(store.getKey(), store.getIv()).decrypt(bytes)
                users = parser.fromJson<List<FeatureUser>>(String(decrypted, Charsets.UTF_8), type)
                } finally {
                    stream.close()
                }
            }
        } catch (e: Exception) {
            // Any failure while reading, decrypting or parsing deletes the cache file, so the same
            // bad file is not read again. The method then returns only the current-user entry.
            if (file.exists()) {
                file.delete()
            }
            e.printStackTrace()
        }
        // For example, a cached list of 3 users yields 4 entries, with the current user last. With
        // nobody logged in, the appended entry has empty id, avatar and name.
        return (users ?: emptyList()) + listOf(
            FeatureUser(
                UserService.currentUser()?.user_id ?: "",
                UserService.currentUser()?.avatar ?: "",
                UserService.currentUser()?.realname ?: ""
            )
        )
    }

    override fun requestList(pullDirection: Boolean?): Observable<List<FeatureUser>> {
        return when {
            // If the policy is already loaded the request goes out at once; otherwise it is
            // deferred to each emission of whenLoaded.
            PolicyConfig.isLoaded -> requestModel.requestList(::parseUsers)
            // Wait for the policy to be loaded before requesting
            else -> PolicyConfig.whenLoaded()
                .flatMap {
                    requestModel.requestList(::parseUsers)
                }
        }.applySchedulers()
            .catchError(false)
            .doOnNext {
                // The cache is written before the current-user entry is appended, so the stored
                // list holds only server users; getCachedList adds its own entry.
                requestModel.cache.save(it)
            }
            .map {
                it + FeatureUser(
                    UserService.currentUser()?.user_id ?: "",
                    UserService.currentUser()?.avatar ?: "",
                    UserService.currentUser()?.realname ?: ""
                )
            }
    }

    private fun parseUsers(content: String): List<FeatureUser> {
        val response = gson.fromJson<ListResponse<FeatureUser>>(
            content,
            ParameterizedTypeImpl(ListResponse::class.java, requestModel.responseItem())
        )
        // Any code other than "200" becomes an ApiThrowable carrying that code, which errors the
        // request stream.
        if (response.code != "200") throw ApiThrowable(response.code)
        return response.data
    }
}
