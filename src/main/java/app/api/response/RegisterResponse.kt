/*
 * Returns the registered username and imageUrl strings from the JSON body, each null when absent;
 * the username key fills userName.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("username")
    val userName: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null
) : BaseResponse() {
    override fun toString(): String {
        return "DoRegisterResponse(userName=$userName, imageUrl=$imageUrl)"
    }
}
