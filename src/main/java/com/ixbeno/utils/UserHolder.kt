package com.ixbeno.utils

import android.content.Context
import com.ixbeno.gson
import com.prilevio.app.model.kotlin.RegisterModel
import com.torririx.base.BaseApplication

/**
 * What a new user has entered on the sign-up screens before the account exists: the Daddy/Baby
 * type, then gender, profile basics and avatar. It is kept in preferences, so a sign-up that was
 * left goes on where it stopped, until [clear] after the account is made.
 */
object UserHolder {

    private val store
        get() = BaseApplication.context.getSharedPreferences("register_info", Context.MODE_PRIVATE)

    private var info: RegisterModel? = null

    fun registerInfo(): RegisterModel {
        return info ?: (store.getString("info", null)?.let { gson.fromJson(it, RegisterModel::class.java) }
                ?: RegisterModel()).also { info = it }
    }

    fun saveType(type: String) {
        registerInfo().type = type
        save()
    }

    /** Stores the changes made to [registerInfo]. */
    fun save() {
        store.edit().putString("info", gson.toJson(registerInfo())).apply()
    }

    fun clear() {
        info = RegisterModel()
        store.edit().clear().apply()
    }
}
