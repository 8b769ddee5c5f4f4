package app.api.request

import com.google.gson.annotations.SerializedName

/**
 * Eight nullable fields. Each must keep its own JSON key. The log string below lists them in
 * constructor order, with the password masked, and must be kept in step with the constructor by
 * hand.
 */
data class RegisterRequest(
        @SerializedName("udid") val udid: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("username") val username: String?,
        @SerializedName("password") val password: String?,
        @SerializedName("countryId") val countryId: String?,
        @SerializedName("teamId") val teamId: String?,
        @SerializedName("photoUrl") val photoUrl: String?,
        @SerializedName("userId") val userId: String?
) {
    override fun toString(): String {
        return "DoRegisterRequest(udid=$udid, email=$email, username=$username, password=***, countryId=$countryId, teamId=$teamId, photoUrl=$photoUrl, userId=$userId)"
    }
}
