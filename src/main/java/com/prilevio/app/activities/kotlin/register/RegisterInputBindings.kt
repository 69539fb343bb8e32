/*
 * Pushes RegisterFormState values into the views of RegisterInputInfoActivity. The class is itself
 * a function that receives a ViewModelBinder and registers one action per view. Each action's
 * selector maps the state to a String, and its behavior writes that string into a view looked up
 * by id. A binder-wide distinctUntilChanged comes first, and some actions add their own
 * transformer to filter or limit what reaches their view.
 */
package com.prilevio.app.activities.kotlin.register

import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.belnovia.ViewModelBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.prilevio.app.R
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.Util
import com.prilevio.app.utils.kotlin.Choices
import com.prilevio.app.utils.kotlin.ex.loadImage
import com.prilevio.app.views.MultiLineDoneEditText
import java.io.File

/**
 * Being a function type, an instance can be passed anywhere a binder-configuring lambda is
 * expected, and invoke simply delegates to bindInputs.
 */
internal class RegisterInputBindings(private val activity: RegisterInputInfoActivity)
  : (ViewModelBinder<RegisterFormState, String>) -> Unit {

  override fun invoke(binder: ViewModelBinder<RegisterFormState, String>) = bindInputs(binder)

  private fun bindInputs(binder: ViewModelBinder<RegisterFormState, String>) {
    binder.setTransformer { it.distinctUntilChanged() }

    // Birthday is stored as a timestamp string and shown formatted.
    binder.addAction { action -> with(action) {
      // A blank or non-numeric birthday, such as "abc", gives null from toLongOrNull, so the view
      // shows "".
      setSelector { it.birthday.toLongOrNull()?.let { time -> Util.formatTimeYMD(time) } ?: "" }
      setBehavior { activity.findViewById<TextView>(R.id.birthday).text = it }
    } }

    // Shows the most specific location part that is set.
    binder.addAction { action -> with(action) {
      // When city and province are both empty, country is returned even if it is empty too.
      setSelector { with(it) {
        when {
          city.isNotEmpty() -> city
          province.isNotEmpty() -> province
          else -> country
        }
      } }
      setBehavior { activity.findViewById<TextView>(R.id.location).text = it }
    } }

    binder.addAction { action -> with(action) {
      // The flag decides whether the label for educationValue or for incomeValue is shown.
      setSelector { if (FeatureFlags.isEnabled()) it.educationText else Choices.labelOf(it.incomeValue) }
      setBehavior { activity.findViewById<TextView>(R.id.income).text = it }
    } }

    binder.addAction { action -> with(action) {
      // Empty paths are dropped, so File("") is never loaded and the avatar keeps its last image.
      setTransformer { it.filter { it.isNotEmpty() } }
      setSelector { it.avatarPath }
      setBehavior {
        val img = activity.findViewById<SimpleDraweeView>(R.id.avatar)
        // Uri.fromFile treats avatarPath as a local file path.
        img.loadImage(Uri.fromFile(File(it)))
      }
    } }

    // Editable fields are only filled once from the state.
    binder.addAction { action -> with(action) {
      // After the first value, later state emissions never reach setText, so the field keeps
      // whatever the user has typed.
      setTransformer { it.take(1) }
      setSelector { it.username }
      setBehavior { activity.findViewById<EditText>(R.id.username).setText(it) }
    } }

    binder.addAction { action -> with(action) {
      setTransformer { it.take(1) }
      setSelector { it.occupation }
      setBehavior { activity.findViewById<EditText>(R.id.occupation).setText(it) }
    } }

    binder.addAction { action -> with(action) {
      setTransformer { it.take(1) }
      setSelector { it.greetingWords }
      setBehavior { activity.findViewById<MultiLineDoneEditText>(R.id.greetingWords).setText(it) }
    } }
  }
}
