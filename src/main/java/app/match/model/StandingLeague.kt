/*
 * Pairs a league id with the name and image URL that are also passed to the NamedImage superclass.
 * All three are parceled as strings in id, name, image order, and createFromParcel reads them back
 * in that order, so the constructor argument order must match.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StandingLeague(
        @SerializedName("leagueId")
        val leagueId: String?,
        val leagueName: String?,
        val leagueImgUrl: String?) : NamedImage(leagueName, leagueImgUrl) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(leagueId)
        dest.writeString(leagueName)
        dest.writeString(leagueImgUrl)
    }

    companion object CREATOR : Parcelable.Creator<StandingLeague> {
        override fun createFromParcel(parcel: Parcel): StandingLeague {
            return StandingLeague(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<StandingLeague?> {
            return arrayOfNulls(size)
        }
    }
}
