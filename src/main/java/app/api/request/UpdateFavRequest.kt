/*
 * Combines a userId, a device token, a matchId and a status string, all nullable and keyed by
 * their own names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class UpdateFavRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("deviceToken") val deviceToken: String?,
        @SerializedName("matchId") val matchId: String?,
        @SerializedName("status") val status: String?
)
