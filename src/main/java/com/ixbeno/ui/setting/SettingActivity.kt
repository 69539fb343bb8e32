/*
 * Settings screen that shows or hides rows based on the user's email state, then routes each row's
 * clicks to navigation, clipboard, cache-clearing or logout actions. initView sets the starting
 * visibility from UserService. initBinding turns row clicks into handlers through bindEvent, binds
 * the CDN checkbox, and listens on EventBus for user-info or email-verified events. Every
 * subscription is added to disposables, and the cache-clearing work runs in lifecycleScope.
 */
package com.ixbeno.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.underline
import androidx.lifecycle.lifecycleScope
import com.belnovia.addTo
import com.afollestad.materialdialogs.MaterialDialog
import com.torririx.base.util.CacheUtil
import com.torririx.base.util.LoadingEvent
import com.torririx.base.util.ex.ClipboardUtil
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.bindEvent
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.dialog.createPositiveDialog
import com.ixbeno.faqUrl
import com.prilevio.app.activities.WebViewActivity
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.ui.register.LoginActivity
import com.ixbeno.ui.setting.about.AboutActivity
import com.ixbeno.ui.setting.account.MyAccountActivity
import com.prilevio.app.activities.EmailActivity
import com.prilevio.app.activities.kotlin.setting.EmailSubscriptionActivity as EmailSubscribeActivity
import com.prilevio.app.activities.NotificationsActivity
import com.prilevio.app.activities.BlockedUsersActivity
import com.ixbeno.utils.EmailVerifiedEvent
import com.ixbeno.utils.UserInfoUpdatedEvent
import com.ixbeno.utils.extensions.setChineseCdn
import com.ixbeno.utils.extensions.goToRate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ac_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity<ActivityState, ActivityController>() {
    override val layoutId: Int = R.layout.ac_setting
    override val viewModel = ActivityState()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportActionBar?.title = DimenUtil.getString(R.string.settings)
        toolbar.navigationIcon = DimenUtil.getDrawable(R.mipmap.ic_editprofile_back)
        // The account red dot starts hidden, and nothing in this class makes it visible again; the
        // event handler below only hides it.
        ac_setting_my_count_red_circle.visibility = View.GONE
        // The verify prompt appears only when the user has an email that is not yet verified.
        // Users with no email, or a verified one, never see it.
        if (!UserService.hasNoEmail() && !UserService.isEmailVerified()) {
            ac_setting_verify_email_layout.visibility = View.VISIBLE
            // Wraps the text already set from the layout in an underline span, so the wording
            // comes from the layout rather than from here.
            ac_setting_verify_email.text = buildSpannedString {
                underline {
                    append(ac_setting_verify_email.text)
                }
            }
        } else {
            ac_setting_verify_email_layout.visibility = View.GONE
        }
        // Uses the same hasNoEmail check as the verify prompt, so a user without an email sees
        // neither the email subscription row nor the verify row.
        ac_setting_email_layout.visibility = if (UserService.hasNoEmail()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The accelerated row is hidden unconditionally, but its checkbox is still bound to
        // setChineseCdn in initBinding.
        acceleratedLayout.visibility = View.GONE
        acceleratedLayoutLine.visibility = View.GONE
    }

    override fun initBinding() {
        viewModel.bindEvent(disposables) {
            // The first argument turns each view into its click Observable, and each following
            // pair maps a view to the action run on its clicks.
            add({ it.clicks() },
                    ac_setting_verify_email to {
                        startActivity<EmailActivity>()
                    },
                    ac_setting_message_layout to {
                        startActivity<NotificationsActivity>()
                    },
                    ac_setting_email to {
                        startActivity<EmailSubscribeActivity>()
                    },
                    ac_setting_block_user to {
                        startActivity<BlockedUsersActivity>()
                    },
                    ac_setting_my_count to {
                        startActivity<MyAccountActivity>()
                    },
                    ac_setting_my_failed_payment to {},
                    ac_setting_sid to {
                        val user = UserService.stateInfo
                        // When stateInfo or user_sid is null, apply is skipped and nothing is
                        // copied. The copy is labelled "sid".
                        user?.user_sid?.apply {
                            ClipboardUtil.copy(this, "sid")
                        }
                        // addTo ties the dialog subscription to the screen's lifetime; the
                        // dialog shows even when there is no sid to copy.
                        createPositiveDialog(R.string.tips, DimenUtil.getString(R.string.copy_sid_to)).subscribe() addTo disposables
                    },
                    ac_setting_rate_sudy to {
                        goToRate()
                    },
                    ac_setting_about_sudy to {
                        startActivity<AboutActivity>()
                    },
                    clearCache to {
                        alert(R.string.sure_to_clear_cache, R.string.tips) {
                            positiveButton(android.R.string.ok) {
                                // lifecycleScope cancels this coroutine when the activity is
                                // destroyed, so a pending delay or alert is dropped if the screen
                                // closes. The clear runs on the IO dispatcher, then the coroutine
                                // resumes on the main thread for the events and dialog.
                                lifecycleScope.launch {
                                    withContext(Dispatchers.IO) {
                                        CacheUtil.get(this@SettingActivity).clear()
                                    }
                                    // Briefly show the loading state before confirming
                                    delay(200)
                                    // The loading state starts only after the clear has already
                                    // finished and lasts about 2 seconds. With the two 200 ms
                                    // pauses, the confirmation alert appears about 2.4 s after
                                    // clearing.
                                    EventBus.post(LoadingEvent(true))
                                    delay(2000)
                                    EventBus.post(LoadingEvent(false))
                                    delay(200)
                                    alert(R.string.cache_cleared ,R.string.tips){
                                        positiveButton(android.R.string.ok) {}
                                    }.show()
                                }
                            }
                            negativeButton(android.R.string.cancel) {}
                        }.show()
                    },
                    ac_setting_log_out to {
                        MaterialDialog(this@SettingActivity).show {
                            title(R.string.log_out)
                            message(R.string.want_log_out)
                            positiveButton(R.string.log_out) {
                                UserService.logout()
                                startActivity<LoginActivity>()
                                // finishAffinity closes this activity and the ones below it in the
                                // same task, so Back from LoginActivity cannot return to screens
                                // from before logout.
                                finishAffinity()
                            }
                            negativeButton(R.string.cancel)
                        }
                    },
                    ac_setting_verify_email_layout to {
                        startActivity<EmailActivity>()
                    },
                    feedback to {
                        // The FAQ URL is passed under the "data" extra and the page title under
                        // "title".
                        startActivity<WebViewActivity>("data" to faqUrl,"title" to DimenUtil.getString(R.string.faq_feedback))
                    }
            )
        }
        acceleratedCheck.checkedChanges().subscribe {
            // A checked box maps to 1 and an unchecked box maps to 2. The when covers both Boolean
            // values, so there is no else branch.
            setChineseCdn(when(it){
                true -> 1
                false -> 2
            })
        } addTo disposables
        // Either event hides both the verify prompt and the red dot. observeOn moves these
        // visibility changes to the main thread, whatever thread posted the event.
        Observable.merge(
                EventBus.observe(UserInfoUpdatedEvent::class.java),
                EventBus.observe(EmailVerifiedEvent::class.java)
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            ac_setting_verify_email_layout.visibility = View.GONE
            ac_setting_my_count_red_circle.visibility = View.GONE
        } addTo disposables

    }
}
