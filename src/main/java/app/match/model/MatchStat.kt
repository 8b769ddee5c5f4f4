package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One statistic row with home and away values; the values are mutable so they can be adjusted
 * after parsing.
 */
data class MatchStat(
    @SerializedName("itemName") val itemName: String?,
    @SerializedName("itemType") val itemType: String?,
    @SerializedName("itemValueHome") var itemValueHome: String?,
    @SerializedName("itemValueAway") var itemValueAway: String?
) : Parcelable {

    /**
     * The four strings are written in constructor order, which createFromParcel reads back
     * positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeString(itemType)
        parcel.writeString(itemValueHome)
        parcel.writeString(itemValueAway)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchStat> {
        override fun createFromParcel(parcel: Parcel): MatchStat {
            return MatchStat(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MatchStat?> {
            return arrayOfNulls(size)
        }
    }
}
