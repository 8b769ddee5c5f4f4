/*
 * Holds a nullable userId and a nullable matchId under same-named JSON keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetLiveMatchOddsRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("matchId") val matchId: String?
)
