/*
 * Reads selectedCount from an ImagePreviewState, so the apply button can be bound to that count.
 */
package com.prilevio.picker

object CountSelector : (ImagePreviewState) -> Int {
    override fun invoke(p1: ImagePreviewState): Int {
        return p1.selectedCount
    }
}
