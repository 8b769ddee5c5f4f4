/*
 * Gson request body with a user id, a match date and a request id, each a nullable string.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetMatchListOfDaySimpleRequest(
    @SerializedName("userId") val userId: String?,
    @SerializedName("matchdate") val matchDate: String?,
    @SerializedName("requestId") val requestId: String?
)
