/*
 * Holds imageData as a string together with a userId, both nullable.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class UploadImageRequest(
        @SerializedName("imageData") val imageData: String?,
        @SerializedName("userId") val userId: String?
)
