package com.prilevio.app.activities.kotlin.register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.belnovia.a
import com.belnovia.c
import com.belnovia.m
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.MainActivity
import com.prilevio.app.activities.WebViewActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.FinishLogin
import com.prilevio.app.bus.events.SetUser
import com.prilevio.app.config.ApiUrls
import com.prilevio.app.dialogs.kotlin.showLaunchDialog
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

/**
 * Entry screen for login and registration; it is open to users who are not logged in.
 */
class LoginActivity : BaseActivity<LoginViewModel, LoginState>() {

  override val layoutId: Int = R.layout.activity_login_new
  override val viewModel: LoginViewModel = LoginViewModel()
  override val isRequiresLogin: Boolean = false
  /**
   * Created on first use; the same instance starts social logins and receives their results in
   * onActivityResult.
   */
  private val loginHelper: LoginHelper by lazy { LoginHelper(this, true) }

  override fun initialize(savedInstanceState: Bundle?) {

    if (KeyboardUtils.isChina) {
      googleSocialLayout.visibility = View.GONE
      chinaSocialLayout.visibility = View.VISIBLE
    } else {
      chinaSocialLayout.visibility = View.GONE
      googleSocialLayout.visibility = View.VISIBLE
    }

    // The toggle is hidden, but its click handlers can still swap the two social layouts.
    transformation.visibility = View.INVISIBLE

    // The dialog is posted to run 250 ms after initialize returns, not during layout setup.
    Handler().postDelayed({
      showLaunchDialog()
    }, 250L)
  }

  override fun initListeners() {

    // Show or hide the loading dialog as the loading state changes
    viewModel.a(fun m<LoginState>.() {
      a {
        // skip(1) drops the first emitted value, and distinctUntilChanged stops repeated show or
        // dismiss calls for the same flag.
        b { skip(1).distinctUntilChanged() }
        d {
          c { isLoading }
          b { if (it) loadingDialog.show() else loadingDialog.dismiss() }
        }
      }
    }).a(disposables)

    viewModel.a(fun c.() {

      a {

        b { clicks() }

        c {
          a(loginIn)
          a { LoginDialog(this@LoginActivity) }
        }

        d {
          a(weChat)
          a { loginHelper.loginWith(this@LoginActivity, "2") }
        }
        d {
          a(qq)
          a { loginHelper.loginWith(this@LoginActivity, "1") }
        }
        d {
          a(sina)
          a { loginHelper.loginWith(this@LoginActivity, "3") }
        }
        d {
          a(facebook)
          a { loginHelper.loginWith(this@LoginActivity, "0") }
        }
        d {
          a(transformation)
          a {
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
        d {
          a(termsOfServices)
          a {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.termsOfServiceUrl)
            intent.putExtra("title", getString(R.string.term_of_service))
            startActivity(intent)
          }
        }

        //PRIVACY POLICY
        d {
          a(privacyPolicy)
          a {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.privacyPolicyUrl)
            intent.putExtra("title", getString(R.string.privacy_policy))
            startActivity(intent)
          }
        }

        d {
          a(male)
          a {
            // The choice is saved before the registration screen starts; male stores "1" and
            // female stores "0".
            FeatureFlags.saveGenderSelection("1")
            val intent = Intent(this@LoginActivity, RegisterSelectGenderActivity::class.java)
            startActivity(intent)
          }
        }

        d {
          a(female)
          a {
            FeatureFlags.saveGenderSelection("0")
            val intent = Intent(this@LoginActivity, RegisterSelectGenderActivity::class.java)
            startActivity(intent)
          }
        }
      }
    }).a(disposables)


    transformation.clicks().subscribe {
      if (googleSocialLayout.visibility == View.GONE) {
        googleSocialLayout.visibility = View.VISIBLE
        chinaSocialLayout.visibility = View.GONE
      } else {
        googleSocialLayout.visibility = View.GONE
        chinaSocialLayout.visibility = View.VISIBLE
      }
    }.a(disposables)

    // The user is mapped, delayed 150 ms, then handled on the main thread because it starts
    // activities.
    SetUser::class.java.toObservable()
        .map { it.user }
        .delay(150, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // Navigation happens only while this screen is resumed, but finish() runs either way.
          if (isResumed) {

            if (it.needPeddenInfo()) {
              val intent = Intent(this, RegisterSelectGenderActivity::class.java)
              startActivity(intent)
            } else {
              val intent = Intent(this, MainActivity::class.java)
              intent.putExtra("loading", false)
              // If preferences is null, the reset is skipped. commit() writes synchronously before
              // MainActivity starts.
              AccountManager.preferences()?.edit()?.putInt("GetLocation", 0)?.commit()
              startActivity(intent)
            }
          }
          finish()
        }
        .a(disposables)

    FinishLogin::class.java.toObservable().subscribe { finish() }.a(disposables)
    FeatureFlags.handleLaunchIntent(this, this.intent)

    AppSession.refresh(AppSession.current(), null)


  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results go to the same helper that started the login, so that login flow can complete.
    loginHelper.onActivityResult(requestCode, resultCode, data)
  }

}
