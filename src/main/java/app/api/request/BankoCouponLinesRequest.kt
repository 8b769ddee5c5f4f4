/*
 * Holds user id, status and idFrom as nullable strings under matching JSON keys; toString prints
 * them under its own label.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class BankoCouponLinesRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("idFrom") val idFrom: String?
) {
    override fun toString(): String {
        return "GetBankoCouponLinesRequest(userId=$userId, status=$status, idFrom=$idFrom)"
    }
}
