package com.ixbeno.content.request

import android.util.Base64
import com.ixbeno.content.RequestModel
import com.prilevio.app.model.ImageModel
import java.io.File

/**
 * Uploads the picture at [path] as the avatar; the file goes as Base64 text (empty when there is
 * no such file).
 */
class UploadAvatar(path: String) : RequestModel<ImageModel>() {

    val file: String = File(path).takeIf { it.isFile }?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } ?: ""

    override val api_name = "upload_avatar"

    override fun response(): Class<ImageModel> = ImageModel::class.java
}
