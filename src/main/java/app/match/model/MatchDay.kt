/*
 * Groups the matches of one day, read from the JSON keys DayDate and ArrMatches, and makes them
 * Parcelable. The match list is written as a presence flag, a size and then each Match through its
 * own writeToParcel, and the private constructor reads that layout back through Match.CREATOR.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MatchDay(
    @SerializedName(value = "DayDate") val dayDate: String?,
    @SerializedName(value = "ArrMatches") val matches: ArrayList<Match>?
) : Parcelable {

    /**
     * A flag of 0 restores a null list, which differs from an empty list written as flag 1 and
     * size 0.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<Match>().apply {
            for (i in 0 until parcel.readInt()) {
                add(Match.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dayDate)
        matches.also { arrayList ->
            when (arrayList) {
                null -> {
                    parcel.writeInt(0)
                }
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(arrayList.size)
                    arrayList.forEach { match ->
                        match.writeToParcel(parcel, 0)
                    }
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchDay> = object : Parcelable.Creator<MatchDay> {
            override fun createFromParcel(parcel: Parcel) = MatchDay(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MatchDay?>(size)
        }
    }
}
