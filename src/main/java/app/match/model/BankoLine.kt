/*
 * Carries one nullable flag image URL, filled by Gson from the "flagImgUrl" key, and sends it
 * through an Android Parcel as a single string.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankoLine(
    @SerializedName("flagImgUrl") val flagImgUrl: String?
) : CouponLine() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flagImgUrl)
    }

    companion object CREATOR : Parcelable.Creator<BankoLine> {
        override fun createFromParcel(parcel: Parcel): BankoLine {
            // Reads back the lone string that writeToParcel wrote.
            return BankoLine(parcel.readString())
        }

        override fun newArray(size: Int): Array<BankoLine?> {
            return arrayOfNulls(size)
        }
    }
}
