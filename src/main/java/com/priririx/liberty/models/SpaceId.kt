/*
 * Wraps a space id string, turning a null input into an empty string. It compares and hashes by
 * that string alone and parcels it as a single string.
 */
package com.priririx.liberty.models

import android.os.Parcel
import android.os.Parcelable

class SpaceId(value: String? = "") : Parcelable {

    val value: String = value ?: ""

    /**
     * The !! makes unparcelling throw when the stored string is null, even though the main
     * constructor accepts null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    companion object CREATOR : Parcelable.Creator<SpaceId> {
        override fun createFromParcel(parcel: Parcel) = SpaceId(parcel)
        override fun newArray(size: Int): Array<SpaceId?>  = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpaceId

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = "SpaceId(value='$value')"

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)
}
