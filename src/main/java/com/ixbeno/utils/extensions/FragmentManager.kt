package com.ixbeno.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixbeno.R

fun FragmentManager.switchContent(to: Fragment, fragment: Fragment?) {
    if (!to.isAdded) { // 先判断是否被add过
        if (fragment != null) {
            try {
                this.beginTransaction()
                        .hide(fragment).add(R.id.container, to).commit()
            } catch (e: Exception) {
                e.printStackTrace()
                // After the first chain throws, the same steps are retried ending in
                // commitAllowingStateLoss() instead of commit().
                this.beginTransaction()
                        .hide(fragment).add(R.id.container, to).commitAllowingStateLoss()
            }
        } else {
            try {
                this.beginTransaction()
                        .add(R.id.container, to).commit()
            } catch (e: Exception) {
                e.printStackTrace()
                this.beginTransaction()
                        .add(R.id.container, to).commitAllowingStateLoss()
            }
        }
    } else {
        // Already added: hide() and show() run, with no retry on exception.
        if (fragment != null) {
            this.beginTransaction()
                    .hide(fragment)
                    .show(to).commit()
        } else {
            this.beginTransaction().show(to).commit()
        }
    }
}
