/*
 * Shows an email address and a code taken from the view model's state, lets the user copy either
 * one to the clipboard, and opens an email composer filled with that address and code. initialize
 * sets up the toolbar and a description whose linked phrase starts a private chat. initListeners
 * then subscribes the state to two text views, binds button clicks that read the current state
 * when tapped, and only after that sends the init action into the view model's action stream. Both
 * subscriptions are added to disposables.
 */
package com.prilevio.app.activities.kotlin.email

import android.os.Bundle
import android.view.View
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import com.belnovia.addTo
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.text
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.HideMessageEvent
import com.prilevio.app.utils.AppUtils
import com.prilevio.app.utils.kotlin.InitAction
import com.ixbeno.utils.rong.IMUtil
import com.torririx.base.util.ex.ClipboardUtil
import com.prilevio.app.utils.kotlin.ex.linkText
import com.prilevio.app.utils.kotlin.ex.postEvent
import com.prilevio.app.utils.kotlin.ex.resColor
import com.prilevio.app.utils.kotlin.ex.resString
import com.prilevio.app.utils.kotlin.ex.sendEmail

class SendEmailActivity : BaseActivity<SendEmailViewModel, SendEmailState>() {
   override val viewModel=SendEmailViewModel()
   override  val layoutId=R.layout.activity_send_email

   override fun initialize(bundle: Bundle?) {
      supportActionBar?.title=resString(R.string.email_up)
      findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.btn_back)
      // The description is formatted with the contact string inserted, and that same string is
      // then made the clickable span in color c1, so the search for the link text finds the text
      // that was just inserted.
      findViewById<TextView>(R.id.description).linkText(
        String.format(resString(R.string.send_email_description),
          resString(R.string.contact_sudy))
        , resString(R.string.contact_sudy), resColor(R.color.c1), true
      ) {
         IMUtil.startPrivateChat(this, AppUtils.serviceId(), "Lumora")
      }
   }
   override fun initListeners() {
      viewModel.bindModel {
         property {
            // distinctUntilChanged drops a state equal to the previous one, so the two text views
            // are only rewritten when the state actually changes.
            transform { distinctUntilChanged() }
            target {
               mapper { email }
               consumer(findViewById<TextView>(R.id.support).text())
            }
            target {
               mapper { code }
               consumer(findViewById<TextView>(R.id.code).text())
            }
         }
      }.addTo(disposables)

      viewModel.bindEvents {
         viewEvent<Unit, View> {
            observable { clicks() }
            binding {
               // Taps pass only while the code is non-empty, so an empty code makes the button do
               // nothing; the copied text wraps the code in the same "***" used in the email body.
               behavior { filter { viewModel.currentModel().code.isNotEmpty() } }
               view(findViewById<ImageView>(R.id.copyCode))
               action { ClipboardUtil.copy("***" + viewModel.currentModel().code + "***"); postEvent(HideMessageEvent(resString(R.string.already_copied_to_clipboard)))}
            }
            binding {
               behavior { filter { viewModel.currentModel().email.isNotEmpty() } }
               view(findViewById<ImageView>(R.id.copyEmail))
               action { ClipboardUtil.copy(viewModel.currentModel().email); postEvent(HideMessageEvent(resString(R.string.already_copied_to_clipboard)))}
            }
            binding {
               view(findViewById<TextView>(R.id.send))
               // Sending needs both fields non-empty; the composer gets a fixed subject and a body
               // made of the code wrapped in "***".
               behavior { filter { viewModel.currentModel().email.isNotEmpty() && viewModel.currentModel().code.isNotEmpty() } }
               action { sendEmail(this@SendEmailActivity, viewModel.currentModel().email, "Verify register email", "***" + viewModel.currentModel().code + "***")}
            }
            binding {
               view(findViewById<ImageView>(R.id.copyCode))
               behavior { filter { viewModel.currentModel().code.isNotEmpty() } }
               action { ClipboardUtil.copy("***" + viewModel.currentModel().code + "***"); postEvent(HideMessageEvent(resString(R.string.already_copied_to_clipboard)))}
            }
            binding {
               view(findViewById<ImageView>(R.id.copyEmail))
               behavior { filter { viewModel.currentModel().email.isNotEmpty() } }
               action { ClipboardUtil.copy(viewModel.currentModel().email); postEvent(HideMessageEvent(resString(R.string.already_copied_to_clipboard)))}
            }
         }
      }.addTo(disposables)

      // Sent after both bindings are subscribed, so the view model's first response to the init
      // action reaches views that are already listening.
      viewModel.actions().onNext(InitAction)


   }
}
