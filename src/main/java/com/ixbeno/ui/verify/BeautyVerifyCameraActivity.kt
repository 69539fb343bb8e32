package com.ixbeno.ui.verify

import android.content.Intent
import android.os.Bundle
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.request.SubmitBeautyVerify
import com.ixbeno.content.request.UploadAvatar
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.PostVerify
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers
import com.zhihu.matisse.Matisse

/**
 * Takes the user's verification photo: the user picks it, it is uploaded and sent for review.
 */
class BeautyVerifyCameraActivity : EmptyActivity() {

    override val layoutId = R.layout.item_empty

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.let { Matisse.obtainPathResult(it).firstOrNull() }
        if (resultCode != RESULT_OK || path == null) {
            finish()
            return
        }
        disposables.add(UploadAvatar(path).request(true)
            .flatMap { SubmitBeautyVerify(it.image_id ?: "").request(true) }
            .applySchedulers()
            .doFinally { finish() }
            .subscribe {
                UserService.refreshUser()
                EventBus.post(PostVerify)
            })
    }
}
