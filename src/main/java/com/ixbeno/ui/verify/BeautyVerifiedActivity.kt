/*
 * Shows the user's beauty verification photo and date, with buttons to re-verify and to hide or
 * reveal the verification. initView binds cached info, then fresh info, through bindInfo. bindInfo
 * draws the screen and sets the hide listener, and updateButtons syncs the button look to the
 * disabled flag. showFailed gates both the first load and each re-verify click. Every subscription
 * is added to disposables.
 */
package com.ixbeno.ui.verify

import android.content.Intent
import android.os.Bundle
import com.belnovia.addTo
import com.torririx.base.util.ex.imagePermission
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.bindLifecycle
import com.jakewharton.rxbinding3.view.clicks
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.dateFormat
import com.ixbeno.whyVerifyUrl
import com.ixbeno.content.request.GetBeautyVerifyInfo
import com.ixbeno.content.response.BeautyVerifyInfo
import com.ixbeno.dialog.createPositiveDialog
import com.ixbeno.dialog.createPositiveNegativeDialog
import com.ixbeno.network.request.account.BeautyVerifyRequest
import com.prilevio.app.activities.WebViewActivity
import com.ixbeno.ui.base.ActivityController
import com.ixbeno.ui.base.ActivityState
import com.ixbeno.ui.base.BaseActivity
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.PostVerify
import com.ixbeno.useDateFormat
import com.ixbeno.utils.extensions.GlideBuilder
import com.ixbeno.utils.extensions.openUpgrade
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_beauty_verified.*
import org.jetbrains.anko.startActivity
import java.util.Calendar
import com.prilevio.app.activities.kotlin.verify.beauty.BeautyVerifyCameraActivity

class BeautyVerifiedActivity : BaseActivity<ActivityState, ActivityController>() {

  override val layoutId = R.layout.activity_beauty_verified

  override val viewModel = ActivityState()

  override fun initView(savedInstanceState: Bundle?) {

    supportActionBar?.setTitle(R.string.beauty_verification)

    val request = BeautyVerifyRequest()
    // When cached info exists it is bound at once. The network result binds again later and
    // replaces it.
    val cached = request.readFromCache()
    if (cached != null) {
      bindInfo(cached)
    }
    val disposable = request.request()
            .subscribe { result ->
              bindInfo(result)
            }
    disposable.addTo(disposables)

    // A re-verify click passes imagePermission first and needs a current user. showFailed must
    // then emit true before a VIP goes to the camera screen or a non-VIP is offered an upgrade.
    val reVerifyDisposable = reVerify.clicks()
            .imagePermission(this)
            .subscribe {
              if (UserService.currentUser() != null) {
                // showFailed only emits true, after the failure dialog and abandon request when a
                // change failed, so TrueFilter passes each value it gives.
                showFailed()
                        .filter(TrueFilter.instance)
                        .subscribe {
                          if (UserService.isVip()) {
                            val request = Observable.just(Intent(this, BeautyVerifyCameraActivity::class.java))
                                    .bindLifecycle(this)
                                    .subscribe {
                                      startActivity(it)
                                    }

                            request.addTo(disposables)
                          } else {
                            // Only a Positive press on the upgrade dialog calls openUpgrade.
                            val upgrade = createPositiveNegativeDialog(R.string.upgrade, R.string.upgrade_to_change_your_verification, R.string.upgrade)
                                    .filter(UpgradeDialogFilter.instance)
                                    .subscribe {
                                      openUpgrade()
                                    }

                            upgrade.addTo(disposables)
                          }
                        }.addTo(disposables)
              }
            }
    reVerifyDisposable.addTo(disposables)

    // A PostVerify event on the EventBus closes this screen.
    val exitDisposable = EventBus.observe(PostVerify::class.java)
            .subscribe {
              finish()
            }
    exitDisposable.addTo(disposables)

    // Runs once on open so a failed pending change is reported and abandoned without a click. The
    // emitted value is not used.
    val failedDisposable = showFailed().subscribe()
    failedDisposable.addTo(disposables)

    why.setOnClickListener {
      // Opens WebViewActivity with whyVerifyUrl as "data" and the localized question as "title".
      startActivity<WebViewActivity>("data" to whyVerifyUrl, "title" to DimenUtil.getString(R.string.why_should_i_verify))
    }
  }

