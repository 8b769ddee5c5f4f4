/*
 * Gson-parsed list of standings leagues, left null when the reply omits "leagues".
 */
package app.api.response

import app.match.model.StandingLeague
import com.google.gson.annotations.SerializedName

data class GetStandingsLeagueListResponse(
	@SerializedName("leagues") val leagues: ArrayList<StandingLeague>?  = null,
)
