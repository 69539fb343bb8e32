/*
 * Immutable parcelable model of one comment, holding author, reply-target and flag fields. The
 * parcel stores values without names, so writeToParcel and ParcelCreator.createFromParcel must
 * keep the same field order. The CREATOR companion field is what Android uses to rebuild
 * instances, and ItemMomentsModel also uses it to read its nested comments.
 */
package com.prilevio.app.fragments.kotlin.base.views

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class ItemMomentsCommentModel(
    val commentId: String,
    val userId: String,
    val username: String,
    val avatar: String,
    val isVerified: Boolean,
    val content: String,
    val toUserId: String,
    val toUserName: String,
    val time: String,
    val isOwn: Boolean,
    val isPinned: Boolean
) : com.belnovia.ListItem, Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(commentId)
        parcel.writeString(userId)
        parcel.writeString(username)
        parcel.writeString(avatar)
        // Booleans are written as 1 or 0 and read back with a nonzero test.
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(toUserId)
        parcel.writeString(toUserName)
        parcel.writeString(time)
        parcel.writeInt(if (isOwn) 1 else 0)
        parcel.writeInt(if (isPinned) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<ItemMomentsCommentModel> {
        override fun createFromParcel(parcel: Parcel): ItemMomentsCommentModel {
            // Reads in write order: four strings, the verified flag, four strings, then the own
            // and pinned flags. Adding a field means changing both methods.
            return ItemMomentsCommentModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(i: Int): Array<ItemMomentsCommentModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemMomentsCommentModel> = ParcelCreator()
    }
}
