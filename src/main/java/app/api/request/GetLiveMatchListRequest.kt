/*
 * Holds a date, a userId and a requestId; the date goes out under the lowercase key matchdate, not
 * the property name matchDate.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetLiveMatchListRequest(
        @SerializedName("matchdate") val matchDate: String?,
        @SerializedName("userId") val userId: String?,
        @SerializedName("requestId") val requestId: String?
)
