/*
 * Shows a popup offering a photo or camera choice for an avatar and publishes the choice as an
 * integer that callers obtain from dimBackground(). PublishSubject does not replay values, so only
 * subscribers attached before a tap receive it. Picking an option leaves the popup open; only the
 * close icon dismisses it.
 */
package com.ixbeno.dialog

import android.widget.ImageView
import android.widget.TextView
import android.app.Activity
import com.ixbeno.R
import com.ixbeno.ViewIds
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RegisterAvatarPopup(activity: Activity) : BasePopWindow(activity, R.layout.pop_register_choose_avatar) {
    // Emits 1 when the photo option is chosen, 2 for the camera
    private val selectionSubject: Subject<Int> = PublishSubject.create<Int>().toSerialized()

    init {
        with(popupWindow.contentView) {
            findViewById<TextView>(ViewIds.photo).setOnClickListener {
                selectionSubject.onNext(1)
            }
            findViewById<TextView>(ViewIds.camera).setOnClickListener {
                selectionSubject.onNext(2)
            }
            findViewById<ImageView>(ViewIds.close).setOnClickListener {
                popupWindow.dismiss()
            }
        }
    }

    fun dimBackground(): Subject<Int> {
        return selectionSubject
    }

    companion object
}
