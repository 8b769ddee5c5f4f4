/*
 * Pairs a userId with an idFrom value, both nullable, under same-named keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetFollowingsRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("idFrom") val idFrom: String?,
)
