package com.ixbeno.ui.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.ChangeAvatar
import com.ixbeno.utils.TakePhotoHelper
import com.torririx.base.util.GlideApp
import com.torririx.base.util.ex.withLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The edit screen's picture: the user's avatar; a tap picks a new one and saves it at once.
 * [isChanged] tells the edit screen that the account must be fetched again when it is left.
 */
class EditProfileImageFragment : Fragment(R.layout.fragment_edit_profile_image) {

    private var changed = false

    private val disposables = CompositeDisposable()

    fun isChanged(): Boolean = changed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val avatar = view.findViewById<ImageView>(R.id.editAvatar)
        show(avatar, UserService.currentUser()?.avatar ?: "")
        avatar.setOnClickListener {
            TakePhotoHelper(this).start(1, false) { paths ->
                val path = paths.firstOrNull() ?: return@start
                disposables.add(ChangeAvatar(path).request(true).observeOn(AndroidSchedulers.mainThread()).withLoading().subscribe {
                    changed = true
                    show(avatar, it.image_url)
                })
            }
        }
    }

    private fun show(view: ImageView, url: String) {
        if (url.isNotEmpty()) GlideApp.with(view).load(url).into(view)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
