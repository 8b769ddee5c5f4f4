/*
 * Nullable string fields for one player in a lineup, named after JSON keys for Gson and flattened
 * into an Android Parcel for passing between components. writeToParcel and createFromParcel must
 * list the nine values in the same order, since a Parcel stores no field names.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Player(
        @SerializedName("eleven") val eleven: String?,
        @SerializedName("m") val m: String?,
        @SerializedName("playerName") val playerName: String?,
        @SerializedName("playerNumber") val playerNumber: String?,
        @SerializedName("position") val position: String?,
        @SerializedName("redCard") val redCard: String?,
        @SerializedName("teamId") val teamId: String?,
        @SerializedName("yellowCard") val yellowCard: String?,
        @SerializedName("status") val status: String?
): Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eleven)
        parcel.writeString(m)
        parcel.writeString(playerName)
        parcel.writeString(playerNumber)
        parcel.writeString(position)
        parcel.writeString(redCard)
        parcel.writeString(teamId)
        parcel.writeString(yellowCard)
        parcel.writeString(status)
    }

    companion object CREATOR : Parcelable.Creator<Player> {
        /**
         * Reads the nine strings by position, eleven first and status last; a null written by
         * writeString comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): Player {
            return Player(
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<Player?> {
            return arrayOfNulls(size)
        }
    }
}
