/*
 * Carries a league's ids, names, image, two match lists, a status and season names, filled by Gson
 * from the JSON keys in its annotations and parceled as a Parcelable. writeToParcel flattens every
 * field into a fixed sequence, and CREATOR.createFromParcel reads that sequence back in the same
 * order. Match and LeagueStatus are nested through their own parcel methods, so a field added or
 * reordered on one side must be mirrored on the other.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class League(
        @SerializedName("leagueId")
        val leagueId: String?,
        @SerializedName("leagueName")
        val leagueName: String?,
        @SerializedName("CountryId")
        val countryId: String?,
        @SerializedName("leagueCountry")
        val leagueCountry: String?,
        @SerializedName("leagueImg")
        val leagueImg: String?,
        @SerializedName("ArrNext10Match")
        val arrNextTenMatch: ArrayList<Match>?,
        @SerializedName("ArrLast10Result")
        val arrLastTenResult: ArrayList<Match?>,
        @SerializedName("ArrLeagueStatusTypes")
        val arrLeagueStatusTypes: LeagueStatus?,
        @SerializedName("arrSeasons")
        val arrSeasons: ArrayList<String>) : Parcelable {
    /**
     * Zero flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(leagueId)
        dest.writeString(leagueName)
        dest.writeString(countryId)
        dest.writeString(leagueCountry)
        dest.writeString(leagueImg)
        // Nullable list: a 1 or 0 marker comes before the size, so the reader can restore null
        // rather than an empty list.
        if (arrNextTenMatch != null) {
            dest.writeInt(1)
            dest.writeInt(arrNextTenMatch.size)
            for (match: Match in arrNextTenMatch) {
                match.writeToParcel(dest,0)
            }
        } else {
            dest.writeInt(0)
        }
        // The list itself is non-null, so there is no outer marker, but each element gets its own
        // 1/0 presence flag. For [m1, null] this writes 2, 1, m1's fields, 0.
        dest.writeInt(arrLastTenResult.size)
        for (match: Match? in arrLastTenResult) {
            if (match != null) {
                dest.writeInt(1)
                match.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
        if(arrLeagueStatusTypes != null) {
            dest.writeInt(1)
            arrLeagueStatusTypes.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // Seasons are written as a bare count followed by each string.
        dest.writeInt(arrSeasons.size)
        for (season: String? in arrSeasons) {
            dest.writeString(season)
        }
    }

    companion object CREATOR : Parcelable.Creator<League> {
        override fun createFromParcel(parcel: Parcel): League {
            var leagueId = parcel.readString()
            val leagueName = parcel.readString()
            val countryId = parcel.readString()
            val leagueCountry = parcel.readString()
            val leagueImg = parcel.readString()
            // Stays null when the marker was 0; a marker of 1 with a count of 0 gives an empty
            // list.
            var arrNextTenMatch: ArrayList<Match>? = null
            if (parcel.readInt() != 0) {
                var numOfNextTenMatches: Int = parcel.readInt()
                arrNextTenMatch = ArrayList(numOfNextTenMatches)
                while (numOfNextTenMatches != 0) {
                    arrNextTenMatch.add(Match.CREATOR.createFromParcel(parcel))
                    numOfNextTenMatches--
                }
            }
            var numOfLastTenResult: Int = parcel.readInt()
            val arrLastTenResult: ArrayList<Match?> = ArrayList(numOfLastTenResult)
            // Each pass reads the presence flag first, then reads a Match only when the flag is
            // nonzero, mirroring the per-element flags written above.
            while (numOfLastTenResult != 0) {
                val matchExists: Int = parcel.readInt()
                arrLastTenResult.add(if(matchExists != 0) Match.CREATOR.createFromParcel(parcel) else null)
                numOfLastTenResult--
            }
            val arrLeagueStatusTypes: LeagueStatus? = if(parcel.readInt() != 0) LeagueStatus.createFromParcel(parcel) else null
            var numOfSeasons: Int = parcel.readInt()
            val arrSeasons: ArrayList<String> = ArrayList(numOfSeasons)
            while (numOfSeasons != 0) {
                // The !! throws NullPointerException if the parcel holds a null string at this
                // position.
                arrSeasons.add(parcel.readString()!!)
                numOfSeasons--
            }
            return League(leagueId,leagueName,countryId, leagueCountry,leagueImg,arrNextTenMatch, arrLastTenResult, arrLeagueStatusTypes, arrSeasons)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<League?> {
            return arrayOfNulls(size)
        }
    }
}
