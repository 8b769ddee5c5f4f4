/*
 * Gson-mapped list of ranks for one period, parcelled as a typed list of Rank.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The ranks of one period (today, week, month or year).
 */
data class RankCategory(
    @SerializedName("ranks") val ranks: ArrayList<Rank>? = null
) : Parcelable {

    /**
     * createTypedArrayList returns null when writeTypedList was given a null list, so a null ranks
     * comes back null after parcelling.
     */
    private constructor(parcel: Parcel) : this(parcel.createTypedArrayList(Rank.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(ranks)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RankCategory> {
        override fun createFromParcel(parcel: Parcel): RankCategory = RankCategory(parcel)

        override fun newArray(size: Int): Array<RankCategory?> = arrayOfNulls(size)
    }
}
