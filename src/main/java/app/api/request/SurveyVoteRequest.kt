/*
 * Holds a user id, match id and choice, all nullable strings, each under a JSON key equal to its
 * property name.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class SurveyVoteRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("matchId") val matchId: String?,
        @SerializedName("choice") val choice: String?
) {
    override fun toString(): String {
        return "PostToSurveyRequest(userId=$userId, matchId=$matchId, choice=$choice)"
    }
}
