package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.recyclerviewmodel.k

/**
 * Holds no state, so one shared object serves every binding.
 */
object RefreshingSelector: (k) -> Boolean {
    override fun invoke(p0: k): Boolean {
        return p0.a()
    }
}
