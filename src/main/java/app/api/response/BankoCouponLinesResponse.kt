/*
 * Holds the couponLines JSON array as BankoLine items via Gson; the list stays null when the key
 * is absent.
 */
package app.api.response

import app.match.model.BankoLine
import com.google.gson.annotations.SerializedName

data class BankoCouponLinesResponse(
    @SerializedName("couponLines")
    val couponLines: ArrayList<BankoLine>? = null
) {
    override fun toString(): String {
        return "GetBankoCouponLinesResponse(couponLines=$couponLines)"
    }
}
