package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.g

/**
 * Distinct for location.
 */
internal object LocationFlow : (g<String>) -> g<String> {
    /**
     * The body matches TitleFlow, but changing one does not affect the other.
     */
    override fun invoke(source: g<String>): g<String> = source.e()
}
