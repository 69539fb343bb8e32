/*
 * Runs the login and sign-up screen. initialize reads the launch flag into a LoginViewModel and
 * picks which social-login layout shows, then initBinding wires the views. Model bindings carry
 * the view model's Boolean properties into the UI: mode texts, the button's enabled state, the
 * loading dialog and navigation. View events carry clicks and text changes back to the view model.
 * The social buttons and onActivityResult share one lazily created LoginHelper, every subscription
 * goes into disposables, and the screen finishes when a CloseLoginEvent or LoginDoneEvent arrives
 * on RxBus.
 */
package com.prilevio.app.activities.kotlin.login

import com.belnovia.AutoDisposer
import com.belnovia.bindEvents
import com.belnovia.bindModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.enabled
import com.jakewharton.rxbinding2.widget.textChanges
import com.prilevio.app.R
import com.prilevio.app.api.ApiUrls
import com.prilevio.app.activities.InputEmailActivity
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.WebViewActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.RxBus
import com.prilevio.app.rxbus.event.CloseLoginEvent
import com.prilevio.app.rxbus.event.LoginDoneEvent
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.LoginHelper
import com.prilevio.app.utils.kotlin.ex.postEvent
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginViewModel, LoginState>() {

    override val layoutId = R.layout.activity_login

    // Returns the private enabled flag, which starts false and is assigned nowhere else in this
    // class, so this evaluates to false.
    override val isRequiresLogin get() = enabled

    override fun initialize(savedInstanceState: Bundle?) {
        // The boolean "data" extra defaults to false when absent and is passed straight to the
        // view model constructor.
        val showLoginSheet = intent.getBooleanExtra("data", false)
        viewModel = LoginViewModel(showLoginSheet)
        // After this branch exactly one of the two social layouts is visible; the transformation
        // click handler below swaps them.
        if (com.ixbeno.isCN) {
            googleSocialLayout.visibility = View.GONE
            chinaSocialLayout.visibility = View.VISIBLE
        } else {
            chinaSocialLayout.visibility = View.GONE
            googleSocialLayout.visibility = View.VISIBLE
        }
        // INVISIBLE, unlike GONE, hides the toggle but keeps its space in the layout.
        transformation.visibility = View.INVISIBLE
    }

    override fun initBinding() {

        AutoDisposer.addTo(back.clicks().subscribe { finish() }, disposables)

        AutoDisposer.addTo(viewModel.bindModel {
            property<Boolean> {
                // distinctUntilChanged drops a value equal to the one before it, so the actions
                // below react only when their selected flag actually changes.
                setTransformer { distinctUntilChanged() }
                /**
                 * Signup or signin mode
                 */
                addAction {
                    setSelector { signUp }
                    // true shows the sign-up texts, false the sign-in texts.
                    setBehavior { signUp ->
                        if (signUp) switchToSignUp() else switchToSignIn()
                    }
                }
                /**
                 * Join us button
                 */
                addAction {
                    setSelector { enabled }
                    // RxBinding's enabled() consumer sets joinUsBtn's enabled state from each
                    // emitted value.
                    behavior = joinUsBtn.enabled()
                }
                /**
                 * Show/Hide loading dialog
                 */
                addAction {
                    setSelector { loading }
                    setBehavior { loading ->
                        if (loading) loadingDialog.show()
                        else loadingDialog.dismiss()
                    }
                }
                /**
                 * Navigate to edit info
                 */
                addAction {
                    // filter { it } lets only true through, so resetting the flag to false never
                    // navigates.
                    setTransformer { filter { it } }
                    setSelector { navigateToEditInfo }
                    setBehavior {
                        val editIntent = Intent(this@LoginActivity, EditInfoActivity::class.java)
                        startActivity(editIntent)
                        // The event is posted after startActivity, so the next screen is launched
                        // before the CloseLoginEvent subscription at the end of initBinding
                        // finishes this one.
                        postEvent(CloseLoginEvent)
                    }
                }
                /**
                 * Navigate to home
                 */
                addAction {
                    setTransformer { filter { it } }
                    setSelector { navigateToHome }
                    // Same ordering as the edit-info action; MainActivity is started with its
                    // "loading" extra set to false.
                    setBehavior {
                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        intent.putExtra("loading", false)
                        startActivity(intent)
                        postEvent(CloseLoginEvent)
                    }
                }
            }
        }, disposables)

        /**
         * Handling Inputs
         */
        AutoDisposer.addTo(viewModel.bindEvents {
            viewEvent<Unit, View> {
                observable { clicks() }
                /**
                 * Join us event
                 */
                actionBinding {
                    view(joinUsBtn)
                    // Each click on joinUsBtn is turned into a LoadingDialog built on this
                    // activity and sent to the view model as the action value.
                    action { LoadingDialog(this@LoginActivity) }
                }
                /**
                 * Join us/Signin
                 */
                actionBinding {
                    view(joinUs)
                    // Clicking the joinUs link only sends EmptyResult; the texts change later
                    // through the signUp property action above.
                    action { EmptyResult }
                }
            }
            /**
             * Email and password inputs
             */
            viewEvent<String, EditText> {
                // textChanges emits the current text on subscribe and again on each edit, and
                // toString turns the CharSequence into a String before the duplicate filter.
                observable { textChanges().map { it.toString() } }
                transform { distinctUntilChanged() }
                actionBinding {
                    view(email)
                    // Inside action the receiver is the entered String, wrapped for the view
                    // model.
                    action { EmailChangedEvent(this) }
                }
                actionBinding {
                    view(password)
                    action { PasswordChangedEvent(this) }
                }
            }
        }, disposables)

        AutoDisposer.addTo(transformation.clicks().subscribe {
            // Swaps which social layout is visible, keeping exactly one of the two shown.
            if (googleSocialLayout.visibility == View.GONE) {
                googleSocialLayout.visibility = View.VISIBLE
                chinaSocialLayout.visibility = View.GONE
            } else {
                googleSocialLayout.visibility = View.GONE
                chinaSocialLayout.visibility = View.VISIBLE
            }
        }, disposables)
        /**
         * Fb login
         */
        AutoDisposer.addTo(facebook.clicks().subscribe {
            // Each social button passes its own code string, "0" to "3", to the same lazily
            // created loginHelper; that helper also receives onActivityResult below.
            this@LoginActivity.loginHelper.login(this@LoginActivity, "0")
        }, disposables)
        /**
         * QQ login
         */
        AutoDisposer.addTo(qq.clicks().subscribe {
            this@LoginActivity.loginHelper.login(this@LoginActivity, "1")
        }, disposables)
        /**
         * We chat login
         */
        AutoDisposer.addTo(weChat.clicks().subscribe {
            this@LoginActivity.loginHelper.login(this@LoginActivity, "2")
        }, disposables)
        /**
         * Sina weibo login
         */
        AutoDisposer.addTo(sina.clicks().subscribe {
            this@LoginActivity.loginHelper.login(this@LoginActivity, "3")
        }, disposables)
        /**
         * Show TOS
         */
        AutoDisposer.addTo(termsOfServices.clicks().subscribe {
            // The "data" extra carries the page address and "title" carries the localized heading
            // for WebViewActivity.
            val url = Intent(this@LoginActivity, WebViewActivity::class.java)
            url.putExtra("data", ApiUrls.TERMS_URL)
            url.putExtra("title", getString(R.string.term_of_service))
            startActivity(url)
        }, disposables)
        /**
         * Show privacy policy
         */
        AutoDisposer.addTo(privacyPolicy.clicks().subscribe {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.PRIVACY_URL)
            intent.putExtra("title", getString(R.string.privacy_policy))
            startActivity(intent)
        }, disposables)
        /**
         * Forgotten password
         */
        AutoDisposer.addTo(forgotten.clicks().subscribe {
            startActivity(
                Intent(
                    this@LoginActivity,
                    InputEmailActivity::class.java
                )
            )
        }, disposables)
        /**
         * Handle close events
         */
        val closeSubscription = RxBus.getInstance()
            .toObservable(CloseLoginEvent::class.java).subscribe { finish() }

        // This subscription finishes the activity after the navigation actions post
        // CloseLoginEvent.
        AutoDisposer.addTo(closeSubscription, disposables)

        /**
         * Handle login done event
         */
        val finishSubscription = RxBus.getInstance()
            .toObservable(LoginDoneEvent::class.java).subscribe { finish() }
        // A LoginDoneEvent from anywhere on the bus also closes this screen.
        AutoDisposer.addTo(finishSubscription, disposables)
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Any exception from super or the helper is printed and swallowed, so a failing result
        // cannot crash the activity.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // If no social button was clicked yet, this first access creates the helper here.
            loginHelper.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // initBinding reads this, so initialize must assign it first; an earlier read throws
    // UninitializedPropertyAccessException.
    override lateinit var viewModel: LoginViewModel
    private var enabled: Boolean = false

    // In sign-up mode the forgotten link is hidden, the joinUs link offers sign-in instead, and
    // the main button says join us.
    private fun switchToSignUp() {
        forgotten.visibility = View.INVISIBLE
        needAccount.setText(R.string.already_registered)
        joinUs.setText(R.string.sign_in)
        joinUsBtn.setText(R.string.join_us)
    }

    // This reverses switchToSignUp: forgotten becomes visible, the joinUs link offers joining and
    // the main button signs in.
    private fun switchToSignIn() {
        forgotten.visibility = View.VISIBLE
        needAccount.setText(R.string.need_an_account_)
        joinUs.setText(R.string.join_us)
        joinUsBtn.setText(R.string.sign_in)
    }
    // by lazy builds one instance on first use, so the login call and onActivityResult always use
    // the same helper.
    private val loginHelper by lazy { LoginHelper(this, true) }
}
