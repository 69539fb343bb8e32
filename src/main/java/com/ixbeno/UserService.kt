package com.ixbeno

import android.content.Context
import android.content.SharedPreferences
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.BasePrivilege
import com.ixbeno.content.response.Success
import com.ixbeno.content.response.User
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.network.request.UserDetailRequest
import com.ixbeno.network.request.UserProfileRequest
import com.ixbeno.utils.UserRefreshEvent
import com.ixbeno.utils.enums.MessagePermission
import com.prilevio.app.model.GetStateInfoR
import com.torririx.base.BaseApplication
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The signed-in user: the account the login answered, its state info, its own preferences and
 * the flags read from them. Both are kept in shared preferences, so a restart stays signed in.
 */
object UserService {

    private val store: SharedPreferences
        get() = BaseApplication.context.getSharedPreferences("user_service", Context.MODE_PRIVATE)

    private var user: User? = null

    private val disposables = CompositeDisposable()

    /** Lives until logout; work started for the signed-in user is added here. */
    fun disposables(): CompositeDisposable = disposables

    fun currentUser(): User? {
        if (user == null) {
            user = store.getString("user", null)?.let { gson.fromJson(it, User::class.java) }
        }
        return user
    }

    fun isLoggedIn(): Boolean = currentUser() != null

    /** The signed-in user as the chat screens show them. */
    fun currentUserInfo(): io.rong.imlib.model.UserInfo? =
        currentUser()?.let { io.rong.imlib.model.UserInfo(it.user_id, it.realname, android.net.Uri.parse(it.avatar)) }

    fun saveUser(user: User) {
        this.user = user
        store.edit().putString("user", gson.toJson(user)).apply()
        EventBus.post(UserRefreshEvent(user))
    }

    /** Keeps only the password's salted hash (hashPassword), never the password itself. */
    fun savePassword(password: String) {
        store.edit().putString("password", hashPassword(password)).apply()
    }

    /** The saved password's hash; null when none was saved. */
    fun password(): String? = store.getString("password", null)

    /** The salted PBKDF2 hash that the password is kept and checked as; the salt is this install's. */
    fun hashPassword(password: String): String {
        val salt = store.getString("password_salt", null)
            ?: java.util.UUID.randomUUID().toString().also { store.edit().putString("password_salt", it).apply() }
        val spec = javax.crypto.spec.PBEKeySpec(password.toCharArray(), salt.toByteArray(), 10000, 256)
        val hash = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        return android.util.Base64.encodeToString(hash, android.util.Base64.NO_WRAP)
    }

    fun logout() {
        com.ixbeno.utils.rong.IMUtil.disconnect()
        user = null
        stateInfo = null
        disposables.clear()
        store.edit().clear().apply()
    }

    /** The counters and switches of get_state_info; null until fetched. */
    var stateInfo: GetStateInfoR? = null
        get() {
            if (field == null) {
                field = store.getString("state_info", null)?.let { gson.fromJson(it, GetStateInfoR::class.java) }
            }
            return field
        }
        set(value) {
            field = value
            store.edit().putString("state_info", value?.let { gson.toJson(it) }).apply()
        }

    fun clearStateInfo() {
        stateInfo = null
    }

    /** Keeps the state info as changed here, then runs done. */
    fun refreshState(done: () -> Unit) {
        stateInfo = stateInfo
        done()
    }

    fun requestStateInfo(): Observable<GetStateInfoR> =
        GetStateInfo().request().doOnNext { stateInfo = it }

    fun refreshStateInfo() {
        disposables.add(requestStateInfo().subscribe())
    }

    /** Fetches the account again, so changes made on the server show. */
    fun refreshUser() {
        disposables.add(GetOwnUser().request().subscribe { saveUser(it) })
    }

    fun updateUser(done: (Success) -> Unit) {
        disposables.add(GetOwnUser().request().subscribe {
            saveUser(it)
            done(Success("1"))
        })
    }

    fun refreshUserState() {
        refreshUser()
        refreshStateInfo()
    }

    /** The signed-in user's own settings; null when nobody is signed in. */
    fun preferences(): Preferences? = currentUser()?.let {
        Preferences(BaseApplication.context.getSharedPreferences("user_${it.user_id}", Context.MODE_PRIVATE))
    }

    /** The user's own profile and detail as last fetched; null until both are cached. */
    fun profileDetail(): Pair<UserProfile, UserDetail>? = currentUser()?.let { u ->
        val profile = UserProfileRequest(u.user_id).readFromCache()
        val detail = UserDetailRequest(u.user_id).readFromCache()
        if (profile != null && detail != null) profile to detail else null
    }

    fun isDaddy(): Boolean = currentUser()?.isDaddy == true

    val isMale: Boolean
        get() = currentUser()?.sex == "1"

    fun isVip(): Boolean = currentUser()?.vip() == true

    /** A VIP purchase was made, whether or not it is active yet. */
    fun isPremiumApplied(): Boolean = stateInfo?.is_purchased_vip == "1"

    fun isVerified(): Boolean =
        currentUser()?.let { it.is_verify == "2" && it.beauty_verify_is_disabled == "0" } == true

    /** Babies verify with a photo, daddies with their income. */
    fun isBeautyVerifyUser(): Boolean = !isDaddy()

