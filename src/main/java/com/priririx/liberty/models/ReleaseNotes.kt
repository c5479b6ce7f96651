/*
 * Holds release metadata that Gson fills from snake_case JSON keys, and implements Parcelable so
 * it can travel inside a Parcel. Equality and hashing cover all four strings. The Parcel
 * constructor reads the strings in the same order that writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.priririx.liberty.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReleaseNotes(
        @SerializedName("build_version") val buildVersion: String,
        @SerializedName("marketing_version") val marketingVersion: String,
        @SerializedName("release_summary") val releaseSummary: String,
        @SerializedName("release_notes") val releaseNotes: String
) : Parcelable {
    /**
     * Contains no file descriptors, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReleaseNotes

        if (buildVersion != other.buildVersion) return false
        if (marketingVersion != other.marketingVersion) return false
        if (releaseSummary != other.releaseSummary) return false
        if (releaseNotes != other.releaseNotes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buildVersion.hashCode()
        result = 31 * result + marketingVersion.hashCode()
        result = 31 * result + releaseSummary.hashCode()
        result = 31 * result + releaseNotes.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReleaseNotes(buildVersion='$buildVersion', marketingVersion='$marketingVersion', releaseSummary='$releaseSummary', releaseNotes='$releaseNotes')"
    }

    // Parcelable

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    /**
     * Write order must match the read order in the Parcel constructor, or fields would be swapped
     * on the receiving side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(buildVersion)
        dest.writeString(marketingVersion)
        dest.writeString(releaseSummary)
        dest.writeString(releaseNotes)
    }

    /**
     * Must be named CREATOR, because Parcelable requires a static field of that name to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ReleaseNotes> {
        override fun createFromParcel(source: Parcel): ReleaseNotes {
            return ReleaseNotes(source)
        }

        /**
         * Returns an array of nulls that the platform fills when reading several of these objects
         * from a Parcel.
         */
        override fun newArray(size: Int): Array<ReleaseNotes?> {
            return arrayOfNulls(size)
        }
    }

}
