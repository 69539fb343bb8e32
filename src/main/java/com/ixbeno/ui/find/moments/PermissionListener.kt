package com.ixbeno.ui.find.moments

import androidx.fragment.app.Fragment
import com.ixbeno.R
import com.torririx.base.util.ToastEvent
import com.torririx.base.util.ex.EventBus
import io.reactivex.functions.Consumer

/**
 * Tells the user of [fragment] that posting needs the camera and pictures when they refuse them.
 */
class PermissionListener(private val fragment: Fragment) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) EventBus.post(ToastEvent(fragment.getString(R.string.permission_needed)))
    }
}
