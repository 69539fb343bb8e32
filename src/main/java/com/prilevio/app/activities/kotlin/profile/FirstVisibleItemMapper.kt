/*
 * Returns the adapter position of the topmost visible row, or RecyclerView.NO_POSITION (-1) when
 * none is shown.
 */
package com.prilevio.app.activities.kotlin.profile

import android.support.v7.widget.LinearLayoutManager

internal object FirstVisibleItemMapper: (LinearLayoutManager) -> Int {
    override fun invoke(it: LinearLayoutManager): Int = it.findFirstVisibleItemPosition()
}
