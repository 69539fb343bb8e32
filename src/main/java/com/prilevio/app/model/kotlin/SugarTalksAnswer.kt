/*
 * Holds one answer record, with its author, location, text, images and comments, and flattens it
 * into an Android Parcel. writeToParcel writes every field in a fixed order.
 * SugarTalksAnswerCreator, reached through CREATOR, rebuilds the object by reading in exactly that
 * order, so any added, removed or reordered field must change in both places together. Nearly
 * every value is kept as a string, including counts, flags and coordinates.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.MomentsComment
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.prilevio.app.model.BaseContent

@SuppressLint("ParcelCreator")
data class SugarTalksAnswer(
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
	var content_images: MutableList<ImageModel>,
	var like_count: String,
	var is_liked: String,
	var user_type: String,
	var is_verify: String,
	var longitude: String,
	var latitude: String,
	var address: String,
	var is_vip: String,
	var final_comments: MutableList<MomentsComment>,
	var comments_count: String,
	var is_anonymous: String,
	var is_anonymous_for_type: String,
	var is_top: String,
	var nearby: String,
	var can_view_secret_info: String?,
	var birthday_timestamp: String,
	var sugartalks_id: String,
	var sugartalks_title: String,
	var answer_count: String,
	var answer_is_verify: String,
	var sort_time: String,
	var sort_count: String,
	var verify_type: String,
	var country: String,
	var state: String,
	var city: String
) : BaseContent(), Parcelable {
	/**
	 * Returns 0, meaning the parcel carries no file descriptors.
	 */
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(user_id)
			writeString(answer_id)
			writeString(realname)
			writeString(avatar)
			writeString(sex)
			writeString(birthday)
			writeString(create_time)
			writeString(net_assets)
			writeString(education)
			writeString(content_text)
			// Lists are written as a count followed by each element
			content_images.run {
				// The creator loops on this count. Each ImageModel then writes its own fields
				// inline, so their layout must match what ImageModel.CREATOR reads.
				writeInt(size)
				forEach {
					it.writeToParcel(dest, 0)
				}
			}
			writeString(like_count)
			writeString(is_liked)
			writeString(user_type)
			writeString(is_verify)
			writeString(longitude)
			writeString(latitude)
			writeString(address)
			writeString(is_vip)
			final_comments.run {
				writeInt(size)
				forEach {
					it.writeToParcel(dest, 0)
				}
			}
			writeString(comments_count)
			writeString(is_anonymous)
			writeString(is_anonymous_for_type)
			writeString(is_top)
			writeString(nearby)
			// This is the only nullable field. writeString accepts null, and the creator reads it
			// back without a non-null assertion.
			writeString(can_view_secret_info)
			writeString(birthday_timestamp)
			writeString(sugartalks_id)
			writeString(sugartalks_title)
			writeString(answer_count)
			writeString(answer_is_verify)
			writeString(sort_time)
			writeString(sort_count)
			writeString(verify_type)
			writeString(country)
			writeString(state)
			writeString(city)
		}
	}

	companion object {
		/**
		 * JvmField makes CREATOR a plain static field, which is where Android looks up a
		 * Parcelable's creator.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<SugarTalksAnswer> = SugarTalksAnswerCreator()
    }
}
