package com.ixbeno.content.request

import android.util.Base64
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.ImageModel
import java.io.File

/**
 * Makes the picture at [path] the signed-in user's avatar; the file goes as Base64 text.
 */
class ChangeAvatar(path: String) : RequestModel<ImageModel>() {

    val file: String = File(path).takeIf { it.isFile }?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } ?: ""

    override val api_name: String
        get() = "change_avatar"

    override fun response(): Class<ImageModel> = ImageModel::class.java
}
