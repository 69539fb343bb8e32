/*
 * Handles a tap on the first image slot by asking WriteAnswerActivity to select an image for index
 * 0.
 */
package com.prilevio.app.activities.kotlin.talks.write

internal class Image0ClickAction(private val owner: Image0Binding)
    : (Unit) -> Unit {

    override fun invoke(bindTo: Unit) {
        onImage0Clicked(bindTo)
    }

    fun onImage0Clicked(it: Unit) {
        WriteAnswerActivity.selectImage(owner.owner.activity, 0)
    }
}
