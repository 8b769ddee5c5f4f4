/*
 * Holds one team's standings row, with group details and the R1 to R5 values, as Gson-mapped
 * nullable strings plus an Int groupBackground. It implements Parcelable with a flat positional
 * layout: 22 strings followed by one int. writeToParcel writes them, and the secondary
 * constructor, reached through CREATOR, reads them back in the same order. There are no tags or
 * lengths, so the two lists must stay aligned field for field.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every string is nullable, so a null written by writeToParcel comes back from readString as null
 * instead of failing.
 */
data class TeamPointAndForm(
    @SerializedName("rank") val rank: String?,
    @SerializedName("teamId") val teamId: String?,
    @SerializedName("teamName") val teamName: String?,
    @SerializedName("O") val matchesPlayed: String?,
    @SerializedName("G") val won: String?,
    @SerializedName("B") val drawn: String?,
    @SerializedName("M") val lost: String?,
    @SerializedName("A") val goalsFor: String?,
    @SerializedName("Y") val goalsAgainst: String?,
    @SerializedName("P") val p: String?,
    @SerializedName("Average") val average: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("groupId") val groupId: String?,
    @SerializedName("pointId") val pointId: String?,
    @SerializedName("groupName") val groupName: String?,
    @SerializedName("played") val played: String?,
    @SerializedName("points") val points: String?,
    @SerializedName("R1") val r1: String?,
    @SerializedName("R2") val r2: String?,
    @SerializedName("R3") val r3: String?,
    @SerializedName("R4") val r4: String?,
    @SerializedName("R5") val r5: String?,
    @SerializedName("groupBackground") var groupBackground: Int
) : Parcelable {
    /**
     * Each readString consumes the next string in write order. For example, inserting a field
     * between teamName and matchesPlayed in writeToParcel alone would make matchesPlayed receive
     * that new value, and every later field would shift by one, ending with readInt reading from
     * the wrong slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(rank)
            writeString(teamId)
            writeString(teamName)
            writeString(matchesPlayed)
            writeString(won)
            writeString(drawn)
            writeString(lost)
            writeString(goalsFor)
            writeString(goalsAgainst)
            writeString(p)
            writeString(average)
            writeString(type)
            writeString(groupId)
            writeString(pointId)
            writeString(groupName)
            writeString(played)
            writeString(points)
            writeString(r1)
            writeString(r2)
            writeString(r3)
            writeString(r4)
            writeString(r5)
            // groupBackground is written last, so the constructor's final readInt must stay last
            // too.
            writeInt(groupBackground)
        }
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field. newArray returns an
     * array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<TeamPointAndForm> {
        override fun createFromParcel(parcel: Parcel): TeamPointAndForm {
            return TeamPointAndForm(parcel)
        }

        override fun newArray(size: Int): Array<TeamPointAndForm?> {
            return arrayOfNulls(size)
        }
    }
}