  /**
   * Each call replaces the single click listener on hide. The most recently bound result is
   * therefore the one copied when hiding or revealing.
   */
  private fun bindInfo(result: BeautyVerifyInfo) {
    val builder = GlideBuilder(verifyImage, result.beauty_verify_image_url)
    builder.setPlaceholder(R.mipmap.ic_default_sudy_light_big)
    builder.load()

    // verify_time is in seconds and becomes milliseconds here, so 1600000000 turns into
    // 1600000000000.
    if (useDateFormat()) {
      verifyText.text = String.format(DimenUtil.getString(R.string.verify_by_sudy_), dateFormat.format(result.verify_time.toLong() * 1000))
    } else {
      // Calendar.MONTH is zero-based (0 for January), so it indexes months_arr directly.
      val months = resources.getStringArray(R.array.months_arr)
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = result.verify_time.toLong() * 1000
      verifyText.text = String.format(DimenUtil.getString(R.string.verify_by_sudy), months[calendar[Calendar.MONTH]], calendar[Calendar.DAY_OF_MONTH], calendar[Calendar.YEAR])
    }

    updateButtons(result)

    hide.setOnClickListener {
      // With no signed-in user the click does nothing.
      val user = UserService.currentUser() ?: return@setOnClickListener

      if (UserService.isVip()) {
        // A flag of "1" means the verification is hidden now, so the reveal dialog runs. Any other
        // value takes the hide path.
        if (user.beauty_verify_is_disabled == "1") {
          val disposable = createPositiveNegativeDialog(R.string.reveal, R.string.reveal_verification_to_enj, R.string.reveal)
                  .filter(HideConfirmFilter.instance)
                  .flatMap(RestoreVerifyMapper.instance)
                  .subscribe {
                    // The third field is reset to "0" together with the disabled flag
                    val old = result.copy(result.component1(), result.component2(), "0", beauty_verify_is_disabled = "0")
                    // The key joins the GetBeautyVerifyInfo class name and the user id. A null
                    // user makes it end in "null".
                    CacheFileStore.save(GetBeautyVerifyInfo::class.java.simpleName + UserService.currentUser()?.user_id, "get_beauty_verify", old)
                    UserService.onVerifyRevealed()
                    // The buttons are updated from the local copy, not from a re-fetch, so they
                    // flip as soon as the request succeeds.
                    updateButtons(old)
                  }

          disposable.addTo(disposables)
        } else {
          val disposable = createPositiveNegativeDialog(R.string.sure_to_hide, R.string.hide_your_verification, R.string.i_m_sure)
                  .filter(HideDialogFilter.instance)
                  .flatMap(DisableVerifyMapper.instance)
                  .subscribe {
                    // The third field is reset to "0" together with the disabled flag
                    val old = result.copy(result.component1(), result.component2(), "0", beauty_verify_is_disabled = "1")
                    // Same cache key as the reveal path, now saving the hidden state.
                    CacheFileStore.save(GetBeautyVerifyInfo::class.java.simpleName + UserService.currentUser()?.user_id, "get_beauty_verify", old)
                    UserService.onVerifyHidden()
                    updateButtons(old)
                  }
          disposable.addTo(disposables)
        }
      } else {
        // Hiding is VIP-only. Non-VIP users get the upgrade dialog.
        val disposable = createPositiveNegativeDialog(R.string.upgrade, R.string.upgrade_to_hide_your_verification, R.string.upgrade)
                .filter(UpgradeDialogFilter.instance)
                .subscribe {
                  openUpgrade()
                }

        disposable.addTo(disposables)
      }
    }
  }

  private fun updateButtons(result: BeautyVerifyInfo) {
    // Hidden ("1"): re-verify is disabled and hide shows filled red reveal text. Otherwise
    // re-verify is enabled and hide shows outlined hide text.
    if (result.beauty_verify_is_disabled == "1") {
      reVerify.isEnabled = false
      hide.setBackgroundResource(R.drawable.btn_red)
      hide.setTextColor(DimenUtil.getColor(R.color.c6))
      hide.setText(R.string.reveal_verification)
    } else {
      reVerify.isEnabled = true
      hide.setBackgroundResource(R.drawable.btn_red_line)
      hide.setTextColor(DimenUtil.getColor(R.color.c1))
      hide.setText(R.string.hide_verification)
    }
  }

  // Emits true unless a pending verification change failed; in that case the
  // failure dialog is shown and the pending change is abandoned first.
  private fun showFailed(): Observable<Boolean> {
    // With no user it returns an empty Observable, so subscribers such as the re-verify chain get
    // nothing.
    if (UserService.currentUser() == null) {
      return Observable.empty()
    }
    val user = UserService.currentUser()

    // State "3" is the failure case. Any action from the failure dialog goes unfiltered to the
    // abandon request, and ShowFailedMapper then maps its Success to true.
    return if (user!!.change_beauty_verify_state == "3") {
      createPositiveDialog(R.string.failed_to_verify, DimenUtil.getString(R.string.please_ensure_your_verification_photo), R.string.got_it, false)
              .flatMap(AbandonChangeMapper.instance)
              .map(ShowFailedMapper.instance)
    } else {
      // Any other state emits true at once.
      Observable.just(true)
    }
  }
}
