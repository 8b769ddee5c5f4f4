/*
 * Holds one named match statistic with separate home and away values, parsed by Gson and passed
 * between components as a Parcelable. writeToParcel writes the four strings in constructor order,
 * and createFromParcel reads them back in that order, so both must change together. homeValue and
 * awayValue stay mutable after creation.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MatchStat(
    @SerializedName("itemName") val name: String?,
    @SerializedName("itemType") val itemType: String?,
    @SerializedName("itemValueHome") var homeValue: String?,
    @SerializedName("itemValueAway") var awayValue: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(itemType)
        parcel.writeString(homeValue)
        parcel.writeString(awayValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchStat> {
        /**
         * Reads by position: name, itemType, homeValue, then awayValue.
         */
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
