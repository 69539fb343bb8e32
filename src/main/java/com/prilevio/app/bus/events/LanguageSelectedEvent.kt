package com.prilevio.app.bus.events

import com.ixbeno.utils.SetLanguage

/** The languages chosen on the languages screen, comma separated: what the profile editor sets. */
typealias LanguageSelectedEvent = SetLanguage
