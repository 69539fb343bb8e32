/*
 * Holds one answer entry for a list, with its author's display data, a like count and flags for
 * like and anonymity, and makes it Parcelable. writeToParcel writes the seven strings and then the
 * three booleans, and the nested creator reads them back in that same order, so both sides must
 * change together.
 */
package com.ixbeno.items.talks

import android.os.Parcel
import android.os.Parcelable
import com.belnovia.ListItem

data class ItemAnswerModel(val answerId:String,
                          val answer:String,
                          val userId:String,
                          val avatar:String,
                          val username:String,
                          val baseInfo:String,
                           var likeCount:String,
                           var isLike:Boolean,
                           val isAnonymous:Boolean,
                           val isAnonymousForType:Boolean):ListItem,Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answerId)
        parcel.writeString(answer)
        parcel.writeString(userId)
        parcel.writeString(avatar)
        parcel.writeString(username)
        parcel.writeString(baseInfo)
        parcel.writeString(likeCount)
        // Booleans travel as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if(isLike) 1 else 0)
        parcel.writeInt(if(isAnonymous) 1 else 0)
        parcel.writeInt(if(isAnonymousForType) 1 else 0)
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemAnswerModel> = ItemAnswerModelCreator()
    }

    class ItemAnswerModelCreator:Parcelable.Creator<ItemAnswerModel> {
        override fun createFromParcel(source: Parcel): ItemAnswerModel {
            // Each !! throws if the parcel holds a null string where a non-null field is expected.
            return ItemAnswerModel(
                    answerId = source.readString()!!,
                    answer =source.readString()!!,
                    userId =source.readString()!!,
                    avatar =source.readString()!!,
                    username =source.readString()!!,
                    baseInfo =source.readString()!!,
                    likeCount =source.readString()!!,
                    isLike = source.readInt()!=0,
                    isAnonymous = source.readInt()!=0,
                    isAnonymousForType = source.readInt()!=0)
        }

        override fun newArray(size: Int): Array<ItemAnswerModel?> {
            return arrayOfNulls(size)
        }
    }
}
