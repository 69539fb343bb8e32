/*
 * Holds one user record as a data class extending BaseContent, with every value kept as a String,
 * including coordinates, counts, flags and timestamps, so callers must parse them.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

/**
 * All 29 properties are required with no defaults, and the generated equals and hashCode compare
 * only these, not any BaseContent state.
 */
data class FindUser(
    val avatar: String,
    val sex: String,
    val type: String,
    val realname: String,
    val is_certified: String,
    val is_vip: String,
    val city: String,
    val occupation: String,
    val nearby: String,
    val net_assets: String,
    val signature: String,
    val online_date: String,
    val last_login_time: String,
    val user_id: String,
    val verify_type: String,
    val is_verify: String,
    val education: String,
    val longitude: String,
    val latitude: String,
    val birthday: String,
    val country: String,
    val state: String,
    val images_count: String,
    val video_count: String,
    val audio_count: String,
    val contact_info_type: String,
    val greeting_words: String,
    val birthday_timestamp: String,
    val is_certified_student: String
):BaseContent()
