/*
 * Holds a user id and a match id, both nullable, under matching JSON keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class StatisticsRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("matchId") val matchId: String?
) {
    override fun toString(): String {
        return "GetStatisticsRequest(userId=$userId, matchId=$matchId)"
    }
}
