package com.ixbeno.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.LoadingEvent
import com.torririx.base.util.ToastEvent
import com.torririx.base.util.ex.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The screens' base: sets [layoutId], then runs [initView] and [initBinding]. [viewModel] holds
 * what the screen shows; what is added to [disposables] is disposed with the screen. While the
 * screen is resumed it shows the app's error, toast and loading events.
 */
abstract class BaseActivity<VM, S> : AppCompatActivity() {

    abstract val layoutId: Int

    abstract val viewModel: VM

    val disposables = CompositeDisposable()

    /**
     * Whether the screen is in front (resumed), so that it may show messages at its top.
     */
    var isShowTopBar = false
        private set

    private val whileResumed = CompositeDisposable()

    private val loading = lazy {
        Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initView(savedInstanceState)
        initBinding()
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initBinding() {
    }

    fun loadingDialog(): Dialog = loading.value

    /**
     * Sees every touch of the screen before its views do.
     */
    open fun onTouch(event: MotionEvent) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        isShowTopBar = true
        val main = AndroidSchedulers.mainThread()
        whileResumed.addAll(
            EventBus.observe(ErrorEvent::class.java).observeOn(main).subscribe { toast(it.message) },
            EventBus.observe(ToastEvent::class.java).observeOn(main).subscribe { toast(it.message) },
            EventBus.observe(LoadingEvent::class.java).observeOn(main).subscribe {
                if (it.show) loading.value.show() else if (loading.isInitialized()) loading.value.dismiss()
            })
    }

    override fun onPause() {
        isShowTopBar = false
        whileResumed.clear()
        super.onPause()
    }

    override fun onDestroy() {
        if (loading.isInitialized()) loading.value.dismiss()
        disposables.dispose()
        super.onDestroy()
    }

    private fun toast(message: String) {
        if (message.isNotEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
