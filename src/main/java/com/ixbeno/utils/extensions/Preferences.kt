/*
 * Stores small settings in private SharedPreferences through the global application context. The
 * CDN choice and email subscription go in SUDY_CONFIG, and profile completion goes in SUDY_USER.
 * Writes use apply(), which persists asynchronously, but a read in the same process sees the new
 * value at once.
 */
package com.ixbeno.utils.extensions

import android.content.Context
import com.ixbeno.isCN

fun setChineseCdn(cdn:Int){
    val preferences =   application.getSharedPreferences("SUDY_CONFIG",Context.MODE_PRIVATE);
    val editor =  preferences.edit();
    editor.putInt("CHINESE_CDN_",cdn);
    editor.apply();
}

/**
 * Depends only on isCN: 1 if true, else 2; the stored CHINESE_CDN_ value is not read.
 */
fun getCdnType():Int{
    return when (isCN) {
        true -> 1
        else -> 2
    }
}

fun getEmailSubscription():Boolean{
    val preferences =   application.getSharedPreferences("SUDY_CONFIG",Context.MODE_PRIVATE);
    // When the flag was never written, this defaults to true, meaning subscribed.
    return  preferences.getBoolean("EmailSubscription",true);
}


fun setProfileCompleted(completed:Int){
    val preferences =   application.getSharedPreferences("SUDY_USER",Context.MODE_PRIVATE);
    val editor =  preferences.edit();
    editor.putInt("PROFILE_COMPLETED",completed);
    editor.apply();
}

fun getProfileCompleted():Int{
    val preferences =   application.getSharedPreferences("SUDY_USER",Context.MODE_PRIVATE);
    // When nothing was stored yet, this returns 0.
    return preferences.getInt("PROFILE_COMPLETED",0)
}

fun setEmailSubscription(subscription:Boolean){
    val preferences =   application.getSharedPreferences("SUDY_CONFIG",Context.MODE_PRIVATE);
    val editor =  preferences.edit();
    editor.putBoolean("EmailSubscription",subscription);
    editor.apply();
}
