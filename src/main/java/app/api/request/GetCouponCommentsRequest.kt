/*
 * Carries a userId, a couponId and an idFrom value, each nullable and written to JSON under the
 * key its Gson annotation gives.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetCouponCommentsRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("couponId") val couponId: String?,
        @SerializedName("idFrom") val idFrom: String?,
)
