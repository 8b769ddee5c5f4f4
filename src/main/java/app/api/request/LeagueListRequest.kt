/*
 * Holds a user id and a category id, both nullable, under JSON keys equal to their property names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class LeagueListRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("categoryId") val categoryId: String?
) {
    override fun toString(): String {
        return "GetStandingsLeagueListRequest(userId=$userId, categoryId=$categoryId)"
    }

}
