/*
 * Keeps one folder per key in the app cache folder, with one encrypted file per id named by the
 * id's MD5 hex. save turns a value into text (strings as they are, anything else as Gson JSON),
 * encrypts it with this install's key and IV and overwrites the file. load and loadList read the
 * file back, decrypt it and parse it, and return null when it is absent. A read that fails deletes
 * its entry, so a corrupt file costs one miss. Callers must pass the same key, id and class to
 * save and load.
 */
package com.ixbeno.utils

import com.google.gson.Gson
import com.torririx.base.BaseApplication
import com.torririx.base.util.PrefsHolder
import com.ixbeno.network.AesCipher
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.reflect.Type
import java.security.MessageDigest
import java.util.UUID

// Stores encrypted cache entries in a folder named by the MD5 of the key.
object CacheFileStore {

    /**
     * Creates the folder when it is missing, so that the FileOutputStream in save has an existing
     * parent.
     */
    fun getCacheDir(key: String): File {
        val dir = File(BaseApplication.context.cacheDir.absoluteFile, md5(key))
        if (!dir.exists() || !dir.isDirectory) dir.mkdir()
        return dir
    }

    /**
     * The key a picture's url is stored under.
     */
    fun urlKey(url: String): String = md5(url) ?: url

    /**
     * Returns 32 lowercase hex characters, two for each of the 16 digest bytes; it returns null
     * only if the digest throws.
     */
    fun md5(originString: String): String? {
        var resultString: String? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            resultString = toHex(md.digest(originString.toByteArray()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultString
    }

    private fun toHex(bytes: ByteArray): String {
        val buf = StringBuffer()
        for (i in bytes.indices) {
            buf.append(byteToHex(bytes[i]))
        }
        return buf.toString()
    }

    private val HEX_DIGITS = arrayOf(
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "a", "b", "c", "d", "e", "f"
    )

    /**
     * Shifts the signed byte into 0..255 and then splits it into high and low nibbles: -1 becomes
     * 255, which gives "ff", and 10 gives "0a".
     */
    private fun byteToHex(b: Byte): String {
        var n = b.toInt()
        if (n < 0) n += 256
        val d1 = n / 16
        val d2 = n % 16
        return HEX_DIGITS[d1] + HEX_DIGITS[d2]
    }

    /**
     * A 32-character key taken from the whole dashless UUID, the same on every call after the
     * first.
     */
    fun getKey(): String {
        return secret("cache_key", 32)
    }

    /**
     * A 16-character IV, the first half of its own separate dashless UUID.
     */
    fun getIv(): String {
        return secret("cache_iv", 16)
    }

    /**
     * This install's own random key or IV, made on first use and kept in the app's private
     * preferences, so no other device's entries can be read with them.
     */
    @Synchronized
    private fun secret(name: String, length: Int): String = PrefsHolder.prefs.getString(name, null)
        ?: UUID.randomUUID().toString().replace("-", "").take(length)
            .also { PrefsHolder.prefs.edit().putString(name, it).apply() }

    fun remove(key: String, id: String) {
        val dir = getCacheDir(key)
        File(dir, "${md5(id) ?: UUID.randomUUID().toString()}").delete()
    }

    /**
     * Null values fall through to the Gson branch, and Gson writes them as the JSON text "null".
     */
    fun <T> save(key: String, id: String, value: T?) {
        try {
            val dir = getCacheDir(key)
            val file = File(dir, "${md5(id) ?: UUID.randomUUID().toString()}")

            // Strings are encrypted as they are, without JSON quoting, so load can parse them only
            // if the text is itself valid JSON.
            val bytes = when (value) {
                is String -> {
                    AesCipher(getKey(), getIv()).encrypt(value)
                }
                else -> {
                    AesCipher(getKey(), getIv())
                        .encrypt(Gson().toJson(value))
                }
            }
            // Truncates any older entry, so each id keeps only the latest value.
            FileOutputStream(file).use { fos ->
                fos.write(bytes)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when no file exists, and also when reading, decrypting or parsing fails.
     */
    fun <M> loadList(key: String, id: String, clazz: Class<M>): List<M>? {
        val dir = getCacheDir(key)
        val file = File(dir, "${md5(id) ?: UUID.randomUUID().toString()}")

        var list: List<M>? = null

        try {
            if (file.exists()) {
                // The buffer is sized from available() and filled by one read.
                val buffer = FileInputStream(file).use { ByteArray(it.available()).also { b -> it.read(b) } }

                // Gson cannot recover M from Class alone, so this builds the type List<clazz> for
                // it to parse into.
                val lt = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(clazz))
                list = Gson().fromJson(String(AesCipher(getKey(), getIv()).decrypt(buffer)), lt)
            }
        } catch (e: Exception) {
            // Deletes the unreadable file, so the next call returns null without failing again.
            if (file.exists()) {
                file.delete()
            }
            e.printStackTrace()
        }

        return list
    }

    /**
     * Parses the decrypted text straight into clazz, so it needs an entry written from a value of
     * that class.
     */
    fun <M> load(key: String, id: String, clazz: Class<M>): M? {
        val dir = getCacheDir(key)
        val file = File(dir, "${md5(id) ?: UUID.randomUUID().toString()}")

        var content: M? = null

        try {
            if (file.exists()) {
                val buffer = FileInputStream(file).use { ByteArray(it.available()).also { b -> it.read(b) } }

                content = Gson().fromJson(String(AesCipher(getKey(), getIv()).decrypt(buffer)), clazz)
            }
        } catch (e: Exception) {
            // Deletes the unreadable entry by way of remove, which computes the same file name
            // from key and id.
            remove(key, id)
            e.printStackTrace()
        }

        return content
    }

}
