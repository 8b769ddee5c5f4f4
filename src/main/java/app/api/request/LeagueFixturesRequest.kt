/*
 * Holds user, league and season ids; seasonId alone is a var, so it can be reassigned later,
 * changing equals and hashCode results.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class LeagueFixturesRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("leagueId") val leagueId: String?,
        @SerializedName("seasonId") var seasonId: String?
) {

    override fun toString(): String {
        return "GetStandingsFixturesRequest(userId=$userId, leagueId=$leagueId, seasonId=$seasonId)"
    }
}
