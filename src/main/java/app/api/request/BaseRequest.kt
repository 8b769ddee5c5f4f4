/*
 * Bundles language, session id and user id, all nullable, under JSON keys equal to their property
 * names; equality uses all three.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class BaseRequest(
        @SerializedName("language")
        val language: String?,
        @SerializedName("sessionId")
        val sessionId: String?,
        @SerializedName("userId")
        val userId: String?
) {

    override fun toString(): String {
        return "BaseRequest(language=$language, sessionId=$sessionId, userId=$userId)"
    }
}
