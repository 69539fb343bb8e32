/*
 * Builds a paged user-list request whose search filters come from a filter model stored encrypted
 * in a per-user cache file. The init block reads that file, decrypts it with the store's key and
 * IV, parses it with Gson and copies its fields into eight string properties, falling back to a
 * default SudyFilterModel. initFilter repeats the same load later and also refreshes type.
 * lastMark picks the paging cursor from the last item and, for type_filter "1", rewrites
 * order_type, so the next page's ordering depends on the item last seen.
 */
package com.ixbeno.content.request

import com.google.gson.Gson
import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.other.SudyFilterModel
import com.ixbeno.content.response.UserInfo
import com.ixbeno.network.AesCipher
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.JsonCache
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.location.AppDefaults
import java.io.File
import java.io.FileInputStream
import java.util.UUID

/**
 * Defaults are read when each instance is built; type becomes "" when there is no current user.
 */
data class GetUsers(
    var order_type :String,
    val type_filter: String ,
    var type: String = UserService.currentUser()?.type?:"",
    val longitude :String = AppDefaults.longitude,
    val latitude:String = AppDefaults.latitude,
    val gender_wanted:String = UserService.genderWanted(),
    val limit: String = "20"
): ListRequestModel<UserInfo>()  {
    override val api_name: String = "user_info_list${PolicyConfig.localeSuffix}"
    /**
     * Evaluated once at construction, so later changes to order_type or type made by lastMark or
     * initFilter do not alter the key.
     */
    override val key: String = "${api_name}_${user_id}_${type_filter}_${order_type}_${type}"

    /**
     * These have no initial values, so every path through init must assign all eight.
     */
    var wanted_country:String
    var wanted_state:String
    var wanted_city:String
    var max_age :String
    var min_age :String
    var last_online :String
    var user_with_contact_info :String
    var distance :String
    companion object{
        /**
         * The three factories differ only in type_filter ("1", "6", "5"); passing true orders by
         * "time", false by "nearby".
         */
        fun nearby(time:Boolean) : GetUsers{
            return GetUsers(
                order_type = if(time) "time" else "nearby",
                type_filter = "1"
            )
        }
        fun premium(time: Boolean) : GetUsers{
            return GetUsers(
                order_type = if(time) "time" else "nearby",
                type_filter = "6"
            )
        }
        fun verify(time: Boolean) : GetUsers{
            return GetUsers(
                order_type = if(time) "time" else "nearby",
                type_filter = "5"
            )
        }
    }
    init {
        // Load the user's saved filter from its encrypted cache file
        val cacheKey = JsonCache.forUser(UserService.currentUser()?.user_id)
        val store = CacheFileStore
        val dirName = cacheKey.dirName
        val fileName = cacheKey.key
        val dir = store.getCacheDir(dirName)
        // If md5 returns null, a fresh random UUID name is used instead.
        val file = File(dir, "${store.md5(fileName) ?: UUID.randomUUID().toString()}")
        var savedModel: SudyFilterModel? = null
        try {
            if (file.exists()) {
                FileInputStream(file).use { stream ->
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                val json = String(AesCipher(store.getKey(), store.getIv()).decrypt(bytes), Charsets.UTF_8)
                savedModel = Gson().fromJson(json, SudyFilterModel::class.java)
                }
            }
        } catch (e: Exception) {
            // Any failure while reading, decrypting or parsing deletes the cache entry, and the
            // defaults below then apply.
            store.remove(dirName, fileName)
            e.printStackTrace()
        }
        // savedModel stays null when the file is absent or loading failed.
        val filterModel = savedModel ?: SudyFilterModel()
        wanted_country = filterModel.country
        wanted_state= filterModel.state
        wanted_city = filterModel.city
        // The numeric age and distance values are sent as their toString forms.
        max_age = filterModel.maxAge.toString()
        min_age = filterModel.minAge.toString()
        last_online = filterModel.online
        user_with_contact_info = filterModel.contact
        distance = filterModel.distance.toString()
    }
    /**
     * This repeats the init load so that an existing instance picks up a filter saved after
     * construction, and it also re-reads type from the current user.
     */
    fun initFilter(){
        // Load the user's saved filter from its encrypted cache file
        val cacheKey = JsonCache.forUser(UserService.currentUser()?.user_id)
        val store = CacheFileStore
        val dirName = cacheKey.dirName
        val fileName = cacheKey.key
        val dir = store.getCacheDir(dirName)
        val file = File(dir, "${store.md5(fileName) ?: UUID.randomUUID().toString()}")
        var savedModel: SudyFilterModel? = null
        try {
            if (file.exists()) {
                FileInputStream(file).use { stream ->
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                val json = String(AesCipher(store.getKey(), store.getIv()).decrypt(bytes), Charsets.UTF_8)
                savedModel = Gson().fromJson(json, SudyFilterModel::class.java)
                }
            }
        } catch (e: Exception) {
            store.remove(dirName, fileName)
            e.printStackTrace()
        }
        val filterModel = savedModel ?: SudyFilterModel()
        wanted_country = filterModel.country
        wanted_state= filterModel.state
        wanted_city = filterModel.city
        max_age = filterModel.maxAge.toString()
        min_age = filterModel.minAge.toString()
        user_with_contact_info = filterModel.contact
        distance = filterModel.distance.toString()
        last_online = filterModel.online
        type = UserService.currentUser()?.type?:""
    }

    override fun responseItem(): Class<UserInfo> {
       return UserInfo::class.java
    }

    /**
     * For type_filter "1", an item with nearby "1000000" switches order_type to "time" and returns
     * its last_login_time, or "1000000" if that is null. An item with nearby "350" keeps "nearby"
     * and returns "350".
     */
    override fun lastMark(data: UserInfo): String? {
        return when(type_filter){
            "1"->{
                // These nearby values carry no distance, so page by login time instead
                if ("999999999" == data.nearby || "1000000" ==data.nearby ){
                    order_type ="time"
                    data.last_login_time?:data.nearby
                }else{
                    order_type ="nearby"
                    // A nearby of "0" is replaced by "1" as the cursor.
                    if(data.nearby != "0")
                        data.nearby
                            else "1"
                }
            }
            "5","6"->{
                // For "5" and "6", order_type is only read here, never changed.
                if(order_type =="time")data.last_login_time
                else data.nearby
            }
            else->{
                // Any other filter yields no cursor.
                null
            }
        }
    }
}
