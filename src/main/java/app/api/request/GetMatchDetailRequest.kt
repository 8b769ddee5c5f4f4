/*
 * Holds a userId and a matchId, both nullable, written under identically named keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetMatchDetailRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("matchId") val matchId: String?
)
