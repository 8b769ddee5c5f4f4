/*
 * Carries one match, with its teams, scores, date, league and category, as nullable Strings filled
 * by Gson from the JSON keys in the SerializedName annotations, and passes it between Android
 * components as a Parcelable. Scores and ids are Strings too, so any numeric use must parse them.
 * The Parcel constructor reads the fourteen strings back in exactly the order writeToParcel writes
 * them, so adding, removing or reordering a field means changing both in step.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Fixture(
        @SerializedName("AwayTeamId")
        val awayTeamId: String?,
        @SerializedName("AwayTeamName")
        val awayTeamName: String?,
        @SerializedName("AwayTeamScore")
        val awayTeamScore: String?,
        @SerializedName("HomeTeamId")
        val homeTeamId: String?,
        @SerializedName("HomeTeamName")
        val homeTeamName: String?,
        @SerializedName("HomeTeamScore")
        val homeTeamScore: String?,
        @SerializedName("matchDate")
        val matchDate: String?,
        @SerializedName("rowNo")
        val rowNo: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("matchId")
        val matchId: String?,
        @SerializedName("leagueName")
        val leagueName: String?,
        @SerializedName("leagueFlag")
        val leagueFlag: String?,
        @SerializedName("categoryName")
        val categoryName: String?,
        @SerializedName("leagueId")
        val leagueId: String?
) : Parcelable {
    /**
     * A Parcel holds no field names, so the nth readString fills the nth constructor parameter; a
     * field written as null reads back as null.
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
            parcel.readString()
    ) {
    }

    /**
     * Writes in declaration order, matching the reads above; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awayTeamId)
        parcel.writeString(awayTeamName)
        parcel.writeString(awayTeamScore)
        parcel.writeString(homeTeamId)
        parcel.writeString(homeTeamName)
        parcel.writeString(homeTeamScore)
        parcel.writeString(matchDate)
        parcel.writeString(rowNo)
        parcel.writeString(type)
        parcel.writeString(matchId)
        parcel.writeString(leagueName)
        parcel.writeString(leagueFlag)
        parcel.writeString(categoryName)
        parcel.writeString(leagueId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through this CREATOR companion; StandingFixture also
     * calls createFromParcel directly to read nested fixtures.
     */
    companion object CREATOR : Parcelable.Creator<Fixture> {
        override fun createFromParcel(parcel: Parcel): Fixture {
            return Fixture(parcel)
        }

        override fun newArray(size: Int): Array<Fixture?> {
            return arrayOfNulls(size)
        }
    }

}
