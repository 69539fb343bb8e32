/*
 * Parcelable model of one moment, holding author, text, media, counters, flags and nested
 * comments. writeToParcel flattens every field in a fixed order, and
 * ParcelCreator.createFromParcel reads them back in that same order. Each nested comment is handed
 * to ItemMomentsCommentModel's CREATOR. Any field added or reordered must change both methods.
 * Counters, like state and the comment list are var, so a shown item can be updated in place.
 */
package com.prilevio.app.fragments.kotlin.base.views

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

@SuppressLint("ParcelCreator")
open class ItemMomentsModel(
    open val id: String,
    open val userId: String,
    open val avatar: String,
    open val isOfficial: Boolean,
    open val username: String,
    open val isTop: Boolean,
    open val isPrivate: Boolean,
    open val baseInfo: String,
    open val content: String,
    open val images: List<String>,
    open val distance: String,
    open val time: String,
    open var comments: List<ItemMomentsCommentModel>,
    open var likeCount: Int,
    open var isLiked: Boolean,
    open var commentCount: Int,
    open val isFlagged: Boolean,
    open val isHot: Boolean,
    open val isFollowing: Boolean,
    open val isMuted: Boolean,
    open val location: String,
    open val isWatermarked: Boolean,
    open val videoUrl: String,
    private val isCommentable: Boolean,
    open val isHidden: Boolean,
    open val adUrl: String
) : com.belnovia.ListItem, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written as they are and booleans as 1 or 0. The private isCommentable flag is
     * written too, so it survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(avatar)
        parcel.writeInt(if (isOfficial) 1 else 0)
        parcel.writeString(username)
        parcel.writeInt(if (isTop) 1 else 0)
        parcel.writeInt(if (isPrivate) 1 else 0)
        parcel.writeString(baseInfo)
        parcel.writeString(content)
        parcel.writeStringList(images)
        parcel.writeString(distance)
        parcel.writeString(time)
        // The count goes first so the reader knows how many comments follow. Each comment then
        // writes its own fields inline, with flags 0.
        parcel.writeInt(comments.size)
        val it: Iterator<ItemMomentsCommentModel> = comments.iterator()
        while (it.hasNext()) {
            it.next().writeToParcel(parcel, 0)
        }
        parcel.writeInt(likeCount)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(commentCount)
        parcel.writeInt(if (isFlagged) 1 else 0)
        parcel.writeInt(if (isHot) 1 else 0)
        parcel.writeInt(if (isFollowing) 1 else 0)
        parcel.writeInt(if (isMuted) 1 else 0)
        parcel.writeString(location)
        parcel.writeInt(if (isWatermarked) 1 else 0)
        parcel.writeString(videoUrl)
        parcel.writeInt(if (isCommentable) 1 else 0)
        parcel.writeInt(if (isHidden) 1 else 0)
        parcel.writeString(adUrl)
    }

    class ParcelCreator : Parcelable.Creator<ItemMomentsModel> {
        override fun createFromParcel(parcel: Parcel): ItemMomentsModel {
            // Reads must follow the write order exactly. One value read out of place shifts every
            // later one, for example an int read where a string was written.
            val entId = parcel.readString()
            val userId = parcel.readString()
            val avatar = parcel.readString()
            val isOfficialCaptain = parcel.readInt() != 0
            val username = parcel.readString()
            val isTop = parcel.readInt() != 0
            val isPrivate = parcel.readInt() != 0
            val baseInfo = parcel.readString()
            val content = parcel.readString()
            // Counterpart of writeStringList, giving an ArrayList of the image strings.
            val images = parcel.createStringArrayList()
            val distance = parcel.readString()
            val time = parcel.readString()
            val commentsSize = parcel.readInt()
            var comments:MutableList<ItemMomentsCommentModel> =  ArrayList<ItemMomentsCommentModel>(
                commentsSize
            ).also {
                // Counts down from the stored size and reads one comment per pass. For example, a
                // size of 3 reads at i = 3, 2, 1 and stops at 0, while a size of 0 leaves the list
                // empty.
                var i = commentsSize
                while (i != 0) {
                    it.add(ItemMomentsCommentModel.CREATOR.createFromParcel(parcel))
                    i--
                }
            }
            // These fields follow the nested comments, so they are read correctly only if the loop
            // consumed exactly commentsSize comments.
            val likeCount = parcel.readInt()
            val isLiked = parcel.readInt() != 0
            val commentCount = parcel.readInt()
            val isFlagged = parcel.readInt() != 0
            val isHot = parcel.readInt() != 0
            val isFollowing = parcel.readInt() != 0
            val isMuted = parcel.readInt() != 0
            val location = parcel.readString()
            val isWatermarked = parcel.readInt() != 0
            val videoUrl = parcel.readString()
            val isCommentable = parcel.readInt() != 0
            val isHidden = parcel.readInt() != 0
            val adUrl = parcel.readString()

            // Always builds the base class, so a subclass instance sent through a parcel comes
            // back as ItemMomentsModel.
            return ItemMomentsModel(
                entId,
                userId,
                avatar,
                isOfficialCaptain,
                username,
                isTop,
                isPrivate,
                baseInfo,
                content,
                images,
                distance,
                time,
                comments,
                likeCount,
                isLiked,
                commentCount,
                isFlagged,
                isHot,
                isFollowing,
                isMuted,
                location,
                isWatermarked,
                videoUrl,
                isCommentable,
                isHidden,
                adUrl
            )
        }

        override fun newArray(i: Int): Array<ItemMomentsModel?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemMomentsModel> = ParcelCreator()
    }
}
