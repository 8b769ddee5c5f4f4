/*
 * Sends only a nullable user id, serialized under the key userId.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class StandingsCategoryRequest(
    @SerializedName("userId")
    val userId: String?
) {

    override fun toString(): String {
        return "GetStandingsCategoryListRequest(userId=$userId)"
    }
}
