/*
 * RxJava mapping function that wraps each emitted Long in a SetBirthday value.
 */
package com.ixbeno.ui.me

import com.ixbeno.utils.SetBirthday
import io.reactivex.functions.Function

internal object LongToTickMapper: Function<Long, SetBirthday> {
    override fun apply(it: Long): SetBirthday = SetBirthday(it)
}
