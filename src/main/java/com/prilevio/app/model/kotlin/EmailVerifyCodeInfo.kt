/*
 * Parcelable pair of a verification code and an email; writeToParcel and createFromParcel via
 * CREATOR must keep the same field order, code then sudy_email.
 */
package com.prilevio.app.model.kotlin

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class EmailVerifyCodeInfo(
        val code: String,
        val sudy_email: String
): BaseResponseContent() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(sudy_email)
    }


    class CodeInfoCreator: Parcelable.Creator<EmailVerifyCodeInfo> {

        override fun createFromParcel(source: Parcel): EmailVerifyCodeInfo {
            // Throws if either string was written as null, since both fields are non-null.
            return EmailVerifyCodeInfo(
                source.readString()!!,
                source.readString()!!)
        }

        override fun newArray(size: Int): Array<out EmailVerifyCodeInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailVerifyCodeInfo> = CodeInfoCreator()
    }
}
