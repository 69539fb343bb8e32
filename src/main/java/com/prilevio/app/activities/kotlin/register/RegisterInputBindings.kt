package com.prilevio.app.activities.kotlin.register

import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.belnovia.ViewModelBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prilevio.app.R
import com.prilevio.app.utils.FeatureFlags
import com.prilevio.app.utils.Util
import com.prilevio.app.utils.kotlin.Choices
import com.prilevio.app.utils.kotlin.ex.loadImage
import com.prilevio.app.views.MultiLineDoneEditText
import java.io.File

internal class RegisterInputBindings(private val activity: RegisterInputInfoActivity)
  : (ViewModelBinder<RegisterFormState, String>) -> Unit {

  override fun invoke(binder: ViewModelBinder<RegisterFormState, String>) = bindInputs(binder)

  private fun bindInputs(binder: ViewModelBinder<RegisterFormState, String>) {
    binder.setTransformer { distinctUntilChanged() }

    // Birthday is stored as a timestamp string and shown formatted.
    binder.addAction {
      // A birthday that is empty or not a number gives null from toLongOrNull, so the field shows
      // an empty string instead of throwing.
      setSelector { birthday.toLongOrNull()?.let { time -> Util.formatTimeYMD(time) } ?: "" }
      behavior = RxTextView.text(activity.findViewById<TextView>(R.id.birthday))
    }

    // Shows the most specific location part that is set.
    binder.addAction {
      setSelector {
        // Order matters: city wins over province, and province over country, so an empty city
        // falls back to the next level; if all three are empty, the field shows country's empty
        // value.
        when {
          city.isNotEmpty() -> city
          province.isNotEmpty() -> province
          else -> country
        }
      }
      behavior = RxTextView.text(activity.findViewById<TextView>(R.id.location))
    }

    binder.addAction {
      // The flag decides whether the free text or the label for incomeValue is shown.
      setSelector { if (FeatureFlags.isEnabled()) incomeText else Choices.labelOf(incomeValue) }
      behavior = RxTextView.text(activity.findViewById<TextView>(R.id.income))
    }

    binder.addAction {
      // Empty avatar paths never reach Uri.fromFile, so no image load is attempted until a path is
      // set.
      setTransformer { filter { it.isNotEmpty() } }
      setSelector { avatarPath }
      setBehavior {
        val img = activity.findViewById<SimpleDraweeView>(R.id.avatar)
        img.loadImage(Uri.fromFile(File(it)))
      }
    }

    // Editable fields are only filled once from the state.
    binder.addAction {
      setTransformer { take(1) }
      setSelector { username }
      setBehavior { activity.findViewById<EditText>(R.id.username).setText(it) }
    }

    binder.addAction {
      setTransformer { take(1) }
      setSelector { occupation }
      behavior = RxTextView.text(activity.findViewById<EditText>(R.id.occupation))
    }

    binder.addAction {
      setTransformer { take(1) }
      setSelector { greetingWords }
      behavior = RxTextView.text(activity.findViewById<MultiLineDoneEditText>(R.id.greetingWords))
    }
  }
}
