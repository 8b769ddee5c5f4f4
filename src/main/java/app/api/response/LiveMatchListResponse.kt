/*
 * Holds live matches read by Gson from the JSON key "leagueMatchs"; the list defaults to null.
 */
package app.api.response

import app.match.model.LiveMatch
import com.google.gson.annotations.SerializedName

data class LiveMatchListResponse(
    @SerializedName("leagueMatchs")
    val leagueMatches: ArrayList<LiveMatch>? = null
) {
    override fun toString(): String {
        return "GetLiveMatchListResponse(leagueMatchList=$leagueMatches)"
    }
}
