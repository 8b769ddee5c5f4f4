package app.match.model

import com.google.gson.annotations.SerializedName

/**
 * The error a reply carries under "rError" when success is false.
 */
data class ResponseError(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("description") val description: String? = null
)
