/*
 * Image reference with a required URL and an optional id, which can be sent through a Parcel and
 * rebuilt with the two strings in the same order.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ImageModel(var image_url: String, var image_id: String?) : com.prilevio.app.model.BaseContent(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * image_id may be null, and writeString records that null so readString can return it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image_url)
        dest.writeString(image_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageModel> = ImageModelCreator()
    }

    class ImageModelCreator : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(source: Parcel): ImageModel {
            // Reads the URL, then the id, matching the write order; only the URL is asserted
            // non-null.
            return ImageModel(source.readString()!!, source.readString())
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls(size)
        }

    }
}
