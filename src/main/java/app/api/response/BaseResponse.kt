/*
 * Open base class for Gson-parsed replies, holding the fields they share. Every parameter has a
 * default, so a reply without "success" reads as false and any other missing field stays null.
 */
package app.api.response

import app.match.model.ResponseError
import com.google.gson.annotations.SerializedName

open class BaseResponse (

	@SerializedName("sessionId") val sessionId : String? = null,
	@SerializedName("userId") val userId : String? = null,
	@SerializedName("detail") val detail : String? = null,
	@SerializedName("success") val success : Boolean = false,
	@SerializedName("rError") val rError : ResponseError? = null,
	@SerializedName("coinAmount") val coinAmount : String? = null
)
