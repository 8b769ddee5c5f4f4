/*
 * Per-player season figures, such as age, appearances, cards and goals, kept as nullable strings
 * exactly as Gson reads them from JSON and carried through an Android Parcel. Reading and writing
 * share one fixed order of eight strings, so both methods must change together.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlayerDetail(
        @SerializedName("playerNumber") val playerNumber: String?,
        @SerializedName("playerName") val playerName: String?,
        @SerializedName("playerPosition") val playerPosition: String?,
        @SerializedName("playerAge") val playerAge: String?,
        @SerializedName("matchNumberInSeason") val matchNumberInSeason: String?,
        @SerializedName("yellowCardNumberInSeason") val yellowCardNumberInSeason: String?,
        @SerializedName("redCardNumberInSeason") val redCardNumberInSeason: String?,
        @SerializedName("playerGoal") val playerGoal: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: number, name, position, age, matches, yellow cards, red
     * cards, goals.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playerNumber)
        parcel.writeString(playerName)
        parcel.writeString(playerPosition)
        parcel.writeString(playerAge)
        parcel.writeString(matchNumberInSeason)
        parcel.writeString(yellowCardNumberInSeason)
        parcel.writeString(redCardNumberInSeason)
        parcel.writeString(playerGoal)
    }

    companion object CREATOR : Parcelable.Creator<PlayerDetail> {
        /**
         * Each readString call consumes the next value, so argument position alone maps values to
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): PlayerDetail {
            return PlayerDetail(
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PlayerDetail?> {
            return arrayOfNulls(size)
        }
    }
}