    /** Registered within the last day. */
    fun isNewUser(): Boolean {
        val created = currentUser()?.create_time?.toLongOrNull() ?: return false
        return System.currentTimeMillis() / 1000 - created < 24 * 3600
    }

    fun hasNoEmail(): Boolean = currentUser()?.email.isNullOrEmpty()

    fun isEmailVerified(): Boolean =
        (stateInfo?.is_certified_email ?: currentUser()?.is_certified_email) == "1"

    /** Signed up through a social account, so there is no password to change. */
    fun isPasswordless(): Boolean = currentUser()?.third_user_id?.isNotEmpty() == true

    /** Type, name and avatar are needed before the main screens. */
    fun needsRegisterInfo(): Boolean =
        currentUser()?.let { it.type.isEmpty() || it.realname.isEmpty() || it.avatar.isEmpty() } == true

    /** The sex the user looks for ("1" men, "0" women), or "" for both. */
    fun genderWanted(): String = when (currentUser()?.sex_filter) {
        "2" -> "1"
        "3" -> "0"
        else -> ""
    }

    /** The profile passed review: by an admin, a quick pass, VIP, or certification. */
    fun isReviewed(): Boolean = currentUser()?.let {
        it.is_passed_by_admin == "1" || it.is_quickpass == "1" || it.is_certified == "2" || isVip()
    } == true

    /** The user's own bans, read from the state info. */
    fun getPrivilege(): BasePrivilege? =
        stateInfo?.let { gson.fromJson(gson.toJsonTree(it), BasePrivilege::class.java) }

    /** May message freely: not banned from messages, reviewed, and VIP. */
    fun hasMessageAccess(): Boolean = !isBlocked() && isReviewed() && isVip()

    fun hasMomentsAccess(): Boolean = (getPrivilege()?.momentsForbidden() ?: 0) == 0

    fun isBlocked(): Boolean = (getPrivilege()?.messageForbidden() ?: 0) > 0

    /** What the user may do about messages: banned for a while, awaiting review, needing VIP, or allowed. */
    fun messagePermission(): MessagePermission = when {
        isBlocked() -> MessagePermission.TimedPrivilege(getPrivilege()?.messageForbidden() ?: 0)
        !isReviewed() -> MessagePermission.PendingReview
        !isVip() -> MessagePermission.NoVip
        else -> MessagePermission.Allowed
    }

    /** Messages stay locked for this user until premium unlocks them. */
    fun isUnlockRequired(): Boolean = !isVip()

    /** Premium is offered to unlock them: the user has never bought it (a lapsed one is asked to renew). */
    fun isUnlockAvailable(): Boolean = stateInfo?.is_purchased_vip == "0"

    fun coinCount(): Int = currentUser()?.coins_num?.toIntOrNull() ?: 0

    fun updateCoinCount(count: Int) = change { coins_num = count.toString() }

    /** Fetches the account again for its coin count; the user is saved with it. */
    fun fetchCoinNumber(): Observable<User> = GetOwnUser().request().doOnNext { saveUser(it) }

    /** Gets the user's state ready before they post: the state info is fetched again. */
    fun prepare() = refreshStateInfo()

    fun updateVipExpiryDate(date: String) = change {
        vip_expiry_date = date
        is_vip = "1"
    }

    fun updateVerifyState(passed: Boolean) = change { is_verify = if (passed) "2" else "3" }

    fun onVerifyRevealed() = change { beauty_verify_is_disabled = "0" }

    fun onVerifyHidden() = change { beauty_verify_is_disabled = "1" }

    fun resetBeautyVerifyChange() = change { change_beauty_verify_state = "3" }

    /** The profile was refused in review (voted out). */
    fun isRefused(): Boolean = currentUser()?.is_certified == "3"

    /** Voted out in review. */
    fun resetVoteState() = change {
        is_certified = "3"
        is_passed_by_admin = "0"
    }

    fun resetPassedState() = change { is_passed_by_admin = "1" }

    fun resetSexOrType() = refreshUser()

    fun resetPremium() = refreshUser()

    private fun change(block: User.() -> Unit) {
        currentUser()?.let {
            it.block()
            saveUser(it)
        }
    }

    /** Shared preferences that also read any type with get and write with put then save. */
    class Preferences(private val shared: SharedPreferences) : SharedPreferences by shared {
        @Suppress("UNCHECKED_CAST")
        fun <T> get(key: String, default: T): T = shared.all[key] as T? ?: default

        fun getStringSet(key: String): Set<String>? = shared.getStringSet(key, null)

        override fun edit(): Editor = Editor(shared.edit())

        class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor by editor {
            fun put(key: String, value: Any?): Editor {
                when (value) {
                    null -> editor.remove(key)
                    is Boolean -> editor.putBoolean(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                    is String -> editor.putString(key, value)
                    else -> editor.putString(key, gson.toJson(value))
                }
                return this
            }

            fun save() = editor.apply()
        }
    }

    private class GetStateInfo : RequestModel<GetStateInfoR>() {
        override val api_name = "get_state_info"
        override fun response() = GetStateInfoR::class.java
    }

    private class GetOwnUser(val to_user_id: String = currentUser()?.user_id ?: "") : RequestModel<User>() {
        override val api_name = "im_get_user_detail"
        override fun response() = User::class.java
    }
}
