/*
 * Holds matchId, userId and idFrom as nullable vars, so they can be reassigned after construction.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetLiveMatchForumRequest(
        @SerializedName("matchId") var matchId: String?,
        @SerializedName("userId") var userId: String?,
        @SerializedName("idFrom") var idFrom: String?,
)
