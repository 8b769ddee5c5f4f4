/*
 * Holds one match event parsed by Gson from the named JSON keys, including new scores and up to
 * two players, so that it can be passed inside an Android Parcel. writeToParcel writes the twelve
 * nullable strings in constructor order, and CREATOR.createFromParcel reads them back by position
 * in that same order. Adding, removing or reordering a field therefore means changing the
 * constructor, the writer and the reader together. isScoringEvent judges the event from its type
 * code alone.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MatchEvent (
    @SerializedName("type") val type: String?,
    @SerializedName("eventId") val eventId: String?,
    @SerializedName("matchId") val matchId: String?,
    @SerializedName("minute") val minute: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("awayScoreNew") val awayScore: String?,
    @SerializedName("homeScoreNew") val homeScore: String?,
    @SerializedName("playerOneId") val playerOneId: String?,
    @SerializedName("playerOneName") val playerOneName: String?,
    @SerializedName("playerTwoId") val playerTwoId: String?,
    @SerializedName("playerTwoName") val playerTwoName: String?,
    @SerializedName("side") val side: String?
) : Parcelable {

    /**
     * True only when type equals one of these five codes exactly; a null type matches none of
     * them, so it gives false.
     */
    fun isScoringEvent(): Boolean = type.equals("6")
            || type.equals("4")
            || type.equals("1")
            || type.equals("2")
            || type.equals("3")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(eventId)
        parcel.writeString(matchId)
        parcel.writeString(minute)
        parcel.writeString(name)
        // awayScore is written before homeScore, following the constructor order, so the
        // positional read puts each score back into its own field.
        parcel.writeString(awayScore)
        parcel.writeString(homeScore)
        parcel.writeString(playerOneId)
        parcel.writeString(playerOneName)
        parcel.writeString(playerTwoId)
        parcel.writeString(playerTwoName)
        parcel.writeString(side)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchEvent> {
        /**
         * Twelve reads in the order they were written; a null written by writeString reads back as
         * null, which every field accepts.
         */
        override fun createFromParcel(parcel: Parcel): MatchEvent {
            return MatchEvent(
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
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MatchEvent?> {
            return arrayOfNulls(size)
        }
    }
}
