/*
 * Helpers tied to the global application instance: device id caching in shared preferences,
 * database access, opening the store listing and device checks. getDeviceId reads preferences
 * first and only falls back to system settings or a fresh UUID when nothing is stored, saving the
 * result so later calls return early. The lazy properties are computed once per process.
 */
package com.ixbeno.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.ViewConfiguration
import com.torririx.base.BaseApplication
import com.torririx.base.util.PrefsHolder
import com.ixbeno.SudyApplication
import com.ixbeno.database.SudyDatabaseHelper
import com.ixbeno.useAndroidId
import com.ixbeno.utils.location.AppDefaults
import java.util.UUID

/**
 * Casts the base singleton, so it throws if the running application is not a SudyApplication.
 */
fun getApplication(): SudyApplication = BaseApplication.instance() as SudyApplication

/**
 * Renamed for the JVM because the default getter would clash with the getApplication function
 * declared above.
 */
@get:JvmName("application")
val application: SudyApplication
    get() = getApplication()

fun Context.getDatabase(): SudyDatabaseHelper = SudyDatabaseHelper.getOrCreate(this)

// Returns the stored id, else the Android ID or a stored/generated UUID depending on the config
fun getDeviceId(): String {
    var deviceId: String = PrefsHolder.prefs.getString("androidId", "") ?: ""
    return when {
        deviceId.isNotEmpty() -> deviceId
        useAndroidId() -> {
            deviceId = Settings.System.getString(getApplication().contentResolver, Settings.System.ANDROID_ID)
            // The inner apply is Kotlin's scope function; the outer one is the editor's
            // asynchronous commit, so the id is cached and the first branch serves later calls.
            PrefsHolder.prefs.edit().apply { putString("androidId", deviceId) }.apply()
            deviceId
        }
        else -> {
            val id = PrefsHolder.prefs.getString("Unique ID", "") ?: ""
            // A UUID is generated and saved only when nothing is stored under this key; otherwise
            // the stored value is returned unchanged.
            id.takeIf { it?.isEmpty() ?: false }?.let {
                UUID.randomUUID()
                        .toString()
                        .also {
                            PrefsHolder.prefs.edit().apply { putString("Unique ID", it) }.apply()
                        }
            } ?: id
        }
    }
}

fun Context.goToRate() {
    val uri = Uri.parse("market://details?id=$packageName")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)

    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        // no app can open the market link
    }
}

/**
 * Evaluated once on first access; later changes to settings are not seen.
 */
val hasNavigationBar: Boolean by lazy {
    getApplication().run {
        // check for hidden setting existence
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                when (Build.VERSION.SDK_INT) {
                    // check available data
                    in Build.VERSION_CODES.JELLY_BEAN_MR1..Build.VERSION_CODES.JELLY_BEAN ->
                    Settings.System.getInt(contentResolver, "show_navigation_bar", -1) == 1
                    // check couple of devices having the setting but return 0 from api
                    in Build.VERSION_CODES.KITKAT..Build.VERSION_CODES.KITKAT_WATCH ->
                        when (Build.MODEL) {
                            "Pixel XL", "Pixel" ->
                                resources.getIdentifier("navigation_bar_width", "dimen", "android")
                                        .let { it > 0 && resources.getDimensionPixelSize(it) > 0 }
                            else -> {
                                if (Build.MODEL.matches("LG-H81(0|1|2).*".toRegex()) ||
                                        Build.MODEL == "LS990") {
                                    // On these models the setting must be 1 and the framework's
                                    // navigation bar width resource must resolve to a positive
                                    // size; the default -1 means the setting is absent.
                                    Settings.System.getInt(contentResolver, "show_navigation_bar", -1) == 1 &&
                                            run {
                                                resources.getIdentifier("navigation_bar_width", "dimen", "android")
                                                        .let { it > 0 && resources.getDimensionPixelSize(it) > 0 }
                                            }
                                } else false
                            }
                        }
                    else -> when {
                        // Elsewhere a device without a permanent menu key is taken to show a
                        // navigation bar.
                        ViewConfiguration.get(this) != null -> !ViewConfiguration.get(this).hasPermanentMenuKey()
                        else -> false
                    }
                }
    }
}

fun getChannelId(): String = AppDefaults.channelId()

fun getChannelName(): String = AppDefaults.channelName()


val isHuawei: Boolean by lazy {
    Build.BRAND?.startsWith("HUAWEI", true) ?: false
}

fun isGpsEnabled(): Boolean {
    // Only the GPS provider is checked, so network-based location being on does not count.
    val locationManager = getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
