package com.prilevio.picker

import android.content.Context
import android.provider.MediaStore
import java.util.Collections

/** A folder of pictures on the device; the first album holds every picture. */
class Album(val id: String, val name: String, val cover: String, val images: List<String>)

/** The same cache under the name that the picker screen clears it by. */
typealias ImageCache = AlbumCache

/**
 * The albums that the picker read last, by id, so that the preview screen can page through one.
 */
object AlbumCache {

    private val images: MutableMap<String, List<String>> = Collections.synchronizedMap(HashMap())

    fun imagesByAlbum(): Map<String, List<String>> = images

    fun entries(): MutableSet<MutableMap.MutableEntry<String, List<String>>> = images.entries

    /**
     * Reads the device's pictures from MediaStore, newest first, grouped by their folder.
     */
    @Suppress("DEPRECATION")
    fun load(context: Context): List<Album> {
        val all = ArrayList<String>()
        val buckets = LinkedHashMap<String, Pair<String, ArrayList<String>>>()
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                all.add(path)
                buckets.getOrPut(cursor.getString(1) ?: "") { Pair(cursor.getString(2) ?: "", ArrayList()) }.second.add(path)
            }
        }
        val albums = ArrayList<Album>()
        albums.add(Album("", context.getString(R.string.picker_all_images), all.firstOrNull() ?: "", all))
        for ((id, bucket) in buckets) {
            albums.add(Album(id, bucket.first, bucket.second.first(), bucket.second))
        }
        images.clear()
        albums.forEach { images[it.id] = it.images }
        return albums
    }
}
