/*
 * Holds notifications read by Gson from the JSON key "notifications"; the list is mutable,
 * defaults to null, and the class extends BaseResponse.
 */
package app.api.response

import app.match.model.Notification
import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("notifications")
    var notifications: ArrayList<Notification>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetNotificationResponse(notifications=$notifications)"
    }
}
