/*
 * Gson request body whose three string fields all have defaults, so GetMostPlayedBetsRequest()
 * sends those fixed values.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetMostPlayedBetsRequest(
    @SerializedName("userId") val userId: String = "25",
    @SerializedName("status") val status: String = "2",
    @SerializedName("idFrom") val idFrom: String = "99999999",
)
