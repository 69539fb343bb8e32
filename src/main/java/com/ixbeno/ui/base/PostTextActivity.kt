package com.ixbeno.ui.base

import android.os.Bundle
import android.widget.EditText
import com.ixbeno.R
import com.torririx.base.util.ex.applySchedulers
import io.reactivex.Observable

/**
 * A screen where the user writes a text and sends it with [send]; it closes once the text is
 * stored, after [onSent].
 */
abstract class PostTextActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_post_text

    abstract fun send(text: String): Observable<*>

    open fun onSent() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val text = findViewById<EditText>(R.id.postText)
        findViewById<android.view.View>(R.id.postSend).setOnClickListener {
            val content = text.text.toString().trim()
            if (content.isEmpty()) return@setOnClickListener
            disposables.add(send(content).applySchedulers().subscribe {
                onSent()
                finish()
            })
        }
    }
}
