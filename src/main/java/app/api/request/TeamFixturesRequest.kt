/*
 * Holds user, team and season ids; seasonId alone is a var and can be reassigned after
 * construction, which changes equals and hashCode.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class TeamFixturesRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("teamId") val teamId: String?,
        @SerializedName("seasonId") var seasonId: String?
) {

    override fun toString(): String {
        return "GetStandingsFixturesByTeamRequest(userId=$userId, teamId=$teamId, seasonId=$seasonId)"
    }
}
