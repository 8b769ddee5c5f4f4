/*
 * Holds one team's identifiers, flag image URL and two optional player lists, filled by Gson from
 * JSON and made Parcelable so it can travel through an Android Parcel. The secondary constructor
 * and writeToParcel share one fixed positional layout: four strings, then each list as a presence
 * flag, a count and that many Player records. A change on one side must be mirrored on the other
 * in the same order, or every later read shifts.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TeamData(
    @SerializedName("countryId") val countryId: String,
    @SerializedName("flagImageUrl") val flagImageUrl: String,
    @SerializedName("name") val name: String,
    @SerializedName("teamId") val teamId: String,
    @SerializedName("toMiss") val suspensionPlayers: List<Player>?,
    @SerializedName("questionable") val injuredPlayers: List<Player>?
) : Parcelable {
    /**
     * Reads the fields in exactly writeToParcel's order. The !! calls expect the four strings to
     * have been written non-null, and throw NullPointerException otherwise.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<Player>(size).apply {
                repeat(size) {
                    this.add(Player.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<Player>(size).apply {
                repeat(size) {
                    this.add(Player.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(countryId)
            writeString(flagImageUrl)
            writeString(name)
            writeString(teamId)
            if (suspensionPlayers != null) {
                writeInt(1)
                writeInt(suspensionPlayers.size)
                suspensionPlayers.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                writeInt(0)
            }

            if (injuredPlayers != null) {
                writeInt(1)
                writeInt(injuredPlayers.size)
                injuredPlayers.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TeamData> {
        override fun createFromParcel(parcel: Parcel): TeamData {
            return TeamData(parcel)
        }

        override fun newArray(size: Int): Array<TeamData?> {
            return arrayOfNulls(size)
        }
    }
}
