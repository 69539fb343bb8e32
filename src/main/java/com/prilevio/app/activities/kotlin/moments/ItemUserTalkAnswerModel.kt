/*
 * Holds one talk entry's id, title, status and answer count, and passes the followed flag to
 * ItemMomentsModel.
 */
package com.prilevio.app.activities.kotlin.moments

import android.os.Parcelable

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel

/**
 * Every argument has a default, so a no-argument call gives empty strings, zero answers and not
 * followed.
 */
class ItemUserTalkAnswerModel(

    val talkId: String = "",
    val title: String = "",
    val status: String = "",
    val answerCount: Int = 0,
    isFollowed: Boolean = false

) : ItemMomentsModel(isFollowed = isFollowed), Parcelable
