/*
 * Carries package id, user id and language as JSON, each under a key equal to its property name,
 * any of them null.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class AddCoinPackageRequest(
        @SerializedName("packageId")
        val packageId: String?,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("language")
        val language: String?
) {

    override fun toString(): String {
        return "BWUpdateAddBWCoinPackageForUserRequest(packageId=$packageId, userId=$userId, language=$language)"
    }
}
