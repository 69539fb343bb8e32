/*
 * Reports whether the app may write to external storage. Devices below API 23 count as granted,
 * because runtime permissions start at Marshmallow.
 */
package com.ixbeno.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixbeno.utils.extensions.getApplication

class Permissions {
    companion object {
        private val preMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

        fun hasStoragePermission(): Boolean {
            return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        private fun hasPermission(name: String) = preMarshmallow || ContextCompat.checkSelfPermission(getApplication(), name) == PackageManager.PERMISSION_GRANTED
    }
}
