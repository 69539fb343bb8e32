package com.prilevio.app.net

import android.util.Base64

/** The encoding of the answers the old screens keep in MomentCache (Base64 of the UTF-8 JSON). */
object Base64Codec {

    @JvmStatic
    fun encode(json: String): String = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String): String = String(Base64.decode(text, Base64.NO_WRAP), Charsets.UTF_8)
}
