/*
 * Both ids are non-null Kotlin strings, so every caller must supply them.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetInjuriesRequest(
        @SerializedName("userId") val userId: String,
        @SerializedName("matchId") val matchId: String,
)
