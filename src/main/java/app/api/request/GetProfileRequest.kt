/*
 * Gson request body holding two user ids and a session id, all nullable strings.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetProfileRequest (
    @SerializedName("userId") val userId: String?,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("profileUserId") val profileUserId: String?,
)
