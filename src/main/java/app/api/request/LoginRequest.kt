package app.api.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("username")
    val username: String?,
    @SerializedName("password")
    val password: String?
){
    /**
     * The label is userName, but the JSON key and the property are both username. The password
     * is masked, so the string is safe to log.
     */
    override fun toString(): String {
        return "DoLoginRequest(userName=$username, password=***)"
    }
}
