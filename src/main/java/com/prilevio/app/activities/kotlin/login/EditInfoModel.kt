/*
 * Holds the editable profile fields for an edit-info screen as one mutable data object that can be
 * shown as a ListItem and passed between Android components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel in a fixed order, and the CREATOR companion rebuilds an
 * instance by reading them back in that same order. Nullable fields carry an extra presence flag
 * in the stream, so the reader and the writer must stay aligned field by field. equals and
 * hashCode both cover all twenty constructor properties, so they stay consistent with each other.
 */
package com.prilevio.app.activities.kotlin.login

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.belnovia.ListItem

/**
 * Every property is a var, so an instance's equality and hash change when it is edited after being
 * placed in a hashed collection.
 */
@SuppressLint("ParcelCreator")
data class EditInfoModel(
    var male: Boolean? = null,
    var daddy: Boolean? = null,
    var username: String = "",
    var birthday: String = "",
    var country: String = "Unknown",
    var state: String = "Unknown",
    var city: String = "Unknown",
    var interested: Int? = null,
    var relationship: Int? = null,
    var greetingWords: String = "",
    var occupation: String = "", //职业
    var incomeInt: Int = 0, //收入
    var letters: String = "", // letters
    var isEnterBirthday: Boolean = false,
    var enable: Boolean = false,
    var flipperStatus: Int = 2,
    var nameEnable: Boolean = true,
    var locationEnable: Boolean = true,
    var occupationEnable: Boolean = true,
    var greetingWordsEnable: Boolean = true

) : Parcelable, ListItem {

    /**
     * Two instances are equal only when all twenty properties match, with null matching only null
     * for the nullable Boolean and Int fields.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is EditInfoModel) return false
        return this.male == other.male &&
                this.daddy == other.daddy &&
                this.username == other.username &&
                this.birthday == other.birthday &&
                this.country == other.country &&
                this.state == other.state &&
                this.city == other.city &&
                this.interested == other.interested &&
                this.relationship == other.relationship &&
                this.greetingWords == other.greetingWords &&
                this.occupation == other.occupation &&
                this.incomeInt == other.incomeInt &&
                this.letters == other.letters &&
                this.isEnterBirthday == other.isEnterBirthday &&
                this.enable == other.enable &&
                this.flipperStatus == other.flipperStatus &&
                this.nameEnable == other.nameEnable &&
                this.locationEnable == other.locationEnable &&
                this.occupationEnable == other.occupationEnable &&
                this.greetingWordsEnable == other.greetingWordsEnable
    }

    /**
     * The write order here is the wire format that createFromParcel depends on. Any field added,
     * removed or moved must change both methods at the same position, or every later read is
     * shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Boolean takes one or two ints: true writes 1 then 1, false writes 1 then 0,
        // and null writes a single 0 with no value after it.
        male?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        daddy?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(username)
        parcel.writeString(birthday)
        parcel.writeString(country)
        parcel.writeString(state)
        parcel.writeString(city)
        // A nullable Int follows the same pattern: interested = 3 writes 1 then 3, while null
        // writes only 0.
        interested?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        relationship?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(greetingWords)
        parcel.writeString(occupation)
        parcel.writeInt(incomeInt)
        parcel.writeString(letters)
        // Non-null Booleans are written as a single 1 or 0 with no presence flag, and
        // createFromParcel reads any non-zero int back as true.
        parcel.writeInt(if (isEnterBirthday) 1 else 0)
        parcel.writeInt(if (enable) 1 else 0)
        parcel.writeInt(flipperStatus)
        parcel.writeInt(if (nameEnable) 1 else 0)
        parcel.writeInt(if (locationEnable) 1 else 0)
        parcel.writeInt(if (occupationEnable) 1 else 0)
        parcel.writeInt(if (greetingWordsEnable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The hash starts from the first property and folds in each later one as 31 * result + value,
     * with null giving 0 and a Boolean flag giving 1 or 0. For example, male = null gives 0, and
     * daddy = false then gives 31 * 0 + false.hashCode(), which is 1237.
     */
    override fun hashCode(): Int {
        var result = male?.hashCode() ?: 0
        result = 31 * result + (daddy?.hashCode() ?: 0)
        result = 31 * result + username.hashCode()
        result = 31 * result + birthday.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + (interested?.hashCode() ?: 0)
        result = 31 * result + (relationship?.hashCode() ?: 0)
        result = 31 * result + greetingWords.hashCode()
        result = 31 * result + occupation.hashCode()
        result = 31 * result + incomeInt
        result = 31 * result + letters.hashCode()
        result = 31 * result + (if (isEnterBirthday) 1 else 0)
        result = 31 * result + (if (enable) 1 else 0)
        result = 31 * result + flipperStatus
        result = 31 * result + (if (nameEnable) 1 else 0)
        result = 31 * result + (if (locationEnable) 1 else 0)
        result = 31 * result + (if (occupationEnable) 1 else 0)
        result = 31 * result + (if (greetingWordsEnable) 1 else 0)
        return result
    }

    /**
     * Arguments are passed by position to the constructor, so their order must match both the
     * constructor parameters and the order used in writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<EditInfoModel> {
        override fun createFromParcel(parcel: Parcel): EditInfoModel {
            // Nullable values are written as a presence flag followed by the value
            return EditInfoModel(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the Parcelable
         * framework to fill.
         */
        override fun newArray(size: Int): Array<EditInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
