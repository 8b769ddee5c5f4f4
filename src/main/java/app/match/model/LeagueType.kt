/*
 * Groups a league name with its matches, mapped from JSON by Gson and parceled so it can be nested
 * inside Team. writeToParcel writes the name, then a 1/0 marker for the nullable match list, then
 * the count and each Match through Match's own writeToParcel. createFromParcel consumes the same
 * sequence.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LeagueType(
        @SerializedName("leagueName")
        val leagueName: String?,
        @SerializedName("arrMatches")
        val matches: ArrayList<Match>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(leagueName)
        if (matches != null) {
            dest.writeInt(1)
            dest.writeInt(matches.size)
            for (match: Match in matches) {
                match.writeToParcel(dest,0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR: Parcelable.Creator<LeagueType> {
        override fun createFromParcel(source: Parcel): LeagueType {
            val leagueName = source.readString()
            var matches: ArrayList<Match>? = null
            // A 0 marker restores null. Otherwise the count drives exactly that many Match reads,
            // so an empty list comes back empty rather than null.
            if (source.readInt() != 0) {
                var numOfMatches = source.readInt()
                matches = ArrayList(numOfMatches)
                while (numOfMatches != 0) {
                    matches.add(Match.CREATOR.createFromParcel(source))
                    numOfMatches--
                }
            }
            return LeagueType(leagueName, matches)
        }

        override fun newArray(size: Int): Array<LeagueType?> {
            return arrayOfNulls(size)
        }
    }
}
