package com.ixbeno.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixbeno.R

fun FragmentManager.switchContent(to: Fragment, fragment: Fragment?) {
    if (!to.isAdded) { // 先判断是否被add过
        if (fragment != null) {
            try {
                this.b()
                        .c(fragment).a(R.id.container, to).d()
            } catch (e: Exception) {
                e.printStackTrace()
                // After the first chain throws, the same steps are retried ending in b() instead
                // of d().
                this.b()
                        .c(fragment).a(R.id.container, to).b()
            }
        } else {
            try {
                this.b()
                        .a(R.id.container, to).a()
            } catch (e: Exception) {
                e.printStackTrace()
                this.b()
                        .a(R.id.container, to).b()
            }
        }
    } else {
        // Already added: c() and e() run, with no retry on exception.
        if (fragment != null) {
            this.b()
                    .c(fragment)
                    .e(to).d()
        } else {
            this.b().e(to).d()
        }
    }
}
