/*
 * Reads the injuries JSON key into a single Injury value, null when the key is absent.
 */
package app.api.response

import app.match.model.Injury
import com.google.gson.annotations.SerializedName

data class InjuriesResponse(
    @SerializedName("injuries")
    val injury: Injury? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetInjuriesResponse(injury=$injury)"
    }
}
