/*
 * Request model with no fields of its own, named upload_image by appName.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel

class UploadImage : RequestModel() {

    override fun appName(): String = "upload_image"

}
