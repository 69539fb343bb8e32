package com.ixbeno.utils

import android.view.View
import com.ixbeno.items.moments.ItemMomentsModel

/**
 * The user taps the moment [model], shown at [position] in [view], to comment on it.
 */
class ClickItemMomentsModelComment(val model: ItemMomentsModel, val position: Int, val view: View)
