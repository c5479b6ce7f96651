/*
 * Wraps a space name, turning a null input into an empty string so value is never null. It
 * compares, hashes and parcels by that string alone.
 */
package com.priririx.liberty.models

import android.os.Parcel
import android.os.Parcelable

class SpaceName(value: String? = "") : Parcelable {

    val value: String = value ?: ""

    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpaceName

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = "SpaceName(value='$value')"

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

    /**
     * Named CREATOR so that Android finds it as the parcel creator field.
     */
    companion object CREATOR : Parcelable.Creator<SpaceName> {
        override fun createFromParcel(parcel: Parcel): SpaceName = SpaceName(parcel)
        override fun newArray(size: Int): Array<SpaceName?> = arrayOfNulls(size)
    }

    /**
     * Reads the normalised value, so a name built from null counts as empty.
     */
    fun isEmpty(): Boolean = value.isEmpty()
    fun isNotEmpty(): Boolean = !isEmpty()

}
