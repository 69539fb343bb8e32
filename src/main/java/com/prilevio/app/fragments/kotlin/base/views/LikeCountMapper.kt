package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide like count stream.
 */
internal object LikeCountMapper : (ItemMomentsModel) -> Int {
    /**
     * The like count is passed through with no clamping of negative values.
     */
    override fun invoke(model: ItemMomentsModel): Int {
        return model.likeCount
    }
}
