/*
 * Collects the matchIds JSON array as plain strings; the list is null when the key is missing from
 * the body.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class FavoriteMatchesResponse(
    @SerializedName("matchIds")
    val matchIds: ArrayList<String>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetFavoriteMatchsOfUserResponse(matchIds=$matchIds)"
    }
}
