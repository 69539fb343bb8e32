package com.ixbeno.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * A fragment without a view model: inflates [layoutId], then sets its views up in [initView],
 * which runs [initLayout] on the new view. What is added to [disposables] is disposed with the
 * view.
 */
abstract class AppFragment : Fragment() {

    abstract val layoutId: Int

    val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    open fun initView(layout: View) {
        layout.initLayout()
    }

    open fun View.initLayout() {
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
