/*
 * Holds a date, a user id and a request id as nullable strings; the date's JSON key is lowercase
 * matchdate, unlike the property matchDate.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class DayMatchesHighlightsRequest(
        @SerializedName("matchdate") val matchDate: String?,
        @SerializedName("userId") val userId: String?,
        @SerializedName("requestId") val requestId: String?)
{
    override fun toString(): String {
        return "HighLightsOfDayMatchesRequest(matchDate=$matchDate, userId=$userId, requestId=$requestId)"
    }

}
