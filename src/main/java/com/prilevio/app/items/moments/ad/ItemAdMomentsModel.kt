/*
 * Builds an advertisement entry for the moments list on top of ItemMomentsModel. Only avatar,
 * username, content, images and adUrl vary. The id is "-1" and baseInfo holds the advertisement
 * string resource. Other texts, counts and flags stay empty, zero or false, apart from one
 * trailing true.
 */
package com.prilevio.app.items.moments.ad

import com.prilevio.app.R
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel
import com.prilevio.app.utils.kotlin.ex.UserSession

class ItemAdMomentsModel(
    //头像
    avatar: String,
    //名称
    username: String,
    //内容
    content: String,
    adUrl: String,
    //图片
    images: List<String>
) : ItemMomentsModel(
    "-1",
    "",
    avatar,
    false,
    username,
    false,
    false,
    UserSession.getString(R.string.advertisement),
    content,
    images,
    "",
    "",
    arrayListOf(),
    0,
    false,
    0,
    false,
    false,
    false,
    false,
    "",
    false,
    "",
    false,
    true,
    adUrl
)
