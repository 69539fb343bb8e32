package com.torririx.base.util.ex

import android.Manifest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tbruyelle.rxpermissions2.RxPermissions
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.LoadingEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Does the work on the io threads and hands the results to the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Shows the loading indicator while this runs.
 */
fun <T> Observable<T>.withLoading(): Observable<T> =
    doOnSubscribe { EventBus.post(LoadingEvent(true)) }
        .doFinally { EventBus.post(LoadingEvent(false)) }

/**
 * Ends the stream quietly on an error instead of passing it on. The error goes to [onError] if
 * one is given, else to the screen as an [ErrorEvent] when [showError] is set.
 */
fun <T> Observable<T>.catchError(showError: Boolean = true, onError: ((Throwable) -> Unit)? = null): Observable<T> =
    onErrorResumeNext { error: Throwable ->
        when {
            onError != null -> onError(error)
            showError -> EventBus.post(ErrorEvent(error.message ?: error.toString()))
        }
        Observable.empty<T>()
    }

/**
 * Ends the stream when [owner] is destroyed.
 */
fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): Observable<T> =
    takeUntil(Observable.create<Unit> { emitter ->
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            emitter.onNext(Unit)
        } else {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
            }
            owner.lifecycle.addObserver(observer)
            emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
        }
    })

/**
 * Lets each item through only when the app may use the camera and the pictures on the device.
 */
fun <T> Observable<T>.imagePermission(activity: FragmentActivity): Observable<T> =
    concatMap { item ->
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .filter { it }
            .map { item }
    }
