package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Distinct for count.
 */
internal object CountFlow : (g<Int>) -> g<Int> {
    /**
     * Typed for Int, which matches what LikeCountMapper and CommentCountMapper return.
     */
    override fun invoke(source: g<Int>): g<Int> = source.e()
}
