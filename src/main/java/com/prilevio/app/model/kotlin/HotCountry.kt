/*
 * City entry holding a name, image URL and user count as strings, which can be sent through a
 * Parcel and rebuilt in the same field order.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class HotCountry(
    val city_name: String,
    val city_image_url: String,
    val city_user_count: String
) : BaseResponseContent() {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values are positional, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(city_name)
        dest.writeString(city_image_url)
        dest.writeString(city_user_count)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotCountry> = HotCountryCreator()
    }

    class HotCountryCreator : Parcelable.Creator<HotCountry> {
        /**
         * Reads the three strings back in write order; the !! throws if any of them comes back
         * null.
         */
        override fun createFromParcel(source: Parcel): HotCountry {
            return HotCountry(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HotCountry?> {
            return arrayOfNulls(size)
        }

    }
}
