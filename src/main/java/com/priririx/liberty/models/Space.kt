/*
 * Models a named space as an id and name pair that can pass through Android parcels, and builds a
 * fixed set of default spaces from string resources. The parcel constructor, CREATOR and
 * writeToParcel form one round trip: writeToParcel writes the id and then the name, and the parcel
 * constructor reads them back in that same order. Two spaces count as equal when either their
 * names or their ids match, while the hash uses only the id.
 */
package com.priririx.liberty.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.priririx.liberty.R

class Space(val spaceId: SpaceId, val spaceName: SpaceName) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them, so swapping either side would hand
     * the id's data to the SpaceName reader. The !! throws if either parcelable comes back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(SpaceId::class.java.classLoader)!!,
            parcel.readParcelable(SpaceName::class.java.classLoader)!!)

    companion object {

        // Android looks up the static field named CREATOR, which @JvmField exposes. newArray
        // leaves every slot null.
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Space> = object : Parcelable.Creator<Space> {
            override fun createFromParcel(source: Parcel): Space = Space(source)

            override fun newArray(size: Int): Array<Space?> = arrayOfNulls(size)
        }

        // Builds 23 spaces with ids "1" to "23" and takes each name from a string resource through
        // the given context. The ids stay fixed while the names follow the context's resources.
        @JvmStatic
        fun getDefaultSpaces(context: Context): Set<Space>
                = hashSetOf(Space(SpaceId("1"), SpaceName(context.getString(R.string.space_back_garden))),
                            Space(SpaceId("2"), SpaceName(context.getString(R.string.space_back_yard))),
                            Space(SpaceId("3"), SpaceName(context.getString(R.string.space_basement))),
                            Space(SpaceId("4"), SpaceName(context.getString(R.string.space_bedroom))),
                            Space(SpaceId("5"), SpaceName(context.getString(R.string.space_childrens_room))),
                            Space(SpaceId("6"), SpaceName(context.getString(R.string.space_den))),
                            Space(SpaceId("7"), SpaceName(context.getString(R.string.space_dining_room))),
                            Space(SpaceId("8"), SpaceName(context.getString(R.string.space_family_room))),
                            Space(SpaceId("9"), SpaceName(context.getString(R.string.space_front_garden))),
                            Space(SpaceId("10"), SpaceName(context.getString(R.string.space_front_yard))),
                            Space(SpaceId("11"), SpaceName(context.getString(R.string.space_game_room))),
                            Space(SpaceId("12"), SpaceName(context.getString(R.string.space_garage))),
                            Space(SpaceId("13"), SpaceName(context.getString(R.string.space_gym))),
                            Space(SpaceId("14"), SpaceName(context.getString(R.string.space_guest_room))),
                            Space(SpaceId("15"), SpaceName(context.getString(R.string.space_hallway))),
                            Space(SpaceId("16"), SpaceName(context.getString(R.string.space_kitchen))),
                            Space(SpaceId("17"), SpaceName(context.getString(R.string.space_living_room))),
                            Space(SpaceId("18"), SpaceName(context.getString(R.string.space_loft))),
                            Space(SpaceId("19"), SpaceName(context.getString(R.string.space_lounge))),
                            Space(SpaceId("20"), SpaceName(context.getString(R.string.space_master_bedroom))),
                            Space(SpaceId("21"), SpaceName(context.getString(R.string.space_media_room))),
                            Space(SpaceId("22"), SpaceName(context.getString(R.string.space_office))),
                            Space(SpaceId("23"), SpaceName(context.getString(R.string.space_patio))))
    }

    override fun describeContents(): Int = 0

    /**
     * Returns true as soon as the names match even if the ids differ, and likewise when the ids
     * match but the names differ. An object of any other runtime class, or null, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Space

        if (spaceName == other.spaceName) return true
        if (spaceId == other.spaceId) return true

        return false
    }

    override fun hashCode(): Int {
        return spaceId.hashCode()
    }

    override fun toString(): String = "Space(spaceId=$spaceId, spaceName=$spaceName)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(spaceId, flags)
        parcel.writeParcelable(spaceName, flags)
    }
}
