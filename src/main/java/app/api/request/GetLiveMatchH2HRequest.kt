/*
 * Carries a userId and the away and home team ids, each nullable, under same-named JSON keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetLiveMatchH2HRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("teamAwayId") val teamAwayId: String?,
        @SerializedName("teamHomeId") val teamHomeId: String?,
)
