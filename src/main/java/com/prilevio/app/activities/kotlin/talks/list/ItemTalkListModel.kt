/*
 * Holds one discussion entry for a talk list and packs it into an Android Parcel so it can be
 * passed between components. writeToParcel writes the fields in a fixed order, and
 * ParcelCreator.createFromParcel reads them back in that same order into the constructor. Both
 * methods must change together, since a Parcel carries no field names. likeCount, answerCount,
 * answerOriginCount, isLike and isAnswer are mutable, so the list can update counts and flags in
 * place.
 */
package com.prilevio.app.activities.kotlin.talks.list

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.belnovia.ListItem

@SuppressLint("ParcelCreator")
data class ItemTalkListModel(
        val id: String, //    讨论 ID
        val title: String, //    标题
        val images: MutableList<String>, //    多张图片
        val content: String, //    内容
        var likeCount: Int, //    点赞数
        var answerCount: Int, //    评论数
        var answerOriginCount: Int, //    原评论数
        var isLike: Boolean, //    是否点赞
        val lastTime: String, //    最后更新时间
        val lastMark: String, //    最新评论
        var isAnswer: Boolean //    是否有评论
) : Parcelable, ListItem {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the Parcel layout, so adding a field needs a write here and a read
     * at the matching position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeStringList(this.images)
        dest.writeString(this.content)
        dest.writeInt(this.likeCount)
        dest.writeInt(this.answerCount)
        dest.writeInt(this.answerOriginCount)
        // Booleans travel as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (this.isLike) 1 else 0)
        dest.writeString(this.lastTime)
        dest.writeString(this.lastMark)
        dest.writeInt(if (this.isAnswer) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ItemTalkListModel> {
        override fun createFromParcel(source: Parcel): ItemTalkListModel {
            return ItemTalkListModel(
                    source.readString(),
                    source.readString(),
                    source.createStringArrayList(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0
            )
        }

        /**
         * Gives an array of the requested size filled with nulls, so size 3 yields [null, null,
         * null].
         */
        override fun newArray(size: Int): Array<ItemTalkListModel?> {
            return arrayOfNulls(size)
        }
    }
}
