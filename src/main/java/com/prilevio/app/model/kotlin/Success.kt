/*
 * Wraps a single success string carried as BaseContent.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

data class Success(val success: String) : BaseContent()
