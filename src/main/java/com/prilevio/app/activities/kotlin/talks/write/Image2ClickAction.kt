/*
 * Handles a tap on the third image slot by asking WriteAnswerActivity to select an image for index
 * 2.
 */
package com.prilevio.app.activities.kotlin.talks.write

internal class Image2ClickAction(private val owner: Image2Binding)
    : (Unit) -> Unit {

    override fun invoke(bindTo: Unit) {
        onImage2Clicked(bindTo)
    }

    fun onImage2Clicked(it: Unit) {
        WriteAnswerActivity.selectImage(owner.owner.activity, 2)
    }
}
