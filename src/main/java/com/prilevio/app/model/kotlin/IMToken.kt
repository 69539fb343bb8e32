/*
 * Response content that carries a single im_token string.
 */
package com.prilevio.app.model.kotlin

data class IMToken(
    val im_token: String
) : com.prilevio.app.model.BaseContent()
