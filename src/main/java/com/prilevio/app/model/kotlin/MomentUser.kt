/*
 * Holds one moment entry with its author's profile fields, text, images, location and comments,
 * and flattens it to and from an Android Parcel. writeToParcel writes the fields in constructor
 * order, and each list is preceded by its size, with its elements written by their own
 * writeToParcel. MomentUserCreator reads the values back in exactly that order. Adding, removing
 * or reordering a field therefore means changing both methods together, or every later read gets
 * the wrong value.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.MomentsComment
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint check is silenced because the creator lives in the companion object below rather than
 * being generated.
 */
@SuppressLint("ParcelCreator")
data class MomentUser(
    var user_id: String,
    var moment_id: String,
    var moment_type: String,
    var level: String,
    var realname: String,
    var avatar: String,
    var sex: String,
    var birthday: String,
    var create_time: String,
    var is_anonymous: String?,
    var net_assets: String,
    var education: String,
    var content_text: String,
    var content_images: MutableList<ImageModel>,
    var like_count: String,
    var is_liked: String,
    var user_type: String,
    var is_verify: String,
    var verify_type: String,
    var longitude: String,
    var latitude: String,
    var address: String,
    var business_name: String,
    var final_comments: MutableList<MomentsComment>,
    var comments_count: String,
    var is_vip: String,
    var ad_extra: String?,
    var is_top: String,
    var nearby: String,
    var video_url: String?,
    var can_view_secret_info: String,
    var birthday_timestamp:String

): BaseResponseContent(){

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(moment_id)
        parcel.writeString(moment_type)
        parcel.writeString(level)
        parcel.writeString(realname)
        parcel.writeString(avatar)
        parcel.writeString(sex)
        parcel.writeString(birthday)
        parcel.writeString(create_time)
        // is_anonymous may be null; writeString accepts null, and the creator reads this position
        // without a non-null assertion.
        parcel.writeString(is_anonymous)
        parcel.writeString(net_assets)
        parcel.writeString(education)
        parcel.writeString(content_text)
        // The count goes first so the reader knows how many ImageModel records follow; an empty
        // list writes just 0 and nothing else.
        parcel.writeInt(content_images.size)
        content_images.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(like_count)
        parcel.writeString(is_liked)
        parcel.writeString(user_type)
        parcel.writeString(is_verify)
        parcel.writeString(verify_type)
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(address)
        parcel.writeString(business_name)
        // Same count-then-elements layout as the images, so the reader can rebuild the
        // MomentsComment list.
        parcel.writeInt(final_comments.size)
        final_comments.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(comments_count)
        parcel.writeString(is_vip)
        // ad_extra and video_url are the other two nullable fields and may be written as null.
        parcel.writeString(ad_extra)
        parcel.writeString(is_top)
        parcel.writeString(nearby)
        parcel.writeString(video_url)
        parcel.writeString(can_view_secret_info)
        parcel.writeString(birthday_timestamp)

    }

    class MomentUserCreator : Parcelable.Creator<MomentUser> {
        /**
         * Each read matches the write at the same position, and every !! asserts that a non-null
         * string was written there. A null read at such a position throws NullPointerException,
         * while the three nullable positions are read plainly.
         */
        override fun createFromParcel(parcel: Parcel): MomentUser {
            return MomentUser(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<ImageModel>(count).apply {
                        // A count of 2, for example, calls the ImageModel creator twice, and each
                        // call consumes one record from the parcel in sequence.
                        repeat(count) {
                            add(ImageModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<MomentsComment>(count).apply {
                        // The same loop rebuilds the comments, which sit between business_name and
                        // comments_count in the stream.
                        repeat(count) {
                            add(MomentsComment.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of nulls for the caller to fill, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<MomentUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MomentUser> = MomentUserCreator()
    }
}
