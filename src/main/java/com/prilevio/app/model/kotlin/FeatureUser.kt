/*
 * Carries a user's id, avatar and real name and moves them through a Parcel as three strings.
 * Values are read back by position, so writeToParcel and FeatureUserCreator must keep the order
 * user_id, avatar, realname.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.prilevio.app.model.BaseContent

@SuppressLint("ParcelCreator")
data class FeatureUser(
    var user_id: String,
    var avatar: String,
    var realname: String,
):BaseContent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(avatar)
        parcel.writeString(realname)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureUser> = FeatureUserCreator()
    }

    class FeatureUserCreator: Parcelable.Creator<FeatureUser> {
        override fun createFromParcel(source: Parcel): FeatureUser {
            // !! throws on any null string read back.
            return FeatureUser(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<FeatureUser?> {
            return arrayOfNulls(size)
        }
    }
}
