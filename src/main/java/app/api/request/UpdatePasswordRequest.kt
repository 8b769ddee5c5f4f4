/*
 * Holds a username, a userId and both the new and the old password for Gson to serialize.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class UpdatePasswordRequest(
        @SerializedName("username") val username: String?,
        @SerializedName("password") val password: String?,
        @SerializedName("oldPassword") val oldPassword: String?,
        @SerializedName("userId") val userId: String?
) {
    /**
     * Masks both passwords as *** in printed text; any property added later has to be added here
     * by hand to appear.
     */
    override fun toString(): String {
        return "UpdatePasswordRequest(username=$username, password=***, oldPassword=***, userId=$userId)"
    }
}
