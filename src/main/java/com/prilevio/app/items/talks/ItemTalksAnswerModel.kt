/*
 * Stores a post's fields (ids, author, text, images, comments, counts, flags and three extra talk
 * fields) as an ItemMomentsModel that can also be written to and rebuilt from an Android Parcel.
 * The constructor copies every argument into private fields and hands most of them to the
 * superclass. The overridden getters and setters then read and write these private copies rather
 * than the superclass's own state. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order and rebuilds the object through the constructor. position and
 * emptyContent are not parceled and are reset whenever the object is rebuilt.
 */
package com.prilevio.app.items.talks

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel
import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsModel

@SuppressLint("ParcelCreator")
open class ItemTalksAnswerModel : ItemMomentsModel, Parcelable {

    /**
     * Private copies of the constructor arguments; the overrides below return these fields, so a
     * change made here is not seen by the superclass's state.
     */
    private var id: String
    private var userId3: String
    private var avatar3: String
    private var following: Boolean
    private var username3: String
    private var anonymous: Boolean
    private var liked: Boolean
    private var baseInfo3: String
    private var content3: String
    private var images3: MutableList<String>
    private var distance3: String
    private var time3: String
    private var comments3: MutableList<ItemMomentsCommentModel>
    private var commentCount: Int
    private var highlighted: Boolean
    private var likeCount3: Int
    private var pinned: Boolean
    private var locked: Boolean
    private var hidden: Boolean
    private var watched: Boolean
    private var muted: Boolean
    private var sortTime: String
    private var sortCount: String
    private var visible: Boolean
    private var talksId: String
    private var talksTitle: String
    private var talksImage: List<String>
    /**
     * Starts at -1 on every construction and only changes through setPosition.
     */
    private var position: Int
    /**
     * Set from the content in the constructor and changed afterwards only by setExpanded.
     */
    private var emptyContent: Boolean

    /**
     * The superclass receives the first nineteen arguments, followed by fixed false and
     * empty-string values for its remaining parameters. watched, muted, the sort fields, visible
     * and the talk fields are kept only in this class.
     */
    constructor(
            id: String,
            userId: String,
            avatar: String,
            following: Boolean,
            username: String,
            anonymous: Boolean,
            liked: Boolean,
            baseInfo: String,
            content: String,
            images: MutableList<String>,
            distance: String,
            time: String,
            comments: MutableList<ItemMomentsCommentModel>,
            commentCount: Int,
            highlighted: Boolean,
            likeCount: Int,
            pinned: Boolean,
            locked: Boolean,
            hidden: Boolean,
            watched: Boolean,
            muted: Boolean,
            sortTime: String,
            sortCount: String,
            visible: Boolean,
            talksId: String,
            talksTitle: String,
            talksImage: List<String>
    ) : super(id, userId, avatar, following, username, anonymous, liked, baseInfo, content, images, distance, time,
            comments, commentCount, highlighted, likeCount, pinned, locked, hidden, false, "", false, "", false, false, "") {
        this.id = id
        this.userId3 = userId
        this.avatar3 = avatar
        this.following = following
        this.username3 = username
        this.anonymous = anonymous
        this.liked = liked
        this.baseInfo3 = baseInfo
        this.content3 = content
        this.images3 = images
        this.distance3 = distance
        this.time3 = time
        this.comments3 = comments
        this.commentCount = commentCount
        this.highlighted = highlighted
        this.likeCount3 = likeCount
        this.pinned = pinned
        this.locked = locked
        this.hidden = hidden
        this.watched = watched
        this.muted = muted
        this.sortTime = sortTime
        this.sortCount = sortCount
        this.visible = visible
        this.talksId = talksId
        this.talksTitle = talksTitle
        this.talksImage = talksImage
        // A rebuilt copy from CREATOR also comes back with -1, because position is not written to
        // the parcel.
        this.position = -1
        // getContent is overridden to return content3, so this line must stay after content3 is
        // assigned. An empty content string gives true.
        this.emptyContent = getContent().isEmpty()
    }

    override fun getPostId(): String {
        return id
    }

    override fun getUserId(): String {
        return userId3
    }

    override fun getAvatar(): String {
        return avatar3
    }

    override fun isOfficial(): Boolean {
        return following
    }

    override fun getUsername(): String {
        return username3
    }

    override fun isTop(): Boolean {
        return anonymous
    }

    override fun isPrivate(): Boolean {
        return liked
    }

    override fun getBaseInfo(): String {
        return baseInfo3
    }

    override fun getContent(): String {
        return content3
    }

    override fun getImages(): MutableList<String> {
        return images3
    }

    override fun getDistance(): String {
        return distance3
    }

    override fun getTime(): String {
        return time3
    }

    override fun setComments(comments: MutableList<ItemMomentsCommentModel>) {
        this.comments3 = comments
    }

    override fun getComments(): MutableList<ItemMomentsCommentModel> {
        return comments3
    }

    override fun setLikeCount(likeCount: Int) {
        this.commentCount = likeCount
    }

    override fun getLikeCount(): Int {
        return commentCount
    }

    override fun setLiked(liked: Boolean) {
        this.highlighted = liked
    }

    override fun isLiked(): Boolean {
        return highlighted
    }

