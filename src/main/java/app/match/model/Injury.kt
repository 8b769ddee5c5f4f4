/*
 * Gson-mapped holder for a match id and the local and away TeamData.
 */
package app.match.model

import com.google.gson.annotations.SerializedName

data class Injury (
    @SerializedName("matchId")
    var matchId: String?,
    @SerializedName("localteam")
    var localTeam: TeamData?,
    @SerializedName("awayteam")
    var awayTeam: TeamData?
)
