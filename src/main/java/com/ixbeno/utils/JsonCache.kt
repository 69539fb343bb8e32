package com.ixbeno.utils

/**
 * One encrypted JSON entry of CacheFileStore: file key in folder dirName.
 */
class JsonCache(val dirName: String, val key: String) {

    fun save(value: Any?) = CacheFileStore.save(dirName, key, value)

    fun write(value: Any?) = save(value)

    fun <M> load(clazz: Class<M>): M? = CacheFileStore.load(dirName, key, clazz)

    fun <M> loadList(clazz: Class<M>): List<M>? = CacheFileStore.loadList(dirName, key, clazz)

    fun clear() = CacheFileStore.remove(dirName, key)

    companion object {
        /** The signed-in user's saved list filter. */
        fun forUser(userId: String?) = JsonCache("SudyFilterModel", userId ?: "")
    }
}
