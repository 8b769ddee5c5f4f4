/*
 * Represents one coupon line, a match with its teams, score, status and chosen odd, held as twenty
 * nullable strings that Gson maps from JSON. getSport turns the stored sport code into a SportType
 * and falls back to football. writeToParcel writes the twenty strings in constructor order. The
 * CREATOR companion passes twenty readString calls to the constructor by position, so the field
 * order, write order and read order must stay identical.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.form.filter.SportType
import com.google.gson.annotations.SerializedName

/**
 * This is an open class rather than a data class, so equality compares references. The getter of
 * isBanko is named getIsBanko for Java callers, where Kotlin would otherwise name it isBanko().
 */
open class CouponLine(
        @SerializedName("awayTeam") var awayTeam: String? = null,
        @SerializedName("awayTeamId") var awayTeamId: String? = null,
        @SerializedName("bwProbability") var bwProbability: String? = null,
        @SerializedName("couponLineId") val couponLineId: String? = null,
        @SerializedName("homeTeam") var homeTeam: String? = null,
        @SerializedName("homeTeamId") var homeTeamId: String? = null,
        @SerializedName("lineno") var lineNo: String? = null,
        @SerializedName("matchId") var matchId: String? = null,
        @SerializedName("oddId") var oddId: String? = null,
        @SerializedName("oddName") var oddName: String? = null,
        @SerializedName("oddValue") var oddValue: String? = null,
        @SerializedName("matchDateTime") var matchDateTime: String? = null,
        @SerializedName("matchDate") var matchDate: String? = null,
        @SerializedName("matchMinute") val matchMinute: String? = null,
        @SerializedName("matchStatus") val matchStatus: String? = null,
        @SerializedName("oddStatus") var oddStatus: String? = null,
        @SerializedName("teamHomeScore") val teamHomeScore: String? = null,
        @SerializedName("teamAwayScore") var teamAwayScore: String? = null,
        @get:JvmName("getIsBanko")
        @SerializedName("isBanko") val isBanko: String? = null,
        @SerializedName("sType") val sportType: String? = null
) : Parcelable {

    /**
     * A null, empty or non-digit value gives FOOTBALL without any parsing. A digits-only value is
     * parsed and compared with BASKETBALL.code: a match gives BASKETBALL, and every other number
     * gives FOOTBALL. Example: "-1" fails isDigitsOnly because of the minus sign, so it yields
     * FOOTBALL. A digit string too large for Int makes toInt throw NumberFormatException.
     */
    fun getSport(): SportType {
        return (if (sportType.isNullOrEmpty() || !TextUtils.isDigitsOnly(sportType))
            SportType.FOOTBALL
        else
            when (sportType?.toInt()) {
                SportType.BASKETBALL.code -> SportType.BASKETBALL
                else -> SportType.FOOTBALL
            })
    }


    /**
     * Twenty strings are written with no presence markers, because writeString records null
     * itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awayTeam)
        parcel.writeString(awayTeamId)
        parcel.writeString(bwProbability)
        parcel.writeString(couponLineId)
        parcel.writeString(homeTeam)
        parcel.writeString(homeTeamId)
        parcel.writeString(lineNo)
        parcel.writeString(matchId)
        parcel.writeString(oddId)
        parcel.writeString(oddName)
        parcel.writeString(oddValue)
        parcel.writeString(matchDateTime)
        parcel.writeString(matchDate)
        parcel.writeString(matchMinute)
        parcel.writeString(matchStatus)
        parcel.writeString(oddStatus)
        parcel.writeString(teamHomeScore)
        parcel.writeString(teamAwayScore)
        parcel.writeString(isBanko)
        parcel.writeString(sportType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android reads.
     * Kotlin evaluates the arguments below from left to right, so each readString fills the
     * parameter in the same position it was written.
     */
    companion object CREATOR : Parcelable.Creator<CouponLine> {
        override fun createFromParcel(parcel: Parcel): CouponLine {
            return CouponLine(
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
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CouponLine?> {
            return arrayOfNulls(size)
        }
    }
}
