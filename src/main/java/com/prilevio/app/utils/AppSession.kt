package com.prilevio.app.utils

import android.content.Context
import com.ixbeno.UserService
import com.ixbeno.content.response.User
import com.torririx.base.BaseApplication

/** Flags the sign-up screens record, kept in preferences. */
object AppSession {

    private val store get() = BaseApplication.context.getSharedPreferences("app_session", Context.MODE_PRIVATE)

    /** Stores [value] under [key]; null removes it. */
    fun put(key: String, value: Boolean?) {
        store.edit().apply { if (value == null) remove(key) else putBoolean(key, value) }.apply()
    }

    fun featureFlagKey() = "feature_flag"

    /** Whether the user who opened the other-info pages is a Daddy. */
    fun addInfoKey() = "add_info"

    fun current(): User? = UserService.currentUser()

    /** Fetches [user]'s account again when someone is signed in, then runs [done]. */
    fun refresh(user: User?, done: (() -> Unit)?) {
        if (user != null) UserService.updateUser { done?.invoke() }
    }

    object SettingsStore {
        fun put(key: String, value: Boolean?) = AppSession.put(key, value)
        fun genderKey() = "gender"
        fun registerDoneKey() = "register_done"
        fun registerStepOneKey() = "register_step_one"
        fun registerStepTwoKey() = "register_step_two"
        fun registerStepThreeKey() = "register_step_three"
        const val ageMatchKey = "age_match"
    }
}

typealias SettingsStore = AppSession.SettingsStore
