/*
 * Groups the odds that share one odd type, as parsed by Gson, and makes the group Parcelable. The
 * list goes into the parcel as a presence flag, then a count, then each MatchOdd through its own
 * writeToParcel. createFromParcel reads back the same layout, so both sides must keep the same
 * order.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MatchOdds(
    @SerializedName("oddTypeName") val oddTypeName: String?,
    @SerializedName("oddTypeId") val oddTypeId: String?,
    @SerializedName("oddId") val oddId: String?,
    @SerializedName("oddList") val oddList: ArrayList<MatchOdd>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oddTypeName)
        parcel.writeString(oddTypeId)
        parcel.writeString(oddId)
        // The flag keeps an empty list (1, 0) apart from a null list (0), so a null list still
        // reads back as null.
        if (oddList!=null) {
            parcel.writeInt(1)
            parcel.writeInt(oddList.size)
            for (odd in oddList) {
                odd.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchOdds> {
        override fun createFromParcel(parcel: Parcel): MatchOdds {
            return MatchOdds(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) {
                    // For example, flag 1 and count 3 lead to three MatchOdd reads, each taking
                    // exactly the fields MatchOdd.writeToParcel wrote.
                    val listSize = parcel.readInt()
                    ArrayList<MatchOdd>(listSize).apply {
                        for (i in 0 until listSize) {
                            this.add(MatchOdd.CREATOR.createFromParcel(parcel))
                        }
                    }
                }  else { null }
            )
        }

        override fun newArray(size: Int): Array<MatchOdds?> {
            return arrayOfNulls(size)
        }
    }
}
