/*
 * Holds one answer record, with its author's profile fields, images, latest comments and question
 * info, and carries it between Android components as a Parcel. writeToParcel flattens the fields
 * in a fixed order, writing each list as a count followed by its elements. UserTalkAnswerCreator
 * reads them back in exactly that order to rebuild the object. Android finds that reader through
 * the companion's CREATOR field, so adding, removing or reordering a field means changing both
 * methods together.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.MomentsComment
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * A user's reply to a sugartalks question.
 */

@SuppressLint("ParcelCreator")
data class UserTalkAnswer(
        var user_id: String,
        var answer_id: String,
        var realname: String,
        var avatar: String,
        var sex: String,
        var birthday: String,
        var create_time: String,
        var net_assets: String,
        var education: String,
        var content_text: String,
        var content_images: List<ImageModel>,
        var like_count: String,
        var is_liked: String,
        var user_type: String,
        var is_verify: String,
        var longitude: String,
        var latitude: String,
        var address: String,
        var is_vip: String,
        var final_comments: List<MomentsComment>,
        var comments_count: String,
        var is_anonymous: String,
        var is_top: String,
        var nearby: String,
        var can_view_secret_info: String?,
        var birthday_timestamp: String,
        var sugartalks_id: String,
        var sugartalks_title: String,
        var answer_count: String,
        var answer_is_verify: String,
        var sort_time: String,
        var sort_count: String?): BaseResponseContent() {

    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format: every write must have a read at the same position in
     * createFromParcel, or every later field is read from the wrong bytes. The two nullable
     * fields, can_view_secret_info and sort_count, go through writeString, which also records
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(answer_id)
        parcel.writeString(realname)
        parcel.writeString(avatar)
        parcel.writeString(sex)
        parcel.writeString(birthday)
        parcel.writeString(create_time)
        parcel.writeString(net_assets)
        parcel.writeString((education))
        parcel.writeString(content_text)
        // The image count goes before the images so the reader knows how many to read. Two images
        // give 2 followed by two image blocks, and an empty list writes only 0.
        parcel.writeInt(content_images.size)
        for (image in content_images) {
            // Each element writes itself inline with no class name or null marker, so the reader
            // must call the element type's creator directly.
            image.writeToParcel(parcel, 0)
        }
        parcel.writeString(like_count)
        parcel.writeString(is_liked)
        parcel.writeString(user_type)
        parcel.writeString(is_verify)
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(address)
        parcel.writeString(is_vip)
        // Comments use the same count-then-elements layout as the images.
        parcel.writeInt(final_comments.size)
        for (comment in final_comments) {
            comment.writeToParcel(parcel, 0)
        }
        parcel.writeString(comments_count)
        parcel.writeString(is_anonymous)
        parcel.writeString(is_top)
        parcel.writeString(nearby)
        parcel.writeString(can_view_secret_info)
        parcel.writeString(birthday_timestamp)
        parcel.writeString(sugartalks_id)
        parcel.writeString(sugartalks_title)
        parcel.writeString(answer_count)
        parcel.writeString(answer_is_verify)
        parcel.writeString(sort_time)
        parcel.writeString(sort_count)
    }

    class UserTalkAnswerCreator: Parcelable.Creator<UserTalkAnswer> {
        /**
         * Reads the fields in the order writeToParcel wrote them and passes them to the
         * constructor by position, so the argument order must match the property order.
         */
        override fun createFromParcel(parcel: Parcel): UserTalkAnswer {
            val user_id = parcel.readString()
            val answer_id = parcel.readString()
            val realname = parcel.readString()
            val avatar = parcel.readString()
            val sex = parcel.readString()
            val birthday = parcel.readString()
            val create_time = parcel.readString()
            val net_assets = parcel.readString()
            val education = parcel.readString()
            val content_text = parcel.readString()
            // A count of 2 preallocates a list of capacity 2, and the loop reads two images for i
            // = 0 and 1. A count of 0 gives an empty list.
            val content_images_count = parcel.readInt()
            val content_images = ArrayList<ImageModel>(content_images_count)
            for (i in 0 until content_images_count) {
                content_images += ImageModel.CREATOR.createFromParcel(parcel) as ImageModel
            }
            val like_count = parcel.readString()
            val is_liked = parcel.readString()
            val user_type = parcel.readString()
            val is_verify = parcel.readString()
            val longitude = parcel.readString()
            val latitude = parcel.readString()
            val address = parcel.readString()
            val is_vip = parcel.readString()
            val final_comments_count = parcel.readInt()
            val final_comments = ArrayList<MomentsComment>(final_comments_count)
            for (i in 0 until final_comments_count) {
                final_comments += MomentsComment.CREATOR.createFromParcel(parcel) as MomentsComment
            }
            val comments_count = parcel.readString()
            val is_anonymous = parcel.readString()
            val is_top = parcel.readString()
            val nearby = parcel.readString()
            // A null written for this field reads back as null.
            val can_view_secret_info = parcel.readString()
            val birthday_timestamp = parcel.readString()
            val sugartalks_id = parcel.readString()
            val sugartalks_title = parcel.readString()
            val answer_count = parcel.readString()
            val answer_is_verify = parcel.readString()
            val sort_time = parcel.readString()
            val sort_count = parcel.readString()

            return UserTalkAnswer(user_id, answer_id, realname, avatar, sex, birthday, create_time, net_assets, education,
                    content_text, content_images, like_count, is_liked, user_type, is_verify, longitude,
                    latitude, address, is_vip, final_comments, comments_count, is_anonymous, is_top, nearby, can_view_secret_info,
                    birthday_timestamp, sugartalks_id, sugartalks_title, answer_count, answer_is_verify, sort_time, sort_count)
        }

        /**
         * Returns an array of the requested size filled with nulls, which Parcel uses when reading
         * typed arrays.
         */
        override fun newArray(size: Int): Array<UserTalkAnswer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserTalkAnswer> = UserTalkAnswerCreator()
    }
}
