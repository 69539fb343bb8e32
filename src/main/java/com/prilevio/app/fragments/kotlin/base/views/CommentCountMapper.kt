package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide comment count stream.
 */
internal object CommentCountMapper : (ItemMomentsModel) -> Int {
    /**
     * Returns the stored count, which the code never checks against comments.size.
     */
    override fun invoke(model: ItemMomentsModel): Int {
        return model.commentCount
    }
}
