/*
 * Describes one week of matches: a week order, a date interval string and a nullable list of
 * MatchDay, parsed by Gson and passed as a Parcelable. Each MatchDay writes and reads itself, so
 * the week's stream is its two strings followed by a list block, and the constructor must consume
 * them in that order.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FixtureWeek(
        @SerializedName("WeekOrder")
        var weekOrder: String? = null,
        @SerializedName("WeekDateInterval")
        var weekDateInterval: String? = null,
        @SerializedName("ArrMatchDays")
        var matchDays: ArrayList<MatchDay>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            // presence flag, then size and the elements
            parcel.readInt().let {
                // A null list writes only a 0, so no size is read and null comes back; an empty
                // list writes 1 then 0 and comes back as an empty ArrayList, so null and empty
                // stay distinct.
                if (it != 0) {
                    val size = parcel.readInt()
                    ArrayList<MatchDay>(size).apply {
                        repeat(size) { add(MatchDay.CREATOR.createFromParcel(parcel)) }
                    }
                } else {
                    null
                }
            }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weekOrder)
        parcel.writeString(weekDateInterval)
        // Writes the block the constructor expects: flag 1, the size, then each element, passing 0
        // as the element flags.
        matchDays?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { matchDay -> matchDay.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FixtureWeek> {
        override fun createFromParcel(parcel: Parcel): FixtureWeek {
            return FixtureWeek(parcel)
        }

        override fun newArray(size: Int): Array<FixtureWeek?> {
            return arrayOfNulls(size)
        }

    }
}
