/*
 * Holds four nullable string fields that Gson writes under same-named keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

/**
 * Vars defaulting to null allow an empty instance that is filled in field by field later.
 */
data class GetCouponsRequest(
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("idFrom") var idFrom: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("type") var type: String? = null,
)
