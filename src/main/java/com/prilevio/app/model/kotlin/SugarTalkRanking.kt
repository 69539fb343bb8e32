/*
 * Carries one ranking entry as fourteen string fields and makes it Parcelable by hand.
 * writeToParcel writes the fields in constructor order, and the CREATOR companion rebuilds an
 * instance by reading them back by position, so both sides must keep the same order.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Suppresses Android lint's ParcelCreator check; the named companion object below supplies
 * CREATOR.
 */
@SuppressLint("ParcelCreator")
data class SugarTalkRanking(
    var avatar: String,
    var user_name: String,
    var user_id: String,
    var is_anonymous: String,
    var ranking_now: String,
    var champian_week_count: String,
    var is_verify: String,
    var is_vip: String,
    var net_assets: String,
    var verify_type: String,
    var user_type: String,
    var birthday_timestamp: String,
    var education: String,
    var like_count: String
) : BaseResponseContent() {


    override fun describeContents(): Int = 0
    /**
     * This field order is the parcel layout, so adding, removing or reordering a field needs the
     * same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(avatar)
            writeString(user_name)
            writeString(user_id)
            writeString(is_anonymous)
            writeString(ranking_now)
            writeString(champian_week_count)
            writeString(is_verify)
            writeString(is_vip)
            writeString(net_assets)
            writeString(verify_type)
            writeString(user_type)
            writeString(birthday_timestamp)
            writeString(education)
            writeString(like_count)
        }
    }

    companion object CREATOR : Parcelable.Creator<SugarTalkRanking> {
        override fun createFromParcel(`in`: Parcel): SugarTalkRanking =
            `in`.run {
                // Arguments are positional: the Nth readString fills the Nth constructor
                // parameter, matching the write order above.
                SugarTalkRanking(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<SugarTalkRanking?> = arrayOfNulls(size)
    }
}
