/*
 * Drives a three-photo income verification screen: the user fills a passport slot, an income slot
 * and a selfie slot, then uploads all three together. Each step button records which slot is
 * active in currentStep before the shared picker opens, and onImageSelected uses that index to
 * store the returned file and refresh the submit button. Opening the screen and pressing submit
 * both first run showVerifyFailedDialog, which for a user whose is_verify is "3" shows a failure
 * dialog and abandons the earlier attempt on the server. Submission goes ahead only when that
 * stream emits true; a successful upload marks the user "1", saves the user and opens the pending
 * screen.
 */
package com.prilevio.app.activities.kotlin.verify.income

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.belnovia.AutoDisposer
import com.torririx.base.dialog.DialogAction
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.WebViewActivity
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.api.ApiUrls
import com.prilevio.app.network.http.ApiClient
import com.prilevio.app.bus.event.ShowMessageEvent
import com.prilevio.app.bus.event.VerifyChangeAbandoned
import com.prilevio.app.bus.event.VerifyChangeSubmitted
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.dialogs.kotlin.chooseDialog
import com.ixbeno.isCN
import com.prilevio.app.model.AbandonIncomeVerify
import com.prilevio.app.model.BaseContent
import com.prilevio.app.model.Success
import com.prilevio.app.model.UploadVerifyImage
import com.prilevio.app.utils.ImagePicker
import com.prilevio.app.utils.AppUtils
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.getAppContext
import com.prilevio.app.utils.kotlin.ex.getUser
import com.prilevio.app.utils.kotlin.ex.bindToLifecycle
import com.prilevio.app.utils.kotlin.ex.checkAndInvoke
import com.prilevio.app.utils.kotlin.ex.isSuccess
import com.prilevio.app.utils.kotlin.ex.setClickableLinks
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_income_verify.*
import java.io.File

class IncomeVerifyActivity : BaseActivity<BasePresenter, BaseView>(), ImagePicker.ImagePickerCallback {

    override val layoutId = R.layout.activity_income_verify

    override var presenter: BasePresenter = BasePresenter()
    private val photoPicker = ImagePicker(this, this)
    /**
     * Slot index for the next picked photo: 0 is passport, 1 is income, 2 is selfie. It is set by
     * the step buttons and read by onImageSelected.
     */
    private var currentStep = 0
    /**
     * The three files start null and are filled only by onImageSelected; VerifyClickHandler
     * refuses to upload while any of them is null.
     */
    private var passportFile: File? = null
    private var incomeFile: File? = null
    private var selfieFile: File? = null

    override fun initialize(savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.setTitle(R.string.income_verification)


        // Only the placeholder images change in this branch; the slot order and upload order stay
        // the same.
        if (isCN) {
            step1.hierarchy = step1.hierarchy.apply { setPlaceholderImage(R.mipmap.ic_verify_income_image_cn_1) }
            step2.hierarchy = step2.hierarchy.apply { setPlaceholderImage(R.mipmap.ic_verify_income_image_cn_3) }
            step3.hierarchy = step3.hierarchy.apply { setPlaceholderImage(R.mipmap.ic_verify_income_image_cn_2) }
        }

        // The button starts with the disabled look, but it is not disabled. Its click listener is
        // always attached, and VerifyClickHandler does its own missing-file checks.
        verify.setBackgroundResource(R.drawable.btn_disable)

        why.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("data", ApiUrls.VERIFY_INFO_URL)
            intent.putExtra("title", getString(R.string.why_should_i_verify))
            startActivity(intent)
        }

        // Runs the failed-verification check as soon as the screen opens. Its Boolean result is
        // ignored here; the side effects (dialog, abandon request, saved user state) are what
        // matter.
        AutoDisposer.addTo(showVerifyFailedDialog().subscribe(), disposables)

