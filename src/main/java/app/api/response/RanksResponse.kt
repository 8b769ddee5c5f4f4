/*
 * Groups four rank categories by period (today, week, month and year) as read from JSON, and makes
 * them Parcelable. Each nullable category goes into the parcel as an int flag, followed by its own
 * data only when the flag is 1. The Parcel constructor reads each flag to choose between
 * RankCategory.CREATOR and null. The order today, week, month, year must be the same both ways.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.RankCategory
import com.google.gson.annotations.SerializedName

data class RanksResponse(

    @SerializedName("ranksToday")
    val ranksToday: RankCategory? = null,
    @SerializedName("ranksWeek")
    val ranksWeek: RankCategory? = null,
    @SerializedName("ranksMonth")
    val ranksMonth: RankCategory? = null,
    @SerializedName("ranksYear")
    val ranksYear: RankCategory? = null

) : BaseResponse(),Parcelable {

    /**
     * For example, the stream 0, 1, week data, 0, 0 yields only ranksWeek, with the other three
     * left null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()!=0) RankCategory.CREATOR.createFromParcel(parcel)
        else null,
        if (parcel.readInt()!=0) RankCategory.CREATOR.createFromParcel(parcel)
        else null,
        if (parcel.readInt()!=0) RankCategory.CREATOR.createFromParcel(parcel)
        else null,
        if (parcel.readInt()!=0) RankCategory.CREATOR.createFromParcel(parcel)
        else null
    ) {
    }

    // Each category is preceded by a presence flag: 1 when written, 0 when null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (ranksToday != null){
            parcel.writeInt(1)
            // A fixed 0 is passed rather than the incoming flags.
            ranksToday.writeToParcel(parcel,0)
        }else parcel.writeInt(0)

        if (ranksWeek != null){
            parcel.writeInt(1)
            ranksWeek.writeToParcel(parcel,0)
        }else parcel.writeInt(0)

        if (ranksMonth != null){
            parcel.writeInt(1)
            ranksMonth.writeToParcel(parcel,0)
        }else parcel.writeInt(0)

        if (ranksYear != null){
            parcel.writeInt(1)
            ranksYear.writeToParcel(parcel,0)
        }else parcel.writeInt(0)
    }

    /**
     * Zero means no file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RanksResponse> {
        override fun createFromParcel(parcel: Parcel): RanksResponse {
            return RanksResponse(parcel)
        }

        override fun newArray(size: Int): Array<RanksResponse?> {
            return arrayOfNulls(size)
        }
    }
}
