package com.prilevio.app.items.filter

import com.prilevio.app.activities.kotlin.setting.premium.CrestView
import com.prilevio.app.activities.kotlin.setting.premium.RightTextView

/** The filter's settings rows: the premium crest, and each row's title and text. */
typealias PremiumItemView = CrestView

typealias SettingItemView = RightTextView