        val tips =
            UserSession.getString(R.string.all_information_provided) + " " + UserSession.getString(R.string.contact_sudy)
        // The two link texts, the two colors and the two click actions are matched by index: the
        // first link opens a private chat with the service account and the second opens a mail
        // composer.
        contactSudy.setClickableLinks(
            tips,
            arrayOf(
                UserSession.getString(R.string.contact_sudy),
                "support_jp@app.example"
            ),
            arrayOf(
                UserSession.getColor(R.color.c1),
                UserSession.getColor(R.color.c1)
            ),
            false,
            arrayOf(
                {
                    RongIM.getInstance().startPrivateChat(this, AppUtils.serviceId(), UserSession.getString(R.string.sudy))
                },
                {
                    KeyboardUtils.sendMail(this, "mailto:support_jp@app.example")
                }
            )
        )
    }

    override fun initListeners() {
        // Each doOnNext updates currentStep before the merged click reaches the subscriber, so the
        // subscriber always sees the slot of the button just tapped.
        val disposable = Observable.merge(
            step1Btn.clicks().doOnNext {
                currentStep = 0
            },
            step2Btn.clicks().doOnNext {
                currentStep = 1
            },
            step3Btn.clicks().doOnNext {
                currentStep = 2
            }
        ).bindToLifecycle(this).subscribe {
            // The income slot (1) picks an existing photo; the passport and selfie slots open the
            // camera.
            if (currentStep == 1)
                photoPicker.pickPhoto()
            else
                photoPicker.takePhoto()
        }
        AutoDisposer.addTo(disposable, disposables)

        verify.setOnClickListener(VerifyClickListener(this))
    }

    override fun onImageSelected(photo: File?) {
        // A null photo leaves every slot unchanged, but the button look below is still
        // recalculated.
        photo?.let {
            when (currentStep) {
                0 -> {
                    passportFile = photo
                    step1.setImageURI(Uri.fromFile(photo), null)
                }
                1 -> {
                    incomeFile = photo
                    step2.setImageURI(Uri.fromFile(photo), null)
                }
                else -> {
                    selfieFile = photo
                    step3.setImageURI(Uri.fromFile(photo), null)
                }
            }
        }

        // The red look appears only when all three files are set, for example after the third
        // photo fills the last empty slot.
        if (passportFile != null && incomeFile != null && selfieFile != null) {
            verify.setBackgroundResource(R.drawable.btn_red)
        } else {
            verify.setBackgroundResource(R.drawable.btn_disable)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the picker, which calls onImageSelected when it gets a photo.
        photoPicker.onActivityResult(requestCode, resultCode, data)
    }

    private class VerifyClickListener(val activity: IncomeVerifyActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            // If there is no user, nothing is emitted. A user not in state "3" gets true at once.
            // A user in state "3" gets true only after the dialog's abandon request succeeds, so
            // the upload waits for that reset.
            val disposable = activity.showVerifyFailedDialog()
                    .filter(IsTrueFilter)
                    .subscribe(VerifyClickHandler(activity))
            AutoDisposer.addTo(disposable, activity.disposables)
        }
    }

    private class VerifyClickHandler(val activity: IncomeVerifyActivity) : Consumer<Boolean> {

        override fun accept(agree: Boolean) {
            // The fields are copied into locals so the null checks below smart-cast them before
            // use.
            val passport = activity.passportFile
            val income = activity.incomeFile
            val selfie = activity.selfieFile
            // The checks run in slot order, and only the first missing photo is reported.
            if (passport == null) {
                UserSession.post(
                    ShowMessageEvent(UserSession.getString(R.string.please_choose_passport_photo))
                )
                return
            }

            if (income == null) {
                UserSession.post(
                    ShowMessageEvent(UserSession.getString(R.string.please_choose_income_photo))
                )
                return
            }

            if (selfie == null) {
                UserSession.post(
                    ShowMessageEvent(UserSession.getString(R.string.please_upload_the_picture_of_you))
                )
                return
            }

            checkAndInvoke(passport, income, selfie) { f1: File, f2: File, f3: File ->
                activity.loadingDialog.show()
                // The files are sent in passport, income, selfie order, matching the slot indexes.
                val disposable = ApiClient.uploadFiles(
                    arrayOf(f1, f2, f3),
                    UploadVerifyImage(
                        "upload_verify_image",
                        "daddy_income"
                    ),
                    BaseContent::class.java
                ).subscribe {
                    // The loading dialog is dismissed before the result is checked, so it closes
                    // on both success and failure.
                    activity.loadingDialog.dismiss()
                    if (it.isSuccess()) {
                        // The updated verification state is written to the in-memory user and then
                        // saved, so it outlasts this screen.
                        UserSession.getUser()?.is_verify = "1"
                        KeyboardUtils.saveUser(
                            UserSession.getAppContext(),
                            UserSession.getUser()
                        )

                        UserSession.post(
                            VerifyChangeSubmitted
                        )

                        activity.startActivity(
                            Intent(
                                activity,
                                IncomeVerifyPaddingActivity::class.java
                            )
                        )
                        // Finishing removes this screen from the back stack once the pending
                        // screen has started.
                        activity.finish()
                    } else {
                        UserSession.post(
                            ShowMessageEvent(UserSession.getString(R.string.upload_failed))
                        )
                    }
                }
                AutoDisposer.addTo(disposable, activity.disposables)
            }
        }
    }

    private fun showVerifyFailedDialog(): Observable<Boolean> {
        val user = UserSession.getUser()

        return when {
            // With no user, the stream completes without emitting, so neither the caller in
            // initialize nor the submit chain gets a value.
            user == null -> Observable.empty()

            user.is_verify != "3" -> Observable.just(true)

            else -> chooseDialog(
                this,
                R.string.failed_to_verify,
                UserSession.getString(R.string.please_ensure_your_verification_photo),
                UserSession.getString(R.string.got_it),
                false
            )
                .doOnNext { loadingDialog.show() }
                .flatMap(AbandonVerifyFunction)
                .doOnNext {
                    loadingDialog.dismiss()
                    // The failure dialog is dismissed only when the abandon succeeds; on failure
                    // it stays open and a load-failed message is posted.
                    if (it.first) {
                        it.second.dismiss()
                        // Setting "0" means the next call to this method takes the just(true)
                        // branch instead of showing the dialog again.
                        UserSession.getUser()?.is_verify = "0"
                        KeyboardUtils.saveUser(
                            UserSession.getAppContext(),
                            UserSession.getUser()
                        )
                        UserSession.post(VerifyChangeAbandoned)
                    } else {
                        UserSession.post(
                            ShowMessageEvent(UserSession.getString(R.string.load_failed))
                        )
                    }
                }
                .map(IsVerifiedPredicate)
        }
    }

    /**
     * Lets only true values through, so a false result from the abandon path never reaches the
     * upload handler.
     */
    private object IsTrueFilter : Predicate<Boolean> {

        override fun test(t: Boolean): Boolean {
            return t
        }
    }

    /**
     * Sends the abandon request for the current user and pairs its success flag with the dialog
     * that triggered it, so the next step can dismiss that dialog.
     */
    private object AbandonVerifyFunction :
        Function<Pair<DialogAction, Dialog>, Observable<Pair<Boolean, Dialog>>> {

        override fun apply(t: Pair<DialogAction, Dialog>): Observable<Pair<Boolean, Dialog>> {
            return ApiClient.request(
                AbandonIncomeVerify(UserSession.getUser()?.user_id ?: ""),
                Success::class.java
            ).map(
                Function {
                    Pair(it.isSuccess(), t.second)
                }
            )
        }
    }

    /**
     * Despite its name, this returns the abandon request's success flag, which becomes the Boolean
     * that callers filter on.
     */
    private object IsVerifiedPredicate : Function<Pair<Boolean, Dialog>, Boolean> {
        override fun apply(t: Pair<Boolean, Dialog>): Boolean {
            return t.first
        }
    }
}
