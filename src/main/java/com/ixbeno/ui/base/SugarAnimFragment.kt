/*
 * Inflates a hidden overlay. play fills in its icon and amount and makes it fully opaque, then
 * fades it out over half a second after a 1.5 second delay. hide sets the overlay gone again when
 * the fade ends. play does nothing until the fragment has a view.
 */
package com.ixbeno.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixbeno.R
import com.ixbeno.content.response.Sugar
import com.ixbeno.utils.extensions.GlideBuilder

/**
 * Shows a sugar with its amount over the screen for a moment, after a sugar was sent.
 */
class SugarAnimFragment : Fragment() {

    private val hide = Runnable { view?.visibility = View.GONE }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sugar_anim, container, false).apply { visibility = View.GONE }

    fun play(sugar: Sugar, amount: Int) {
        val view = view ?: return
        GlideBuilder(view.findViewById<ImageView>(R.id.sugarIcon), sugar.sugar_icon ?: "").load()
        view.findViewById<TextView>(R.id.sugarAmount).text = "x$amount"
        view.visibility = View.VISIBLE
        // Alpha is reset to 1 because the previous play left the overlay faded to 0.
        view.alpha = 1f
        view.removeCallbacks(hide)
        view.animate().alpha(0f).setStartDelay(1500L).setDuration(500L).withEndAction(hide).start()
    }
}
