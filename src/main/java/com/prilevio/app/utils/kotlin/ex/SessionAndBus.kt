package com.prilevio.app.utils.kotlin.ex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.annotation.StringRes
import com.prilevio.app.model.BaseContent
import com.prilevio.app.model.Success
import com.prilevio.app.model.User
import io.reactivex.Observable

/** The signed-in user, under the names this generation's screens read it by. */
val user: User? get() = currentUser()

val currentUser: User? get() = currentUser()

/** The bus's events of this type. */
fun <T> Class<T>.observe(): Observable<T> = RxBus.observe(this)

fun @receiver:StringRes Int.resString(): String = resString(this)

/** A `Success` answer went through when it says "1"; any other answer that arrived went through. */
@get:JvmName("succeeded")
val BaseContent.isSuccess: Boolean get() = ((this as? Success)?.success ?: "1") == "1"

fun BaseContent.isSuccess(): Boolean = isSuccess

/** Ends the stream when the activity is destroyed. */
fun <T> Observable<T>.bindToLifecycle(activity: Activity): Observable<T> = takeUntil(Observable.create<Unit> { emitter ->
    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) emitter.onNext(Unit)
        }
        override fun onActivityCreated(a: Activity, state: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
    }
    activity.application.registerActivityLifecycleCallbacks(callbacks)
    emitter.setCancellable { activity.application.unregisterActivityLifecycleCallbacks(callbacks) }
})
