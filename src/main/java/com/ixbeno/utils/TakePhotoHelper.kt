package com.ixbeno.utils

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zhihu.matisse.Matisse

/**
 * Lets the user pick pictures for [host] through the system picker and hands on their paths.
 */
class TakePhotoHelper(private val host: Fragment) {

    /**
     * Picks up to [max] pictures ([multiple] allows more than one); [done] gets their paths.
     */
    fun start(max: Int, multiple: Boolean, done: (List<String>) -> Unit) {
        val picker = Picker()
        picker.done = { done(it.take(max)) }
        picker.multiple = multiple
        host.childFragmentManager.beginTransaction().add(picker, "take_photo").commitNow()
    }

    /**
     * A fragment without a view that starts the picker and gets its answer.
     */
    class Picker : Fragment() {
        var done: (List<String>) -> Unit = {}
        var multiple = false

        override fun onStart() {
            super.onStart()
            if (started) return
            started = true
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple), 1)
        }

        private var started = false

        @Suppress("DEPRECATION")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                done(Matisse.obtainPathResult(data)?.filterNotNull().orEmpty())
            }
        }
    }
}
