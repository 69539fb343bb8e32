/*
 * Holds one purchasable feature's id, name, effective duration, price and discount as strings and
 * lets it travel inside a Parcel. writeToParcel writes the five fields in a fixed order, and
 * FeaturePriceCreator, reached through CREATOR, reads them back in that same order, so the two
 * must change together.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.prilevio.app.model.BaseContent

@SuppressLint("ParcelCreator")
data class FeaturePrice(
    var feature_id: String,
    var name: String,
    var effective_duration: String,
    var price: String,
    var discount: String
): BaseContent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feature_id)
        parcel.writeString(name)
        parcel.writeString(effective_duration)
        parcel.writeString(price)
        parcel.writeString(discount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeaturePrice> = FeaturePriceCreator()
    }

    class FeaturePriceCreator : Parcelable.Creator<FeaturePrice> {
        override fun createFromParcel(source: Parcel): FeaturePrice {
            // Each readString is forced non-null with !!, so a null string in the parcel throws
            // here.
            return FeaturePrice(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<FeaturePrice?> {
            return arrayOfNulls(size)
        }
    }
}
