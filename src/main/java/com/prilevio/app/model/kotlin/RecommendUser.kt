/*
 * Defines an immutable record of a single user profile in which every property is a non-null
 * String, with no behavior beyond what a Kotlin data class generates.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.BaseContent

/**
 * All 35 properties, including counts, coordinates and timestamps, are held as text, so callers
 * must parse values such as images_count or latitude before doing arithmetic; the generated
 * equals, hashCode and copy cover every constructor property.
 */
data class RecommendUser(
    val avatar: String,
    val sex: String,
    val type: String,
    val realname: String,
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
    val log_type: String,
    val recommended_score: String,
    val is_liked: String,
    val is_open_block_message: String,
    val sex_filter: String,
    val send_sugar_time: String,
    val sort_mark: String,
    val last_sort_mark: String
) : BaseContent()
