/*
 * Holds one match as parsed from JSON by Gson, and moves it between Android components through a
 * Parcel or Java serialization. The private Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR routes unparcelling into that constructor, so any added
 * or reordered property must change in both places. Nested odds are written and read through
 * MatchOdd's own parcel methods. sportType derives a SportType from the raw sType string, and the
 * comparator orders matches by a numeric form of matchDateTime.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.form.filter.SportType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a key missing from the JSON or a null written to the parcel comes
 * back as null; the var properties can be updated after parsing.
 */
data class Match(
    @SerializedName(value = "matchId") val matchId: String?,
    @SerializedName(value = "matchDateTime") var matchDateTime: String?,
    @SerializedName(value = "teamHomeId") val teamHomeId: String?,
    @SerializedName(value = "teamHomeName") val teamHomeName: String?,
    @SerializedName(value = "teamHomeScoreHT") val teamHomeScoreHT: String?,
    @SerializedName(value = "teamHomeScore") var teamHomeScore: String?,
    @SerializedName(value = "teamAwayId") val teamAwayId: String?,
    @SerializedName(value = "teamAwayName") val teamAwayName: String?,
    @SerializedName(value = "teamAwayScoreHT") val teamAwayScoreHT: String?,
    @SerializedName(value = "teamAwayScore") var teamAwayScore: String?,
    @SerializedName(value = "status") var status: String?,
    @SerializedName(value = "leagueId") val leagueId: String?,
    @SerializedName(value = "leagueName") var leagueName: String?,
    @SerializedName(value = "homeRedCardCount") var homeRedCardCount: String?,
    @SerializedName(value = "awayRedCardCount") var awayRedCardCount: String?,
    @SerializedName(value = "matchMinute") var matchMinute: String?,
    @SerializedName(value = "selectedOdd") var selectedOdd: MatchOdd?,
    @SerializedName(value = "shortListOdds") val shortListOdds: ArrayList<MatchOdd>?,
    @SerializedName(value = "favoriteStatus") val favoriteStatus: String?,
    @SerializedName(value = "sType") val sType: String?,
    @SerializedName(value = "leagueImage") var leagueImage: String?,
    @SerializedName(value = "liveMatchStatus") var liveMatchStatus: String?,
    @SerializedName(value = "videoUrls") val videoUrls: ArrayList<String>?,
    @SerializedName(value = "leagueCountry") var leagueCountry: String?,
    @SerializedName(value = "rCountryId") val countryId: String?,
    @SerializedName(value = "Q1T1") val q1t1: String?,
    @SerializedName(value = "Q2T1") val q2t1: String?,
    @SerializedName(value = "Q3T1") val q3t1: String?,
    @SerializedName(value = "Q4T1") val q4t1: String?,
    @SerializedName(value = "Q1T2") val q1t2: String?,
    @SerializedName(value = "Q2T2") val q2t2: String?,
    @SerializedName(value = "Q3T2") val q3t2: String?,
    @SerializedName(value = "Q4T2") val q4t2: String?,
    @SerializedName(value = "timer") val timer: String?
) : Parcelable, Serializable {

    // Reads values in the same order writeToParcel writes them, and a mismatch in that order
    // shifts every later field. Each nullable object or list is preceded by an int flag: 0 means
    // null and any other value means present.
    private constructor(parcel: Parcel) : this(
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
        if (parcel.readInt() != 0) MatchOdd.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() == 0) null else ArrayList<MatchOdd>().apply {
            // The list size is read once, when the range is built, so a written size of 3 makes
            // the loop read exactly the three MatchOdd records that follow it.
            for (i in 0 until parcel.readInt()) {
                add(MatchOdd.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<String>().apply {
            // Each URL is read back with !!, so every element must have been written as a non-null
            // string.
            for (i in 0 until parcel.readInt()) {
                add(parcel.readString()!!)
            }
        },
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

    // Writes plain strings in declaration order. selectedOdd is written as flag 1 plus its
    // payload, or as flag 0. Each list is written as flag 0, or as flag 1 followed by its size and
    // its elements. The parcel constructor depends on this exact layout.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(matchDateTime)
        parcel.writeString(teamHomeId)
        parcel.writeString(teamHomeName)
        parcel.writeString(teamHomeScoreHT)
        parcel.writeString(teamHomeScore)
        parcel.writeString(teamAwayId)
        parcel.writeString(teamAwayName)
        parcel.writeString(teamAwayScoreHT)
        parcel.writeString(teamAwayScore)
        parcel.writeString(status)
        parcel.writeString(leagueId)
        parcel.writeString(leagueName)
        parcel.writeString(homeRedCardCount)
        parcel.writeString(awayRedCardCount)
        parcel.writeString(matchMinute)
        selectedOdd.also { matchOdd ->
            if (matchOdd != null) {
                parcel.writeInt(1)
                matchOdd.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        shortListOdds.also { arrayList ->
            when (arrayList) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(arrayList.size)
                    arrayList.forEach { matchOdd ->
                        matchOdd.writeToParcel(parcel, 0)
                    }
                }
            }
        }
        parcel.writeString(favoriteStatus)
        parcel.writeString(sType)
        parcel.writeString(leagueImage)
        parcel.writeString(liveMatchStatus)
        // The URL list uses the same flag, size and elements layout as shortListOdds, so two URLs
        // write 1, then 2, then the two strings.
        if (videoUrls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(videoUrls.size)
            videoUrls.forEach { url ->
                parcel.writeString(url)
            }
        }
        parcel.writeString(leagueCountry)
        parcel.writeString(countryId)
        parcel.writeString(q1t1)
        parcel.writeString(q2t1)
        parcel.writeString(q3t1)
        parcel.writeString(q4t1)
        parcel.writeString(q1t2)
        parcel.writeString(q2t2)
        parcel.writeString(q3t2)
        parcel.writeString(q4t2)
        parcel.writeString(timer)
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int = 0


    // Maps sType to a SportType and falls back to FOOTBALL. Null, empty or non-digit text such as
    // "abc" gives FOOTBALL, and a numeric value gives BASKETBALL only when it equals
    // SportType.BASKETBALL.code.
    val sportType: SportType
        get() {
            return if (sType.isNullOrEmpty() || !TextUtils.isDigitsOnly(sType)) {
                SportType.FOOTBALL
            } else {
                when (sType.toInt()) {
                    SportType.BASKETBALL.code -> SportType.BASKETBALL
                    else -> SportType.FOOTBALL
                }
            }
        }

    // Compares the numeric form of each match's date-time
    object MatchComparator : Comparator<Match> {
        /**
         * Subtracts the integer forms of both date-times after removeDots, so a negative result
         * puts o1 first. Both values must be non-null and must parse as Int, or the call throws.
         */
        override fun compare(o1: Match, o2: Match): Int {
            return removeDots(o1.matchDateTime)?.toInt()?.minus(removeDots(o2.matchDateTime)!!.toInt())!!
        }

    }

    companion object COMPANION {
        /**
         * Exposes the MatchComparator object typed as a Comparator<Match>.
         */
        val comparator: Comparator<Match> = MatchComparator

        @JvmField
        val CREATOR: Parcelable.Creator<Match> = object : Parcelable.Creator<Match> {
            override fun createFromParcel(parcel: Parcel) = Match(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Match?>(size)
        }
    }
}
