/*
 * Holds one user's profile, with every value kept as a string, and lets it be passed between
 * Android components as a Parcelable. writeToParcel flattens the 28 properties into a Parcel one
 * string at a time. SudyUserCreator rebuilds the object by reading them back in the same order and
 * passing them positionally to the primary constructor. Nothing labels the values, so the write
 * order, the read order and the constructor parameter order must all match, or every later value
 * lands in the wrong property.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.prilevio.app.model.BaseContent

/**
 * Lint's ParcelCreator check is silenced; the CREATOR it looks for comes from the companion object
 * below.
 */
@SuppressLint("ParcelCreator")
data class SudyUser(var user_id: String,//用户ID
                    var realname: String,//用户姓名
                    var avatar: String,//头像地址
                    var type: String,//类型
                    var sex: String,//性别描述
                    var birthday: String,//时间日期字符串
                    var city: String,//城市名称
                    var longitude: String,//经度
                    var latitude: String,//纬度
                    var occupation: String,//职业
                    var education: String,//学历
                    var net_assets: String,//净资产
                    var signature: String?,//签名
                    var is_certified: String,//是否认证
                    var is_vip: String,//是否是VIP用户
                    var online_date: String,//在线时间
                    var verify_type: String,//认证类型
                    var is_verify: String,//是否被校验
                    var last_login_time: String?,//最后登录时间
                    var country: String,//所属国家
                    var state: String,//省洲
                    var birthday_timestamp: String,//生日时间戳
                    var nearby: String,//是否靠近自己
                    var contact_info_type: String,//联系方式
                    var images_count: String,//相册图片数量
                    var video_count: String,//视频数量
                    var audio_count: String,//语音数量
                    var greeting_words: String//打招呼语
) : Parcelable, BaseContent() {
    companion object {
        @JvmField
        val CREATOR = SudyUserCreator()
    }

    class SudyUserCreator : Parcelable.Creator<SudyUser> {
        override fun createFromParcel(parcel: Parcel): SudyUser {
            // Each readString call consumes the next string in the Parcel, so the n-th read fills
            // the n-th constructor parameter; for example, the 13th read lands in signature
            // because signature is the 13th value written.
            return SudyUser(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SudyUser?> {
            // Slots start as null and are filled as the Parcel's elements are read.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means none of the written contents are special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This sequence is the Parcel layout that createFromParcel expects.
        parcel.writeString(this.user_id)
        parcel.writeString(this.realname)
        parcel.writeString(this.avatar)
        parcel.writeString(this.type)
        parcel.writeString(this.sex)
        parcel.writeString(this.birthday)
        parcel.writeString(this.city)
        parcel.writeString(this.longitude)
        parcel.writeString(this.latitude)
        parcel.writeString(this.occupation)
        parcel.writeString(this.education)
        parcel.writeString(this.net_assets)
        // signature and last_login_time are the only nullable properties; writeString accepts
        // null, and readString gives null back at the same position.
        parcel.writeString(this.signature)
        parcel.writeString(this.is_certified)
        parcel.writeString(this.is_vip)
        parcel.writeString(this.online_date)
        parcel.writeString(this.verify_type)
        parcel.writeString(this.is_verify)
        parcel.writeString(this.last_login_time)
        parcel.writeString(this.country)
        parcel.writeString(this.state)
        parcel.writeString(this.birthday_timestamp)
        parcel.writeString(this.nearby)
        parcel.writeString(this.contact_info_type)
        parcel.writeString(this.images_count)
        parcel.writeString(this.video_count)
        parcel.writeString(this.audio_count)
        parcel.writeString(this.greeting_words)
    }

}
