package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * Flags and counts such as is_liked and like_count are held as strings, so callers compare or
 * parse text. Only can_view_secret_info may be null. As a data class, equality covers every field,
 * and copy() shares both lists.
 */
data class SugarTalksAnswer(
    var user_id: String,//用户id
    var answer_id: String,//答案id
    var realname: String,//答案者名字
    var avatar: String,//头像
    var sex: String,//性别
    override var birthday: String,//生日
    var create_time: String,//时间
    var net_assets: String,//净资产
    var education: String,//教育背景
    var content_text: String, //内容
    var content_images: List<ImageModel>,//图片
    var like_count: String,//喜欢数
    var is_liked: String,//是否喜欢
    var user_type: String,//角色类型
    var is_verify: String,
    var longitude: String,
    var latitude: String,
    var address: String,
    var is_vip: String,
    var final_comments: List<MomentsComment>,  //评论
    var comments_count: String, //评论总数
    var is_anonymous: String,//是否匿名发布
    var is_anonymous_for_type: String,//匿名类型
    var is_top: String,//是否置顶
    var nearby: String,//是否是同城
    var can_view_secret_info: String?,//是否可见用户敏感信息
    override var birthday_timestamp: String,
    var sugartalks_id: String,//问题id
    var sugartalks_title: String,//问题内容
    var answer_count: String,//回答总数
    var answer_is_verify: String,//回答者是否认证
    var sort_time: String,
    var sort_count: String,
    var verify_type: String,//审核结果类型
    override val city: String,
    override val country: String,
    override val state: String,
) : BaseContent(), UserCity, UserBirthday
