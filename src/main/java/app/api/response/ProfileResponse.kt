/*
 * Holds a user's profile as read from JSON by Gson, with every field a nullable string, including
 * counts, rank and follow status. It is Parcelable so it can travel in Android bundles and
 * intents. writeToParcel writes the seventeen strings in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Only coins is mutable,
 * and setBwCoin changes it after parsing.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProfileResponse(

    @SerializedName("email")
    val email: String?=null,
    @SerializedName("username")
    val username: String?=null,
    @SerializedName("countryFlagImageUrl")
    val countryFlagImageUrl: String?=null,
    @SerializedName("countryId")
    val countryId: String?=null,
    @SerializedName("teamId")
    val teamId: String?=null,
    @SerializedName("teamName")
    val teamName: String?=null,
    @SerializedName("countryName")
    val countryName: String?=null,
    @SerializedName("teamFlagImageUrl")
    val teamFlagImageUrl: String?=null,
    @SerializedName("totalCouponCount")
    val totalCouponCount: String?=null,
    @SerializedName("followerCount")
    val followerCount: String?=null,
    @SerializedName("followingCount")
    val followingCount: String?=null,
    @SerializedName("wonCouponCount")
    val wonCouponCount: String?=null,
    @SerializedName("lostCouponCount")
    val lostCouponCount: String?=null,
    @SerializedName("followStatus")
    val followStatus: String?=null,
    @SerializedName("rankInWorld")
    val rankInWorld: String?=null,
    @SerializedName("bwCoin")
    var coins: String?=null,
    @SerializedName("notifyStatus")
    val notifyStatus: String?=null

) : BaseResponse(),Parcelable, Serializable {

    /**
     * Values are read by position, not by name, so this order must match writeToParcel exactly; a
     * swap would silently put, say, the username into email. A null written by writeString comes
     * back as null here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The flags are ignored, because every field is a plain string written once.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(username)
        parcel.writeString(countryFlagImageUrl)
        parcel.writeString(countryId)
        parcel.writeString(teamId)
        parcel.writeString(teamName)
        parcel.writeString(countryName)
        parcel.writeString(teamFlagImageUrl)
        parcel.writeString(totalCouponCount)
        parcel.writeString(followerCount)
        parcel.writeString(followingCount)
        parcel.writeString(wonCouponCount)
        parcel.writeString(lostCouponCount)
        parcel.writeString(followStatus)
        parcel.writeString(rankInWorld)
        // Coins sits sixteenth of seventeen under its Kotlin name, though its JSON key is bwCoin.
        parcel.writeString(coins)
        parcel.writeString(notifyStatus)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileResponse> {
        override fun createFromParcel(parcel: Parcel): ProfileResponse {
            return ProfileResponse(parcel)
        }

        /**
         * The array starts as nulls, and the framework fills it with createFromParcel.
         */
        override fun newArray(size: Int): Array<ProfileResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Because coins is a data class constructor property, changing it here also changes what
     * equals, hashCode and copy see for this instance.
     */
    fun setBwCoin(bwCoins: String?) {
        coins = bwCoins
    }
}
