/*
 * Maps the capitalized CurrentWeek and ArrWeeks keys to the current week string and a FixtureWeek
 * list; both are var, so they can be reassigned after parsing.
 */
package app.api.response

import app.match.model.FixtureWeek
import com.google.gson.annotations.SerializedName

data class LeagueDetailsFixtureResponse(
    @SerializedName("CurrentWeek")
    var currentWeek: String? = null,
    @SerializedName("ArrWeeks")
    var weeks: ArrayList<FixtureWeek>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetLeagueDetailsFixtureResponse(currentWeek=$currentWeek, weeks=$weeks)"
    }
}
