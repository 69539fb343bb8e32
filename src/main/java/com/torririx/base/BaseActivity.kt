package com.torririx.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the screen's layout and hands the view set-up to [initView]; [store] holds what it shows.
 */
abstract class BaseActivity<VM : Store<S>?, S> : AppCompatActivity() {

    abstract val layoutId: Int

    abstract val store: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initView(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {
    }
}
