/*
 * Holds one story as display strings and sizes, built from a Story and written to and read from a
 * Parcel. The read and write orders must match: seven strings, then width, height and the liked
 * flag as ints, then likeCount.
 */
package com.ixbeno.items.story

import android.os.Parcel
import android.os.Parcelable
import com.belnovia.ListItem
import com.ixbeno.content.response.Story
import com.ixbeno.utils.extensions.formatDistance
import com.ixbeno.utils.extensions.formatTimeMoments

/**
 * A story as the player shows it; it travels to the player in the intent.
 */
data class ItemStoryModel(
    val storyId: String,
    val userId: String,
    val nickname: String,
    val video: String,
    val text: String,
    val createTime: String,
    val distance: String,
    val width: Int,
    val height: Int,
    val liked: Boolean,
    val likeCount: String
) : ListItem, Parcelable {

    /**
     * create_time is formatted only when it parses as a Long, and nearby only when it is not
     * empty; otherwise each becomes an empty string. A width or height that is not an integer
     * falls back to 9 or 16, so width "abc" gives 9.
     */
    constructor(story: Story) : this(story.story_id, story.user_id, story.realname, story.video_url, story.content_text,
        story.create_time.takeIf { it.toLongOrNull() != null }?.formatTimeMoments() ?: "",
        story.nearby.takeIf { it.isNotEmpty() }?.formatDistance() ?: "",
        story.width.toIntOrNull() ?: 9, story.height.toIntOrNull() ?: 16, story.is_liked == "1", story.like_count)

    /**
     * Reads fields in exactly the order writeToParcel writes them; each !! throws if a string
     * comes back null.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
        parcel.readInt(), parcel.readInt() == 1, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(storyId, userId, nickname, video, text, createTime, distance).forEach { parcel.writeString(it) }
        parcel.writeInt(width)
        parcel.writeInt(height)
        // liked is stored as 1 or 0, because the reading side compares the int with 1.
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeString(likeCount)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR supplies the static CREATOR field that Android's Parcelable
     * mechanism looks up to rebuild the model.
     */
    companion object CREATOR : Parcelable.Creator<ItemStoryModel> {
        override fun createFromParcel(parcel: Parcel) = ItemStoryModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ItemStoryModel>(size)
    }
}
