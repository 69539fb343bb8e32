/*
 * Holds one talk question for list display and implements Parcelable so it can be written to and
 * rebuilt from a Parcel. writeToParcel and ParcelCreator must handle the fields in the same order.
 */
package com.ixbeno.items.talks

import android.os.Parcel
import android.os.Parcelable
import com.belnovia.ListItem

data class ItemTalkModel(
    val talkId:String,
    val talkQuestion: String,
    val talkDes:String?,
    val talkImage: List<String>,
    var answerTime:String,
    var answerCount:String,
    var haveAnswered:Boolean
) : ListItem, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(talkId)
        parcel.writeString(talkQuestion)
        parcel.writeString(talkDes)
        parcel.writeStringList(talkImage)
        parcel.writeString(answerTime)
        parcel.writeString(answerCount)
        // The Boolean is stored as an Int, 1 for true and 0 for false. Any nonzero value reads
        // back as true.
        parcel.writeInt(if (haveAnswered) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<ItemTalkModel> {
        override fun createFromParcel(parcel: Parcel): ItemTalkModel {
            return ItemTalkModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ItemTalkModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemTalkModel> = ParcelCreator()
    }

}
