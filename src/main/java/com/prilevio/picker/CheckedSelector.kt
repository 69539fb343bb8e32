/*
 * Reads the checked flag from an ImagePreviewState, so the preview screen can bind its checkbox to
 * that one value.
 */
package com.prilevio.picker

object CheckedSelector : (ImagePreviewState) -> Boolean {
    override fun invoke(p1: ImagePreviewState): Boolean {
        return p1.checked
    }
}
