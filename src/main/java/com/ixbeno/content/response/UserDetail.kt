package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * The rest of a user's profile as the sudy detail answer gives it: looks, habits, what they look
 * for, voice, contacts and questions, and how they and the signed-in user relate (flags "0"/"1").
 * regist_date is the join date in Unix seconds, empty while hidden.
 */
data class UserDetail(
    val user_id: String = "",
    val ethnicity: String = "",
    val height: String = "",
    val body_type: String = "",
    val eye_color: String = "",
    val hair_color: String = "",
    val smoking: String = "",
    val drinking: String = "",
    val children_count: String = "",
    val relationship: String = "",
    val sex_filter: String = "",
    /** Comma-separated language codes. */
    val language: String = "",
    val greeting_words: String = "",
    val live_status: String = "",
    val looking_for: String = "",
    val ideal_date: String = "",
    val tags: String = "",
    val nearby: String = "",
    val last_login_time: String = "",
    val regist_date: String = "",
    val image_urls: List<ImageModel> = emptyList(),
    val images_count: String = "0",
    val contact_info: List<ContactInfo> = emptyList(),
    val can_view_contact_info: String = "0",
    val self_questions: List<SelfQuestion> = emptyList(),
    val is_liked: String = "0",
    val is_like_me: String = "0",
    val is_follow: String = "0",
    /** "1" once the signed-in user's like has changed since the detail was fetched. */
    val is_refresh: String = "0",
    val voice_id: String = "",
    val voice_url: String = "",
    /** Seconds. */
    val voice_length: String = "",
    val video_url: String = "",
    val verify_date: String = "",
    val beauty_img: String = ""
) : BaseContent()
