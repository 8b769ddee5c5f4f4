/*
 * Holds a list of MatchSimple items read by Gson from the JSON key "matchs"; the list may be null.
 */
package app.api.response

import app.match.model.MatchSimple
import com.google.gson.annotations.SerializedName

data class MatchListOfDaySimpleResponse(
    @SerializedName("matchs")
    val matches: ArrayList<MatchSimple>? = null
) {
    override fun toString(): String {
        return "GetMatchListOfDaySimpleResponse(matchList=$matches)"
    }
}
