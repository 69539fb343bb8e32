/*
 * Models a moments item that adds talk and answer data to ItemMomentsModel and can be sent through
 * a Parcel. The twenty overriding constructor arguments are also forwarded to the base
 * constructor. The eight talk fields are kept only in this class, and the base's six trailing
 * arguments get fixed empty or false values. writeToParcel writes every field in one fixed
 * sequence and ParcelCreator reads them back in that same sequence, so the two lists must always
 * change together.
 */
package com.prilevio.app.items.moments.st

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel

@SuppressLint("ParcelCreator")
class ItemSTMomentsModel(
    override val id: String,
    override val userId: String,
    override val avatar: String,
    override val isOfficial: Boolean,
    override val username: String,
    override val isTop: Boolean,
    override val isPrivate: Boolean,
    override val baseInfo: String,
    override val content: String,
    override val images: List<String>,
    override val distance: String,
    override val time: String,
    override var comments: List<ItemMomentsCommentModel>,
    override var likeCount: Int,
    override var isLiked: Boolean,
    override var commentCount: Int,
    override val isFlagged: Boolean,
    override val isHot: Boolean,
    override val isFollowing: Boolean,
    override val isMuted: Boolean,
    talkId: String,
    answerId: String,
    talksTitle: String,
    answerStatus: String,
    talksImages: List<String>,
    isTalkEnabled: Boolean,
    isAnswerable: Boolean,
    isPublicVisible: Boolean
) : ItemMomentsModel(
    id,
    userId,
    avatar,
    isOfficial,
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
    "",
    false,
    "",
    false,
    false,
    ""
), Parcelable {

    /**
     * These fields are not passed to ItemMomentsModel, so they can be reached only through this
     * type.
     */
    val talkId = talkId
    val answerId = answerId
    val talksTitle = talksTitle
    val answerStatus = answerStatus
    val talksImages = talksImages
    val isTalkEnabled = isTalkEnabled
    val isAnswerable = isAnswerable
    val isPublicVisible = isPublicVisible

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemSTMomentsModel> = ParcelCreator()
    }

    /**
     * Booleans are written as 1 or 0 because the creator reads them back as readInt() != 0. Nested
     * comments are always written with flags 0, whatever flags was passed in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
        // The size goes first so the reader knows how many nested comment records follow; two
        // comments write the int 2 and then two records.
        parcel.writeInt(comments.size)
        for (model in comments) {
            model.writeToParcel(parcel, 0)
        }
        parcel.writeInt(likeCount)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(commentCount)
        parcel.writeInt(if (isFlagged) 1 else 0)
        parcel.writeInt(if (isHot) 1 else 0)
        parcel.writeInt(if (isFollowing) 1 else 0)
        parcel.writeInt(if (isMuted) 1 else 0)
        // The subclass fields come after all the base fields, and createFromParcel reads them at
        // this same position.
        parcel.writeString(talkId)
        parcel.writeString(answerId)
        parcel.writeString(talksTitle)
        parcel.writeString(answerStatus)
        parcel.writeStringList(talksImages)
        parcel.writeInt(if (isTalkEnabled) 1 else 0)
        parcel.writeInt(if (isAnswerable) 1 else 0)
        parcel.writeInt(if (isPublicVisible) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<ItemSTMomentsModel> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so each read takes
         * exactly the value that writeToParcel wrote at that position.
         */
        override fun createFromParcel(parcel: Parcel): ItemSTMomentsModel {
            return ItemSTMomentsModel(
                id = parcel.readString(),
                userId = parcel.readString(),
                avatar = parcel.readString(),
                isOfficial = parcel.readInt() != 0,
                username = parcel.readString(),
                isTop = parcel.readInt() != 0,
                isPrivate = parcel.readInt() != 0,
                baseInfo = parcel.readString(),
                content = parcel.readString(),
                images = parcel.createStringArrayList(),
                distance = parcel.readString(),
                time = parcel.readString(),
                comments = ArrayList<ItemMomentsCommentModel>().apply {
                    // The post-decrement loop runs once per stored comment: a count of 3 checks 3,
                    // 2 and 1, then stops at 0 after three adds, and a count of 0 adds nothing.
                    var i = parcel.readInt()
                    while (i-- != 0)
                        add(ItemMomentsCommentModel.CREATOR.createFromParcel(parcel))
                },
                likeCount = parcel.readInt(),
                isLiked = parcel.readInt() != 0,
                commentCount = parcel.readInt(),
                isFlagged = parcel.readInt() != 0,
                isHot = parcel.readInt() != 0,
                isFollowing = parcel.readInt() != 0,
                isMuted = parcel.readInt() != 0,
                talkId = parcel.readString(),
                answerId = parcel.readString(),
                talksTitle = parcel.readString(),
                answerStatus = parcel.readString(),
                talksImages = parcel.createStringArrayList(),
                isTalkEnabled = parcel.readInt() != 0,
                isAnswerable = parcel.readInt() != 0,
                isPublicVisible = parcel.readInt() != 0
            )
        }

        /**
         * Supplies an array of nulls of the requested size, as Parcelable.Creator requires when a
         * typed array is read.
         */
        override fun newArray(size: Int): Array<ItemSTMomentsModel?> {
            return arrayOfNulls(size)
        }
    }
}
