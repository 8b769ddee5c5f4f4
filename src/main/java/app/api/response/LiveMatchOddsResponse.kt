/*
 * Carries the odds list from Gson and moves it through an Android Parcel. writeToParcel writes a
 * presence flag, then the size and each MatchOdds; createFromParcel must read the same values in
 * the same order.
 */
package app.api.response

import android.os.Parcel
import android.os.Parcelable
import app.match.model.MatchOdds
import com.google.gson.annotations.SerializedName

data class LiveMatchOddsResponse(

    @SerializedName("odds")
    val odds: ArrayList<MatchOdds>? = null
) : BaseResponse(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then the size and each item
        if (odds != null) {
            parcel.writeInt(1)
            parcel.writeInt(odds.size)
            for (odd in odds) {
                odd.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "GetLiveMatchOddsResponse(odds=$odds)"
    }

    companion object CREATOR : Parcelable.Creator<LiveMatchOddsResponse> {
        override fun createFromParcel(parcel: Parcel): LiveMatchOddsResponse {
            // A zero flag gives null, so null and empty stay apart: an empty list is written as 1
            // then 0.
            val odds = if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val list = ArrayList<MatchOdds>(size)
                // Counts down from the size read; a size of 0 yields an empty list.
                while (size != 0) {
                    list.add(MatchOdds.createFromParcel(parcel))
                    size--
                }
                list
            } else {
                null
            }
            return LiveMatchOddsResponse(odds)
        }

        override fun newArray(size: Int): Array<LiveMatchOddsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
