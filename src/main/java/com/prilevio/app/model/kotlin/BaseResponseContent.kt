/*
 * Base type for response contents that are both BaseContent and Parcelable.
 */
package com.prilevio.app.model.kotlin

import android.os.Parcelable

import com.prilevio.app.model.BaseContent

abstract class BaseResponseContent:BaseContent(), Parcelable
