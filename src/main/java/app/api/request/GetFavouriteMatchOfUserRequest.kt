/*
 * Holds one nullable userId, which Gson writes under the key userId.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetFavouriteMatchOfUserRequest(
        @SerializedName("userId") val userId: String?
)
