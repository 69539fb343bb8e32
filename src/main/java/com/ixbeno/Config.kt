package com.ixbeno

import android.content.pm.PackageManager
import android.util.Base64
import com.google.gson.Gson
import com.ixbeno.content.request.GetParameters
import com.ixbeno.content.response.Parameters
import com.ixbeno.network.AesCipher
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.extensions.getLanguageCode
import com.torririx.base.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

val gson: Gson = Gson()

val languages = arrayListOf("zh", "ja", "en", "es", "fr", "de", "pt", "ru")

val intervals = arrayListOf(3, 8, 13, 18)

/**
 * The literal always contains "dating", so the first token is always chosen.
 */
val appKey = if ("com.example.dating".contains("dating")) "APP_TOKEN_PRIMARY" else "APP_TOKEN_SECONDARY"

/**
 * Runs once on first access: reads and decrypts the cache file, then parses JSON; a missing file
 * or any failure yields a default Parameters.
 */
var parameters = run {
	val parameters = with(GetParameters().cache) {
		val cacheDir = CacheFileStore.getCacheDir(dirName)
		var md5FileName = CacheFileStore.md5(key)
		// With no hash, a random name is used, which will not match an existing file, so the cache
		// is skipped.
		if (md5FileName == null)
			md5FileName = UUID.randomUUID().toString()

		val file = File(cacheDir, md5FileName.toString())
		try {
			if (file.exists()) {
				FileInputStream(file).use { fileInputStream ->
				val bytes = ByteArray(fileInputStream.available())
				fileInputStream.read(bytes)
				Gson().fromJson<Parameters>(
					String(AesCipher(CacheFileStore.getKey(), CacheFileStore.getIv()).decrypt(bytes)), Parameters::class.java
				) }

			} else null
		} catch (t: Exception) {
			// A cache entry that fails to read, decrypt or parse is removed so later loads do not
			// fail on it again.
			CacheFileStore.remove(dirName, key)
			t.printStackTrace()
			null
		}

	}
	parameters ?: Parameters()
}
	/**
	 * Writable only through setParameters, which also saves the value to the cache.
	 */
	private set

val isInitialized = true

/**工程内是否用国内服务*/
val isCN by lazy { BaseApplication.context.run { packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getInt("CHINESE") == 1 } }

/** The China channel does not read the Android ID; the device id is a stored random one there. */
fun useAndroidId(): Boolean = !isCN

val isChinese get() = getLanguageCode() == "zh-Hans"

/** The China channel's maps and location come from AMap. */
fun isAliMapEnabled(): Boolean = isCN

/** Dates as numbers; only English writes them with day ordinals and month names. */
fun useDateFormat(): Boolean = Locale.getDefault().language != "en"

/**
 * Pictures are hidden unless an image classifier has scored them as safe; this build has no
 * classifier, so the filter is off.
 */
fun isNsfwFilterEnabled(): Boolean = false

/** The chat service is on in this build. */
fun isConfigEnabled(): Boolean = true

val isJapanese get() = Locale.getDefault().language == "ja"

val KeyHash: String by lazy {
	val app = BaseApplication.context
	val packageInfo = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES)
	// "SHA" is SHA-1; the result is the Base64 digest of the first signing certificate, without
	// line breaks.
	val digest = MessageDigest.getInstance("SHA")
	digest.update(packageInfo.signatures!![0].toByteArray())
	Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
}

/**
 * Locale.US keeps the formatted date digits the same regardless of device locale.
 */
val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

val serviceId: String get() = if (isCN) "558298" else "336"

val faqUrl: String
	get() = if (isCN) "https://images-cn.example/protocol/FAQ_zh.html"
	else "https://cdn.example/protocol/FAQ_app.html"

val privacyUrl: String
	get() = if (isCN) "https://images-cn.example/app_policy/zh_CN/privacy_cn_app.html"
	else "https://cdn.example/protocol/privacy_app.html"

val sugarFunctionUrl: String
	get() = if (isCN) "https://images-cn.example/app_static_web/web/app/wap/sugarfunction.html"
	else "https://api-cn.example/web/app/wap/sugarfunction.html"

val termsUrl: String
	get() = if (isCN) "https://images-cn.example/app_policy/zh_CN/terms_cn_app.html"
	else "https://cdn.example/protocol/termofuse_app.html"

/**
 * Blank or non-numeric server values fall back to the default, e.g. "abc" gives 10.
 */
val tapItInterval: Int get() = parameters.tapit_interval.toIntOrNull() ?: 10

val tapItSkimThroughTimesOld: Int get() = parameters.tapit_skim_through_times_old.toIntOrNull() ?: 20

val tapItCountPerTime: Int get() = parameters.tapit_cout_per_time.toIntOrNull() ?: 10

val tapItSkimThroughTimesNew: Int get() = parameters.tapit_skim_through_times_new.toIntOrNull() ?: 10

val tapItSkimThroughTimesVip: Int get() = parameters.tapit_skim_through_times_vip.toIntOrNull() ?: 20

val whyVerifyUrl: String
	get() = if (isCN) "https://images-cn.example/app_static_web/web/app/wap/whyverify.html"
	else "https://api-cn.example/web/app/wap/whyverify.html"

fun setParameters(value: Parameters) {
	// Updates memory first, then saves to the cache so the next launch loads this value.
	parameters = value
	GetParameters().cache.save(value)
}

/**
 * Signing in is allowed once the China build's privacy terms are agreed to (PrivacyDialog saves
 * "showPrivacy"); other builds have no such consent.
 */
fun canLogin(): Boolean = !isCN || com.torririx.base.util.PrefsHolder.prefs.getBoolean("showPrivacy", false)
