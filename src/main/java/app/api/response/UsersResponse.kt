/*
 * Carries TotalNumberOfUsers as a string and the followings array as User items; either is null
 * when its key is absent from the body.
 */
package app.api.response

import app.match.model.User
import com.google.gson.annotations.SerializedName

data class UsersResponse(
    @SerializedName("TotalNumberOfUsers")
    val totalNumberOfUsers: String? = null,
    @SerializedName("followings")
    val followings: ArrayList<User>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetUsersResponse(totalNumberOfUsers=$totalNumberOfUsers, followings=$followings)"
    }
}
