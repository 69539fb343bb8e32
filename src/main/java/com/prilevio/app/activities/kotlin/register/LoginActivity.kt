/*
 * Builds the sign-in screen: it picks which social-login row shows, then wires clicks to social
 * login, a login dialog, web pages and the registration flow. initialize sets the first row
 * visibility and schedules a dialog. initListeners binds the view model's loading state to the
 * loading dialog, binds the clicks, and listens on the event bus for SetUser and FinishLogin.
 * Every subscription is added to disposables. Results of social logins come back through
 * onActivityResult, which forwards them to the same loginHelper that started them.
 */
package com.prilevio.app.activities.kotlin.register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.belnovia.addTo
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.EventBinder
import com.belnovia.ModelBinding
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.ixbeno.ui.MainActivity
import com.prilevio.app.activities.WebViewActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.FinishLogin
import com.prilevio.app.bus.events.SetUser
import com.prilevio.app.api.ApiUrls
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.activities.kotlin.login.showDialog
import com.prilevio.app.utils.AppSession
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.LoginHelper
import com.prilevio.app.utils.kotlin.AccountManager
import com.prilevio.app.utils.kotlin.LoginDialog
import com.prilevio.app.utils.kotlin.ex.toObservable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_login_new.*
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity<LoginViewModel, LoginState>() {

  override val layoutId: Int = R.layout.activity_login_new
  override val viewModel: LoginViewModel = LoginViewModel()
  override val isRequiresLogin: Boolean = false
  /**
   * Created on first use. The login calls and onActivityResult must reach this one instance so the
   * helper can complete what it started.
   */
  private val loginHelper: LoginHelper by lazy { LoginHelper(this, true) }

  override fun initialize(savedInstanceState: Bundle?) {

    // When isCN is true the china row shows and the google row is hidden; otherwise the reverse.
    // Exactly one row is visible afterwards.
    if (com.ixbeno.isCN) {
      googleSocialLayout.visibility = View.GONE
      chinaSocialLayout.visibility = View.VISIBLE
    } else {
      chinaSocialLayout.visibility = View.GONE
      googleSocialLayout.visibility = View.VISIBLE
    }

    transformation.visibility = View.INVISIBLE

    // The dialog opens 250 ms later, after initialize has returned.
    Handler().postDelayed({
      DialogBuilder.showDialog(this)
    }, 250L)
  }

  override fun initListeners() {

    // Show or hide the loading dialog as the loading state changes
    viewModel.bindModel(fun ModelBinding<LoginState>.() {
      property {
        // skip(1) drops the first emission, so binding alone never touches the dialog.
        // distinctUntilChanged drops repeats, so the dialog is not shown or dismissed again for an
        // unchanged value.
        setTransformer { skip(1).distinctUntilChanged() }
        addAction {
          setSelector { loading }
          setBehavior { if (it) loadingDialog.show() else loadingDialog.dismiss() }
        }
      }
    }).addTo(disposables)

    viewModel.bindEvents(fun EventBinder.() {

      viewEvent<Unit, View> {

        // Every binding in this block reacts to its view's click stream.
        observable { clicks() }

        actionBinding {
          view(loginIn)
          action { LoginDialog(this@LoginActivity) }
        }

        binding {
          view(weChat)
          // Each social button passes its own code string to the shared helper: "2", "1", "3" and
          // "0" for these four views.
          action { loginHelper.login(this@LoginActivity, "2") }
        }
        binding {
          view(qq)
          action { loginHelper.login(this@LoginActivity, "1") }
        }
        binding {
          view(sina)
          action { loginHelper.login(this@LoginActivity, "3") }
        }
        binding {
          view(facebook)
          action { loginHelper.login(this@LoginActivity, "0") }
        }
        binding {
          view(transformation)
          action {
            // Swaps the two social rows, so exactly one stays visible after each click.
            if (googleSocialLayout.visibility == View.GONE) {
              googleSocialLayout.visibility = View.VISIBLE
              chinaSocialLayout.visibility = View.GONE
            } else {
              googleSocialLayout.visibility = View.GONE
              chinaSocialLayout.visibility = View.VISIBLE
            }
          }
        }


        //TERMS OF SERVICE
        binding {
          view(termsOfServices)
          action {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            // The page address and its title are passed as the "data" and "title" extras.
            intent.putExtra("data", ApiUrls.TERMS_URL)
            intent.putExtra("title", getString(R.string.term_of_service))
            startActivity(intent)
          }
        }

        //PRIVACY POLICY
        binding {
          view(privacyPolicy)
          action {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.PRIVACY_URL)
            intent.putExtra("title", getString(R.string.privacy_policy))
            startActivity(intent)
          }
        }

        binding {
          view(male)
          action {
            // The choice is saved before navigating: "1" for the male view, "0" for the female
            // view.
            FeatureFlags.saveGenderSelection("1")
            val intent = Intent(this@LoginActivity, RegisterSelectGenderActivity::class.java)
            startActivity(intent)
          }
        }

        binding {
          view(female)
          action {
            FeatureFlags.saveGenderSelection("0")
            val intent = Intent(this@LoginActivity, RegisterSelectGenderActivity::class.java)
            startActivity(intent)
          }
        }
      }
    }).addTo(disposables)


    transformation.clicks().subscribe {
      if (googleSocialLayout.visibility == View.GONE) {
        googleSocialLayout.visibility = View.VISIBLE
        chinaSocialLayout.visibility = View.GONE
      } else {
        googleSocialLayout.visibility = View.GONE
        chinaSocialLayout.visibility = View.VISIBLE
      }
    }.addTo(disposables)

    // Each SetUser event from the bus is reduced to its user, delayed 150 ms and handled on the
    // main thread, so the views and navigation are touched there.
    SetUser::class.java.toObservable()
        .map { it.user }
        .delay(150, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // Navigation happens only while resumed. finish() runs in both cases, so every SetUser
          // event closes this screen.
          if (isResumed) {

            if (it.needPeddenInfo()) {
              val intent = Intent(this, RegisterSelectGenderActivity::class.java)
              startActivity(intent)
            } else {
              val intent = Intent(this, MainActivity::class.java)
              intent.putExtra("loading", false)
              // Resets "GetLocation" to 0 before opening MainActivity. commit writes
              // synchronously. If preferences() returns null, the safe calls skip the write.
              AccountManager.preferences()?.edit()?.putInt("GetLocation", 0)?.commit()
              startActivity(intent)
            }
          }
          finish()
        }
        .addTo(disposables)

    // A FinishLogin event closes this screen without opening another.
    FinishLogin::class.java.toObservable().subscribe { finish() }.addTo(disposables)
    // Runs after all listeners are registered, so events raised while handling the launch intent
    // can reach them.
    FeatureFlags.handleIntent(this, this.intent)

    AppSession.refresh(AppSession.current(), null)


  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are passed on after the base handling, so loginHelper can finish a social login
    // started by the buttons above.
    loginHelper.onActivityResult(requestCode, resultCode, data)
  }

}
