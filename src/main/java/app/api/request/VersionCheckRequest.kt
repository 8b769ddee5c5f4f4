/*
 * Carries device type, device detail and user id, all nullable, under JSON keys equal to their
 * property names; toString prints all three.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class VersionCheckRequest(
    @SerializedName("deviceType")
    val deviceType: String?,
    @SerializedName("deviceDetail")
    val deviceDetail: String?,
    @SerializedName("userId")
    val userId: String?
){
    override fun toString(): String {
        return "CheckVersionRequest(deviceType=$deviceType, deviceDetail=$deviceDetail, userId=$userId)"
    }
}
