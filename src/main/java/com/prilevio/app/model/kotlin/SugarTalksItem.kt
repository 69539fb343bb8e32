/*
 * Data model for one talk entry: text fields, counts and a list of images, made Parcelable so it
 * can be passed between Android components. writeToParcel writes the fields in a fixed order, with
 * the image list written as its size followed by each image as a Serializable. ItemCreator reads
 * the values back in exactly that order, so any field added, removed or moved on one side must be
 * changed the same way on the other.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.prilevio.app.model.BaseContent
import com.prilevio.app.model.ImageModel

/**
 * Lint's Parcelable creator check is suppressed; the CREATOR is supplied through the companion
 * object below.
 */
@SuppressLint("ParcelCreator")
data class SugarTalksItem(
        var sugartalks_id: String,
        var create_time: String,
        var sugartalks_title: String,
        var content_description: String?,
        var content_images: List<ImageModel>,
        var like_count: String,
        var answer_count: String,
        var is_liked: String,
        var lastanswer_time: String,
        var sort_time: String,
        var already_answer: String
) : BaseContent(), Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcelDest: Parcel, flags: Int) {
        parcelDest.apply {
            writeString(sugartalks_id)
            writeString(create_time)
            writeString(sugartalks_title)
            // content_description is nullable, and writeString accepts null, so a missing
            // description survives the round trip.
            writeString(content_description)
            // The count comes before the images so the reader knows how many objects to read; an
            // empty list writes 0.
            writeInt(content_images.size)
            content_images.forEach {
                writeSerializable(it)
            }
            writeString(like_count)
            writeString(answer_count)
            writeString(is_liked)
            writeString(lastanswer_time)
            writeString(sort_time)
            writeString(already_answer)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SugarTalksItem> = ItemCreator()
    }

    class ItemCreator : Parcelable.Creator<SugarTalksItem> {
        override fun createFromParcel(parcelSource: Parcel): SugarTalksItem =
                SugarTalksItem(
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.run {
                            // For example, with a size of 3, the loop reads three objects and
                            // casts each to ImageModel; with 0, it yields an empty list.
                            val size = readInt()
                            ArrayList<ImageModel>(size).apply {
                                for (i in 0 until size) {
                                    this.add(readSerializable() as ImageModel)
                                }
                            }
                        },
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.readString(),
                        parcelSource.readString()
                )

        override fun newArray(size: Int): Array<SugarTalksItem?> = arrayOfNulls(size)
    }
}
