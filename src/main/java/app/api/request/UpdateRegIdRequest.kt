/*
 * Describes a user's device together with its fcmToken for Gson to serialize.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

/**
 * deviceType is a non-null Int, so it is always present; deviceOsVersion goes out under the key
 * deviceOSVersion.
 */
data class UpdateRegIdRequest(
        @SerializedName("deviceType") val deviceType: Int,
        @SerializedName("deviceModel") val deviceModel: String?,
        @SerializedName("deviceOSVersion") val deviceOsVersion: String?,
        @SerializedName("userId") val userId: String?,
        @SerializedName("fcmToken") val fcmToken: String?
)
