/*
 * Email and user name may be null but userId may not; the user name goes out under the JSON key
 * username.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
        @SerializedName("email") val email: String?,
        @SerializedName("username") val userName: String?,
        @SerializedName("userId") val userId: String
) {
    override fun toString(): String {
        return "ForgottenPasswordRequest(email=$email, userName=$userName, userId=$userId)"
    }
}
