package com.ixbeno.network.request.account

import com.ixbeno.content.request.UploadAvatar
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.enums.CacheMode
import com.prilevio.app.model.ImageModel

/**
 * Uploads the picture at [path]; the answer gives the stored image's id and address.
 */
class AvatarUploadRequest(path: String) : BaseRequest<ImageModel>(UploadAvatar(path)) {
    override val error = CacheMode.silentErrorCode()
}
