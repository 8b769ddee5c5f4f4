/*
 * Represents a team with its league groupings, players and season names, mapped from JSON by Gson
 * and parceled as a Parcelable. Each of the three nullable lists is written as a 1/0 marker, then
 * a count, then its elements. LeagueType and PlayerDetail write and read their elements through
 * their own parcel methods. createFromParcel reads the markers, counts and elements in the same
 * order, so each nested type must consume exactly what it wrote.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Team(
        @SerializedName("idTeam")
        val idTeam: String?,
        @SerializedName("teamName")
        val teamName: String?,
        @SerializedName("ArrLeagueType")
        val leagueTypes: ArrayList<LeagueType>?,
        @SerializedName("ArrTeamPlayers")
        val teamPlayers: ArrayList<PlayerDetail>?,
        @SerializedName("arrSeasons")
        val seasons: ArrayList<String>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idTeam)
        dest.writeString(teamName)

        // For example, leagueTypes null, teamPlayers empty and seasons [a, b] write 0; 1, 0; 1, 2,
        // a, b.
        if(leagueTypes != null) {
            dest.writeInt(1)
            dest.writeInt(leagueTypes.size)
            for (leagueType: LeagueType in leagueTypes) {
                leagueType.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        if(teamPlayers != null) {
            dest.writeInt(1)
            dest.writeInt(teamPlayers.size)
            for (player: PlayerDetail in teamPlayers) {
                player.writeToParcel(dest,0)
            }
        } else {
            dest.writeInt(0)
        }

        if(seasons != null) {
            dest.writeInt(1)
            dest.writeInt(seasons.size)
            for (season: String in seasons) {
                dest.writeString(season)
            }
        } else {
            dest.writeInt(0)
        }

    }

    companion object CREATOR: Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            val idTeam: String? = parcel.readString()
            val teamName: String? = parcel.readString()
            var leagueTypes: ArrayList<LeagueType>? = null
            // A 0 marker leaves the list null, while 1 with a count of 0 gives an empty list, so
            // null and empty stay distinct after the round trip.
            if (parcel.readInt() != 0) {
                var numOfLeagueTypes = parcel.readInt()
                leagueTypes = ArrayList(numOfLeagueTypes)
                while (numOfLeagueTypes != 0) {
                    leagueTypes.add(LeagueType.createFromParcel(parcel))
                    numOfLeagueTypes--
                }
            }
            var teamPlayers: ArrayList<PlayerDetail>? = null
            if (parcel.readInt() != 0) {
                var numOfPlayers = parcel.readInt()
                teamPlayers = ArrayList(numOfPlayers)
                while (numOfPlayers != 0) {
                    teamPlayers.add(PlayerDetail.createFromParcel(parcel))
                    numOfPlayers--
                }
            }
            var seasons: ArrayList<String>? = null
            if (parcel.readInt() != 0) {
                var numOfSeasons = parcel.readInt()

                seasons = ArrayList(numOfSeasons)
                while (numOfSeasons != 0) {
                    // Decrementing before the read only moves the counter, so the loop still reads
                    // exactly the written number of strings.
                    numOfSeasons--
                    seasons.add(parcel.readString()!!)
                }
            }

            return Team(idTeam,teamName, leagueTypes, teamPlayers, seasons)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
