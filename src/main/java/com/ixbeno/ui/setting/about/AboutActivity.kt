/*
 * Fills the about screen with the app name and the version name of the installed package.
 */
package com.ixbeno.ui.setting.about

import android.os.Bundle
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity

/**
 * About the app: its name and the version of the installed package.
 */
class AboutActivity : EmptyActivity() {
    override val layoutId = R.layout.ac_about

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setTitle(R.string.about_sudy)
        findViewById<TextView>(R.id.aboutName).setText(R.string.app_name)
        // The version is read from the package manager at run time, so it is the installed build's
        // versionName, formatted through version_name.
        findViewById<TextView>(R.id.aboutVersion).text =
            getString(R.string.version_name, packageManager.getPackageInfo(packageName, 0).versionName)
    }
}
