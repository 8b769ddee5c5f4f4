/*
 * Holds user, league and season ids plus a type, all nullable strings under keys equal to their
 * names; toString lists them in constructor order.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class StandingsPointsFormRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("leagueId") val leagueId: String?,
        @SerializedName("seasonId") val seasonId:String?,
        @SerializedName("type") val type:String?) {
    override fun toString(): String {
        return "GetStandingsPointsAndFormRequest(userId=$userId, leagueId=$leagueId, seasonId=$seasonId, type=$type)"
    }
}
