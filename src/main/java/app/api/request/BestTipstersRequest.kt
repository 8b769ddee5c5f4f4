/*
 * Sends a start index and a user id, both kept as nullable strings, under keys matching their
 * names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class BestTipstersRequest(
        @SerializedName("indexFrom") val indexFrom: String?,
        @SerializedName("userId") val userId: String?
) {
    override fun toString(): String {
        return "GetBestTipstersRequest(indexFrom=$indexFrom, userId=$userId)"
    }
}
