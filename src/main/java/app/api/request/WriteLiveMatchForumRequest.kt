/*
 * Carries a userId, a matchId and the comment text, all nullable and keyed by their own names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class WriteLiveMatchForumRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("matchId") val matchId: String?,
        @SerializedName("comment") val comment: String?
)
