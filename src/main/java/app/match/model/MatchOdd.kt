/*
 * Represents one odd in a list of odds, parsed by Gson and able to travel either as an Android
 * Parcelable or through Java Serializable. writeToParcel writes the fields in constructor order,
 * storing the isSelected boolean as an int. CREATOR reads them back in that same order, so the
 * writer and reader must change together. isBanko reads the banko flag string as a boolean.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MatchOdd(
    @SerializedName("oddRateId") val oddRateId: String? = null,
    @SerializedName("name") var oddName: String? = null,
    @SerializedName("value") var oddValue: String? = null,
    @SerializedName("bwProbability") var bwProbability: String? = null,
    @get:JvmName("getIsWon") @set:JvmName("setIsWon")
    @SerializedName("isWon") var isWon: String? = null,
    @SerializedName("rowNo") val rowNo: String? = null,
    @SerializedName("oddId") var oddId: String? = null,
    @SerializedName(value = "IsSelected") val isSelected: Boolean = false,
    @SerializedName("isBanko") val banko: String? = null,
): Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oddRateId)
        parcel.writeString(oddName)
        parcel.writeString(oddValue)
        parcel.writeString(bwProbability)
        parcel.writeString(isWon)
        parcel.writeString(rowNo)
        parcel.writeString(oddId)
        // Written as 1 or 0; createFromParcel turns any nonzero int back into true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(banko)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only for the exact string "1"; null, empty or any other value such as "0" gives false.
     */
    fun isBanko() = !banko.isNullOrEmpty() && banko == "1"

    companion object CREATOR : Parcelable.Creator<MatchOdd> {
        /**
         * Nine reads in write order; the eighth is the int that becomes isSelected.
         */
        override fun createFromParcel(parcel: Parcel): MatchOdd {
            return MatchOdd(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MatchOdd?> {
            return arrayOfNulls(size)
        }
    }
}
