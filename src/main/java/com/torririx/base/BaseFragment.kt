package com.torririx.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Inflates [layoutId], then runs [initView] and [initBinding] on the new view. What is added to
 * [disposables] is disposed with the view.
 */
abstract class BaseFragment<VM, S> : Fragment() {

    abstract val viewModel: VM

    abstract val layoutId: Int

    val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initBinding(view)
    }

    open fun initView(layout: View) {
    }

    open fun initBinding(layout: View) {
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
