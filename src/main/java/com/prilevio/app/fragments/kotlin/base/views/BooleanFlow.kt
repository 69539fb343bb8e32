package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Distinct for boolean.
 */
internal object BooleanFlow : (g<Boolean>) -> g<Boolean> {
    /**
     * Typed for Boolean, which matches the state mappers in this package.
     */
    override fun invoke(source: g<Boolean>): g<Boolean> = source.e()
}
