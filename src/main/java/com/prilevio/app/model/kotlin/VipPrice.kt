/*
 * Price entry that can be passed between Android components as a Parcelable: writeToParcel writes
 * the seven string fields in declaration order, and the nested creator reads them back in that
 * same order to rebuild the object.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.prilevio.app.model.BaseContent

@SuppressLint("ParcelCreator")
data class VipPrice (
    var price_id: String,
    var price_discount: String,
    var price: String,
    var is_there_activities: String,
    var activity_subject: String,
    var activity_summary: String,
    var is_special: String
): BaseContent(), Parcelable  {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel; adding or moving a field
     * requires changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(price_id)
        parcel.writeString(price_discount)
        parcel.writeString(price)
        parcel.writeString(is_there_activities)
        parcel.writeString(activity_subject)
        parcel.writeString(activity_summary)
        parcel.writeString(is_special)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipPrice> = PriceParcelCreator()
    }

    class PriceParcelCreator : Parcelable.Creator<VipPrice> {
        override fun createFromParcel(source: Parcel): VipPrice {
            return VipPrice(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!)
        }

        override fun newArray(size: Int): Array<VipPrice?> {
            return arrayOfNulls(size)
        }
    }

}