    override fun setCommentCount(commentCount: Int) {
        this.likeCount3 = commentCount
    }

    override fun getCommentCount(): Int {
        return likeCount3
    }

    override fun isFlagged(): Boolean {
        return pinned
    }

    override fun isHot(): Boolean {
        return locked
    }

    override fun isFollowing(): Boolean {
        return hidden
    }

    fun isWatched(): Boolean {
        return watched
    }

    fun isMuted2(): Boolean {
        return muted
    }

    fun getSortTime(): String {
        return sortTime
    }

    fun getSortCount(): String {
        return sortCount
    }

    fun isVisible(): Boolean {
        return visible
    }

    fun getTalksId(): String {
        return talksId
    }

    fun getTalksTitle(): String {
        return talksTitle
    }

    fun getTalksImage(): List<String> {
        return talksImage
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }

    fun isEmptyContent(): Boolean {
        return emptyContent
    }

    fun setExpanded(expanded: Boolean) {
        this.emptyContent = expanded
    }

    // The write order here must match the read order in CREATOR.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each field written here must be read at the same position in createFromParcel; adding,
        // removing or reordering one on only one side shifts every later read.
        parcel.writeString(id)
        parcel.writeString(userId3)
        parcel.writeString(avatar3)
        // Booleans are stored as 1 or 0 ints, because this method writes no boolean type directly.
        parcel.writeInt(if (following) 1 else 0)

        parcel.writeString(username3)
        parcel.writeInt(if (anonymous) 1 else 0)
        parcel.writeInt(if (liked) 1 else 0)

        parcel.writeString(baseInfo3)
        parcel.writeString(content3)
        // Written as a string list so createFromParcel can read it back with
        // createStringArrayList.
        parcel.writeStringList(images3)

        parcel.writeString(distance3)
        parcel.writeString(time3)

        // The count goes first so the reader knows how many comment records follow; each comment
        // then writes its own fields with flags 0.
        parcel.writeInt(comments3.size)
        for (comment in comments3) {
            comment.writeToParcel(parcel, 0)
        }

        parcel.writeInt(commentCount)
        parcel.writeInt(if (highlighted) 1 else 0)
        parcel.writeInt(likeCount3)

        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeInt(if (locked) 1 else 0)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeInt(if (watched) 1 else 0)
        parcel.writeInt(if (muted) 1 else 0)

        parcel.writeString(sortTime)
        parcel.writeString(sortCount)
        parcel.writeInt(if (visible) 1 else 0)

        // position and emptyContent are not written, so the constructor resets them when the
        // object is read back.
        parcel.writeString(talksId)
        parcel.writeString(talksTitle)
        parcel.writeStringList(talksImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemTalksAnswerModel> = object :
                Parcelable.Creator<ItemTalksAnswerModel> {
            override fun createFromParcel(parcel: Parcel): ItemTalksAnswerModel {
                // Reads the values in exactly the order writeToParcel wrote them.
                val id = parcel.readString()
                val userId = parcel.readString()
                val avatar = parcel.readString()
                // Any nonzero int is read as true, which matches the 1 or 0 written for each
                // Boolean.
                val following = parcel.readInt() != 0

                val username = parcel.readString()
                val anonymous = parcel.readInt() != 0
                val liked = parcel.readInt() != 0

                val baseInfo = parcel.readString()
                val content = parcel.readString()
                val images = parcel.createStringArrayList()

                val distance = parcel.readString()
                val time = parcel.readString()

                val commentsSize = parcel.readInt()
                // The list is sized to the stored count up front, so adding the comments does not
                // grow it.
                val comments = ArrayList<ItemMomentsCommentModel>(commentsSize)
                // Runs exactly commentsSize times: a count of 3 visits y = 3, 2 and 1, and a count
                // of 0 reads no comments.
                for (y in commentsSize downTo 1) {
                    // Each call reads one comment record at the current parcel position, so the
                    // next field is read only after all comments have been read.
                    comments.add(ItemMomentsCommentModel.CREATOR.createFromParcel(parcel) as ItemMomentsCommentModel)
                }

                val commentCount = parcel.readInt()
                val highlighted = parcel.readInt() != 0
                val likeCount = parcel.readInt()

                val pinned = parcel.readInt() != 0
                val locked = parcel.readInt() != 0
                val hidden = parcel.readInt() != 0
                val watched = parcel.readInt() != 0
                val muted = parcel.readInt() != 0

                val sortTime = parcel.readString()
                val sortCount = parcel.readString()
                val visible = parcel.readInt() != 0

                val talksId = parcel.readString()
                val talksTitle = parcel.readString()
                val talksImage = parcel.createStringArrayList()

                // Rebuilding through the constructor passes the read values to the superclass
                // again and recomputes emptyContent from the restored content.
                return ItemTalksAnswerModel(id, userId, avatar, following, username, anonymous, liked,
                        baseInfo, content, images, distance, time, comments, commentCount, highlighted, likeCount,
                        pinned, locked, hidden, watched, muted, sortTime, sortCount, visible,
                        talksId, talksTitle, talksImage)
            }

            // Returns an array of the requested size with every slot set to null.
            override fun newArray(size: Int) = arrayOfNulls<ItemTalksAnswerModel>(size)
        }
    }
}
