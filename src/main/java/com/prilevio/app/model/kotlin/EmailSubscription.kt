/*
 * Content object whose read-only tags list starts empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

class EmailSubscription(): BaseContent() {
    val tags:List<String> = ArrayList()
}
