/*
 * Holds a name, userId, email and message; every field is nullable and is written under its own
 * name as the JSON key.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class SendFeedbackRequest(
        @SerializedName("name") val name: String?,
        @SerializedName("userId") val userId: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("message") val message: String?,
)
