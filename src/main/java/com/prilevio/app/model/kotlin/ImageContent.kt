package com.prilevio.app.model.kotlin

// 图片Model
data class ImageContent(
    val image_id: String,
    val image_url: String
) : com.prilevio.app.model.BaseContent()
