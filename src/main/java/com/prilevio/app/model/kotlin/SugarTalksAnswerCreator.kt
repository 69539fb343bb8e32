/*
 * Rebuilds a SugarTalksAnswer from a Parcel by reading values in the sequence writeToParcel wrote
 * them. Kotlin evaluates constructor arguments left to right, so each read lines up with one
 * written field.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.MomentsComment
import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a [SugarTalksAnswer] in the order written by [SugarTalksAnswer.writeToParcel].
 */
class SugarTalksAnswerCreator : Parcelable.Creator<SugarTalksAnswer> {
	override fun createFromParcel(source: Parcel) =
        SugarTalksAnswer(
            source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.run {
		        // Reads the element count, then counts it down. A count of 2 reads two images and
		        // stops at 0, and a negative count makes the ArrayList constructor throw
		        // IllegalArgumentException.
		        var size = readInt()
		        ArrayList<ImageModel>(size).apply {
			        while (size != 0) {
				        // Each element consumes its own fields from the same source, which leaves
				        // the position at the next field.
				        add(ImageModel.CREATOR.createFromParcel(source) as ImageModel)
				        size--
                    }
                }
	        },
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.run {
		        // Comments use the same count-then-elements pattern. Of the strings that follow,
		        // only can_view_secret_info is read without !!. Every other read with !! throws
		        // NullPointerException if null was written.
		        var size = readInt()
		        ArrayList<MomentsComment>(size).apply {
			        while (size != 0) {
				        add(MomentsComment.CREATOR.createFromParcel(source) as MomentsComment)
				        size--
                    }
                }
	        },
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString(),
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!,
	        source.readString()!!
    )

	/**
	 * Returns an array of the requested length in which every slot starts as null.
	 */
	override fun newArray(size: Int) = arrayOfNulls<SugarTalksAnswer?>(size)
}
