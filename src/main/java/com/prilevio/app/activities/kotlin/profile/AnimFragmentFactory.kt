/*
 * Builds a new SendGiftAnimFragment on each call, serving as a lazy initializer.
 */
package com.prilevio.app.activities.kotlin.profile

import com.prilevio.app.fragments.SendGiftAnimFragment

internal object AnimFragmentFactory: () -> SendGiftAnimFragment {
    override fun invoke() = SendGiftAnimFragment()
}
