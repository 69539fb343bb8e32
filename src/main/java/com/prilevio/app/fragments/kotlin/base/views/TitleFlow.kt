package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Distinct for title.
 */
internal object TitleFlow : (g<String>) -> g<String> {
    /**
     * The output type matches the input, so this can be chained after TitleMapper's String stream.
     */
    override fun invoke(source: g<String>): g<String> = source.e()
}
