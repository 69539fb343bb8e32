/*
 * Handles a tap on the second image slot by asking WriteAnswerActivity to select an image for
 * index 1.
 */
package com.prilevio.app.activities.kotlin.talks.write

internal class Image1ClickAction(private val owner: Image1Binding)
    : (Unit) -> Unit {

    override fun invoke(bindTo: Unit) {
        onImage1Clicked(bindTo)
    }

    fun onImage1Clicked(it: Unit) {
        WriteAnswerActivity.selectImage(owner.owner.activity, 1)
    }
}
