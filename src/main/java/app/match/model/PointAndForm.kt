/*
 * Holds one team's row in a standings table: order, played, won, drawn and lost counts, goals for
 * and against, goal difference, points and form. All of these are nullable strings mapped from
 * JSON by Gson. The class is Parcelable so rows can be passed between Android components, and
 * writeToParcel and PointAndFormCreator.createFromParcel handle the twelve fields in constructor
 * order.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PointAndForm(
    @SerializedName("IdTeam") val idTeam: String? = null,
    @SerializedName("TeamName") val teamName: String? = null,
    @SerializedName("TeamOrder") val teamOrder: String? = null,
    @SerializedName("MatchNumber") val matchNumber: String? = null,
    @SerializedName("WonNumber") val wonNumber: String? = null,
    @SerializedName("DrawnNumber") val drawnNumber: String? = null,
    @SerializedName("LoseNumber") val loseNumber: String? = null,
    @SerializedName("ForwardGoals") val forwardGoals: String? = null,
    @SerializedName("AgainstGoals") val againstGoals: String? = null,
    @SerializedName("DifferGoals") val differGoals: String? = null,
    @SerializedName("Point") val point: String? = null,
    @SerializedName("Form") val form: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match both the read order in createFromParcel and the constructor's
     * parameter order. Inserting a field in only one place would shift every later value; for
     * example, form would be read back as point.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idTeam)
        parcel.writeString(teamName)
        parcel.writeString(teamOrder)
        parcel.writeString(matchNumber)
        parcel.writeString(wonNumber)
        parcel.writeString(drawnNumber)
        parcel.writeString(loseNumber)
        parcel.writeString(forwardGoals)
        parcel.writeString(againstGoals)
        parcel.writeString(differGoals)
        parcel.writeString(point)
        parcel.writeString(form)
    }

    companion object {
        /**
         * Makes CREATOR a plain static field so the Android framework can find it.
         */
        @JvmField
        val CREATOR = PointAndFormCreator()
    }

    class PointAndFormCreator : Parcelable.Creator<PointAndForm> {
        override fun createFromParcel(parcel: Parcel): PointAndForm {
            return PointAndForm(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PointAndForm?> {
            return arrayOfNulls(size)
        }
    }
}
