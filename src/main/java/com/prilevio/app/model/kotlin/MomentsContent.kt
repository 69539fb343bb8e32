package com.prilevio.app.model.kotlin

import com.prilevio.app.model.MomentsComment
import com.prilevio.app.model.BaseContent

/**
 * json 返回的数据的数据模型
 * Almost all properties are declared nullable
 */
data class MomentsContent(
        val user_id: String?,
        val moment_id: String?,
        val moment_type: String,
        val realname: String,
        val avatar: String,
        val sex: String?,
        val birthday: String?,
        val create_time: String?,
        val net_assets: String?,

        val education: String?,



        val content_text: String,

        val content_images: List<ImageModel>,

        val like_count: String?,
        val is_liked: String?,
        val user_type: String?,
        val is_verify: String?,
        val longitude: String?,
        val latitude: String?,
        val address: String?,
        val business_name: String?,
        val is_vip: String?,
        val final_comments: MutableList<MomentsComment>?,

        val comments_count: String?,
        val is_anonymous: String?,
        val is_st_anonymous: String?,
        val is_top: String?,
        val ad_extra: String?,

        val nearby: String?,
        val video_url: String?,
        val can_view_secret_info: String?,
        val birthday_timestamp: String?,
        val is_certified_student: String?,

        // sugartalks related fields
        val sugartalks_id: String?,
        val sugartalks_title: String?,
        val content_description: String?,
        val answer_count: String?,
        val lastanswer_time: String?,
        val already_answer: String?,
        val insert_index: String?,
        val answer_id: String?,
        val answer_is_verify: String?,
        val sugartalks_content_images: MutableList<ImageModel>?
): BaseContent()
