/*
 * Base for screens: onCreate sets the layout, closes the screen when a signed-in user is required
 * but absent, wires an optional toolbar and refresh layout, then calls the subclass hooks. After
 * the hooks it subscribes to the RxBus for message dialogs, exit requests and loading dialog show
 * and hide requests. Every subscription goes into one CompositeDisposable that onDestroy disposes.
 * The resumed flag kept by onResume and onPause gates message dialogs and loading shows.
 */
package com.prilevio.app.activities.kotlin

import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import com.belnovia.AutoDisposer
import com.belnovia.ListItem
import com.belnovia.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v7.widget.RxToolbar
import com.prilevio.app.R
import com.prilevio.app.bus.events.DismissEvent
import com.prilevio.app.bus.events.ExitEvent
import com.prilevio.app.bus.events.HideMessageEvent
import com.prilevio.app.bus.events.LoadingShowEvent
import com.prilevio.app.bus.events.ShowMessageEvent
import com.prilevio.app.dialogs.kotlin.AlertDialogs
import com.prilevio.app.utils.ActivityResultDispatcher
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * V is the state holder type over items of type M; subclasses must supply layoutId and may
 * override the hooks, which do nothing here.
 */
abstract class BaseActivity<V : ViewModel<M>, M : ListItem> : AppCompatActivity() {

    // Under its own JVM name: the platform's Activity has a hidden isResumed() of its own.
    @get:JvmName("isScreenResumed")
    val isResumed: Boolean
        get() = resumed

    /**
     * Screens open to signed-out users override this with false; it is read only once, in
     * onCreate.
     */
    open val isRequiresLogin = true

    /**
     * Lazy, so the first subscription or onDestroy creates it.
     */
    val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Created on first use; onDestroy reads isShowing, so it builds the dialog even if no loading
     * event ever arrived.
     */
    val loadingDialog: MaterialDialog by lazy {
        UserSession.createLoadingDialog(this, R.string.loading)
    }
    /**
     * Map from view id to found view, created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null

    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * The screen's state holder, under either name its screens give it.
     */
    open val viewModel: V? = null

    open val presenter: V? = null

    /**
     * Set in [onResume] and cleared in [onPause].
     */
    private var resumed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the hooks run so their view lookups can resolve.
        setContentView(layoutId)
        // Screens that need a signed-in user close when there is none
        if (isRequiresLogin && UserSession.currentUser() == null) {
            finish()
            // Returning skips the toolbar, hooks and bus subscriptions, so hooks can rely on a
            // current user whenever login is required.
            return
        }
        val toolbar = findViewById<Toolbar>(com.ixbeno.R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
            // Clicks on the up arrow close the screen rather than navigating to a parent.
            val d = RxToolbar.navigationClicks(toolbar)
                    .map(VoidToUnit)
                    .subscribe { v -> finish() }
            AutoDisposer.addTo(d, disposables)
        }
        val refreshLayout = findViewById<SwipeRefreshLayout>(com.ixbeno.R.id.refreshLayout)
        refreshLayout?.setColorSchemeColors(UserSession.color(R.color.c1))
        // The hooks run in this order, after the toolbar is set up and before the bus
        // subscriptions below.
        initialize(savedInstanceState)
        initView(savedInstanceState)
        initBinding()
        initListeners()
        // The throttle runs before the resume filter: a message at 0 s passes the throttle and is
        // dropped if the screen is paused, and one at 1 s is then dropped by the throttle even if
        // the screen has resumed.
        var d = Observable.merge(
                RxBus.observe(HideMessageEvent::class.java).map(HideMessageMapper),
                RxBus.observe(ShowMessageEvent::class.java).map(ShowMessageMapper))
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { isResumed }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { pair -> AlertDialogs.show(this@BaseActivity, pair.second, pair.first) }
        AutoDisposer.addTo(d, disposables)
        // Every screen closes on an ExitEvent (the log-in screen is of the other generation).
        d = RxBus.observe(ExitEvent::class.java)
                .take(1L)
                .subscribe { finish() }
        AutoDisposer.addTo(d, disposables)
        // Only the show requests depend on the screen being in front; hiding always goes through
        d = Observable.merge(
                RxBus.observe(LoadingShowEvent::class.java).map(LoadingShowMapper).filter { isResumed },
                RxBus.observe(DismissEvent::class.java).map(DismissMapper))
                .subscribe { show ->
                    if (show) {
                        // A true value comes only from a LoadingShowEvent that arrived while
                        // resumed.
                        loadingDialog.show()
                    } else if (loadingDialog.isShowing) {
                        // The isShowing check makes a DismissEvent with no dialog up do nothing.
                        loadingDialog.dismiss()
                    }
                }
        AutoDisposer.addTo(d, disposables)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, while the activity is still alive.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
        // Ends every bus and toolbar subscription so none calls finish() or touches the dialog
        // after destruction.
        disposables.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result also goes to the shared dispatcher, after the platform's own handling.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onRestart() {
        super.onRestart()
        // When a stopped screen returns and certifyFail() is true, it opens the unavailable-profile
        // screen. The screens that must not redirect (that one, profile and contact editing) are of
        // the other generation, never this class.
        if (UserSession.currentUser() != null
                        && UserSession.currentUser()!!.certifyFail()) {
            // Named by a string, so the class is resolved only at run time.
            startActivity(Intent().setClassName(this, "com.ixbeno.ui.unavailable.UnavailableActivity"))
        }
    }

    /**
     * A lookup that finds no view stores null, which reads as absent, so that id is searched again
     * on each call.
     */
    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view
    }

    /**
     * Empty here; a subclass overrides only the steps it needs.
     */
    open fun initialize(savedInstanceState: Bundle?) {}

    /**
     * The names that other screens give the two steps: views first, then their bindings.
     */
    open fun initView(savedInstanceState: Bundle?) {}

    open fun initBinding() {}

    open fun initListeners() {}

    /**
     * The Boolean is true for hide events and false for show events, and goes as the second
     * argument of AlertDialogs.show.
     */
    private object HideMessageMapper : io.reactivex.functions.Function<HideMessageEvent, Pair<String, Boolean>> {
        override fun apply(hideMessageEvent: HideMessageEvent): Pair<String, Boolean> {
            return Pair(hideMessageEvent.message, true)
        }
    }

    private object ShowMessageMapper : io.reactivex.functions.Function<ShowMessageEvent, Pair<String, Boolean>> {
        override fun apply(showMessageEvent: ShowMessageEvent): Pair<String, Boolean> {
            return Pair(showMessageEvent.message, false)
        }
    }

    /**
     * Dismissals map to false and shows to true, the flag the loading subscriber switches on.
     */
    private object DismissMapper : io.reactivex.functions.Function<DismissEvent, Boolean> {
        override fun apply(dismissEvent: DismissEvent): Boolean {
            return false
        }
    }

    private object LoadingShowMapper : io.reactivex.functions.Function<LoadingShowEvent, Boolean> {
        override fun apply(loadingShowEvent: LoadingShowEvent): Boolean {
            return true
        }
    }

}
