/*
 * Holds one answer being composed as a list item that can be passed through Android Parcels.
 * writeToParcel writes the seven fields in declaration order, and createFromParcel reads them back
 * in exactly that order, so the two must always change together. Booleans travel as 1 or 0 and
 * come back true for any nonzero int.
 */
package com.prilevio.app.activities.kotlin.talks.write

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.belnovia.ListItem

/**
 * 书写答案的model
 */
@SuppressLint("ParcelCreator")
data class WriteAnswerModel(var id: String = "",// 当前答案的id
                            var images: MutableList<String> = mutableListOf(),// 上传的图片
                            var content: String = "",
                            var anonymous: Boolean = false,// 是否匿名
                            val time: Long = System.currentTimeMillis(),// 生成时间
                            var loading: Boolean = false,// 正在添加
                            var finish: Boolean = false,// 是否完成
                            ) : Parcelable, ListItem {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeStringList(images)
        dest.writeString(content)
        dest.writeInt(if (anonymous) 1 else 0)
        dest.writeLong(time)
        dest.writeInt(if (loading) 1 else 0)
        dest.writeInt(if (finish) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<WriteAnswerModel> = ModelCreator()
    }

    class ModelCreator : Parcelable.Creator<WriteAnswerModel> {
        override fun newArray(size: Int) = arrayOfNulls<WriteAnswerModel>(size)
        /**
         * Passes the parcelled time explicitly, so a restored model keeps its original timestamp
         * instead of taking the current clock as the default would.
         */
        override fun createFromParcel(source: Parcel) = WriteAnswerModel(source.readString(),
                                                                         source.createStringArrayList(),
                                                                         source.readString(),
                                                                         source.readInt() != 0,
                                                                         source.readLong(),
                                                                         source.readInt() != 0,
                                                                         source.readInt() != 0)

    }
}
