/*
 * Gson request body carrying only a nullable user id under "userId".
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetNotificationRequest (
    @SerializedName("userId") val userId: String?
)
