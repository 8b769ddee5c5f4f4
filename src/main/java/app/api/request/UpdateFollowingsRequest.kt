/*
 * Names the acting userId, the followedUserId and a followStatus string, each nullable and under
 * its own key.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class UpdateFollowingsRequest(
        @SerializedName("followedUserId") val followedUserId: String?,
        @SerializedName("followStatus") val followStatus: String?,
        @SerializedName("userId") val userId: String?
)
