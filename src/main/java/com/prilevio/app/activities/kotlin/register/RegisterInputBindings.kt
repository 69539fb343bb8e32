package com.prilevio.app.activities.kotlin.register

import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.belnovia.o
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
  : (o<RegisterFormState, String>) -> Unit {

  override fun invoke(binder: o<RegisterFormState, String>) = bindInputs(binder)

  private fun bindInputs(binder: o<RegisterFormState, String>) {
    binder.b { distinctUntilChanged() }

    // Birthday is stored as a timestamp string and shown formatted.
    binder.d {
      // A birthday that is empty or not a number gives null from toLongOrNull, so the field shows
      // an empty string instead of throwing.
      c { birthday.toLongOrNull()?.let { time -> Util.formatTimeYMD(time) } ?: "" }
      a(RxTextView.text(activity.findViewById<TextView>(R.id.birthday)))
    }

    // Shows the most specific location part that is set.
    binder.d {
      c {
        // Order matters: city wins over province, and province over country, so an empty city
        // falls back to the next level; if all three are empty, the field shows country's empty
        // value.
        when {
          city.isNotEmpty() -> city
          province.isNotEmpty() -> province
          else -> country
        }
      }
      a(RxTextView.text(activity.findViewById<TextView>(R.id.location)))
    }

    binder.d {
      // The flag decides whether the free text or the label for incomeValue is shown.
      c { if (FeatureFlags.isEnabled()) incomeText else Choices.labelOf(incomeValue) }
      a(RxTextView.text(activity.findViewById<TextView>(R.id.income)))
    }

    binder.d {
      // Empty avatar paths never reach Uri.fromFile, so no image load is attempted until a path is
      // set.
      e { filter { it.isNotEmpty() } }
      c { avatarPath }
      b {
        val img = activity.findViewById<SimpleDraweeView>(R.id.avatar)
        img.loadImage(Uri.fromFile(File(it)))
      }
    }

    // Editable fields are only filled once from the state.
    binder.d {
      e { take(1) }
      c { username }
      b { activity.findViewById<EditText>(R.id.username).setText(it) }
    }

    binder.d {
      e { take(1) }
      c { occupation }
      a(RxTextView.text(activity.findViewById<EditText>(R.id.occupation)))
    }

    binder.d {
      e { take(1) }
      c { greetingWords }
      a(RxTextView.text(activity.findViewById<MultiLineDoneEditText>(R.id.greetingWords)))
    }
  }
}
