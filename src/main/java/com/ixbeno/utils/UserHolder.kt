package com.ixbeno.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixbeno.UserService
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

    /** The entry screen's choice: "1" male, "0" female. */
    fun saveGenderSelection(sex: String) {
        registerInfo().sex = sex
        save()
    }

    /** Stores the changes made to [registerInfo]. */
    fun save() {
        store.edit().putString("info", gson.toJson(registerInfo())).apply()
    }

    fun registerModel() = registerInfo()

    val model get() = registerInfo()

    /** Set from the launch intent's "age_match" extra; the sign-up screens record it. */
    var isAgeMatch = false

    fun init(activity: Activity, intent: Intent?) {
        isAgeMatch = intent?.getBooleanExtra("age_match", isAgeMatch) ?: isAgeMatch
    }

    fun handleIntent(activity: Activity, intent: Intent?) = init(activity, intent)

    /** A Daddy is asked for his income, a Baby for her education. */
    fun isIncomeMode() = registerInfo().type == "d" || UserService.isDaddy()

    fun isEnabled() = !isIncomeMode()

    fun setData(sex: String, orientation: String, relationship: String) {
        registerInfo().apply { this.sex = sex; sexOrientation = orientation; this.relationship = relationship }
        save()
    }

    fun setData(orientation: String, relationship: String) = setData(registerInfo().sex, orientation, relationship)

    fun recordStepOne(birthday: String, country: String, state: String, city: String, income: String, education: String) {
        registerInfo().apply {
            this.birthday = birthday; this.country = country; this.state = state; this.city = city
            this.income = income; this.education = education
        }
        save()
    }

    fun recordStepTwo(avatar: String) {
        registerInfo().avatar = avatar
        save()
    }

    fun recordStepThree(realname: String, occupation: String, greetingWords: String) {
        registerInfo().apply { this.realname = realname; this.occupation = occupation; this.greetingWords = greetingWords }
        save()
    }

    fun clear() {
        info = RegisterModel()
        store.edit().clear().apply()
    }
}
