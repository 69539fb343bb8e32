package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/** The user's coin balance. */
data class CoinNumber(val coins_count: String) : BaseContent()
